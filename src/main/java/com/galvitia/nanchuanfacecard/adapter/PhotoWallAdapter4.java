/*
 * Binds HomePagerGridview4 goods to photo_layout cells and shows the name, both prices and an
 * image from the shop image path joined to the item's image name. The image height is set to the
 * constructor's width value once per inflated cell and kept on reuse. Each bind also decides, from
 * a numeric comparison of the two price strings, whether the struck-through original price and its
 * marker appear.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.HomePagerGridview4;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class PhotoWallAdapter4 extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    List<HomePagerGridview4> list;
    TextView before_discount;
    ImageView homepager_before_img;
    /**
     * Shared fields: each getView call reassigns the holder and the two view fields above.
     */
    HomePagerGridview4 gridview3_info;
    ViewHolder holder;
    int mitemWidth;

    public PhotoWallAdapter4(Context context, List<HomePagerGridview4> list, int width) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        mitemWidth = width;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint({"InflateParams", "CutPasteId"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomePagerGridview4 gridview4_info = list.get(position);
        // Inflation and view lookup happen only for a new cell; a reused cell gets its views from
        // the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.photo_layout,
                    null);
            holder.goods_name = (TextView) convertView
                    .findViewById(R.id.homepager_good_name);
            holder.before_price = (TextView) convertView
                    .findViewById(R.id.homepager_before_discount);
            holder.after_price = (TextView) convertView
                    .findViewById(R.id.homepager_after_discount);
            holder.goods_img = (ImageView) convertView
                    .findViewById(R.id.homepager_photo);
            // This needs a RelativeLayout parent around the image; otherwise the cast throws.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.goods_img.getLayoutParams();
            linearParams.height = mitemWidth;
            holder.goods_img.setLayoutParams(linearParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.goods_name.setText(gridview4_info.getGood_name());
        holder.before_price.setText(gridview4_info.getBefore_price());
        holder.after_price.setText(gridview4_info.getAfter_price());
        // The image name is appended to the base path without checking whether it is already a
        // full URL.
        ImageUtil.displayImageUseDefOptions("http://images.example/shop_imgs/" + gridview4_info.getImage(), holder.goods_img);
        // These run on every bind. The original price and its marker show only when it is strictly
        // above the current price; both prices must be numeric strings.
        homepager_before_img = (ImageView) convertView.findViewById(R.id.homepager_before_img);
        // This is the same TextView as holder.before_price, because both come from one id.
        before_discount = (TextView) convertView.findViewById(R.id.homepager_before_discount);
        // Strike-through is added to the paint's other flags.
        before_discount.getPaint().setFlags(before_discount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        // Example: before "30" and after "24.5" give VISIBLE; before "24.5" and after "24.5" give
        // GONE, because the test is strictly greater.
        int shown = Double.valueOf(gridview4_info.getBefore_price()) > Double.valueOf(gridview4_info.getAfter_price()) ? View.VISIBLE : View.GONE;
        before_discount.setVisibility(shown);
        homepager_before_img.setVisibility(shown);

        return convertView;
    }

    /**
     * Caches the four child views of an inflated cell.
     */
    class ViewHolder {

        TextView goods_name;
        TextView before_price;
        TextView after_price;
        ImageView goods_img;

    }
}
