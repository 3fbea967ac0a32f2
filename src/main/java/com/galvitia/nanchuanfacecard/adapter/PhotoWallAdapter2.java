/*
 * Binds HomePagerGridview2 goods to photo_layout cells with the same flow as the other photo-wall
 * adapters. It shows the name, both prices and an image whose path is a fixed base joined to the
 * item's image name. The image height is set to the constructor's width value once per inflated
 * cell. Every bind strikes through the original price and shows it with its marker only when it
 * exceeds the current price.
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
import com.galvitia.nanchuanfacecard.model.HomePagerGridview2;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class PhotoWallAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    List<HomePagerGridview2> list;
    /**
     * These view fields are reassigned on every getView call and refer only to the last bound
     * cell.
     */
    TextView before_discount;
    ImageView homepager_before_img;
    HomePagerGridview2 gridview2_info;
    ViewHolder holder;
    int mitemWidth;

    public PhotoWallAdapter2(Context context, List<HomePagerGridview2> list, int width) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        mitemWidth = width;
    }

    @Override
    public int getCount() {
        // The list must be non-null, or this throws.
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
        HomePagerGridview2 gridview2_info = list.get(position);
        // A recycled view is assumed to carry the ViewHolder tag set in this branch.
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
            // The RelativeLayout cast depends on how photo_layout nests the image; a different
            // parent type throws ClassCastException.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.goods_img.getLayoutParams();
            linearParams.height = mitemWidth;
            holder.goods_img.setLayoutParams(linearParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.goods_name.setText(gridview2_info.getGood_name());
        holder.before_price.setText(gridview2_info.getBefore_price());
        holder.after_price.setText(gridview2_info.getAfter_price());
        // The image name is appended to the base path as given, with no check for an absolute URL.
        ImageUtil.displayImageUseDefOptions("http://images.example/gift_imgs/" + gridview2_info.getImage(), holder.goods_img);

        homepager_before_img = (ImageView) convertView.findViewById(R.id.homepager_before_img);
        // This finds the same TextView as holder.before_price through the same id.
        before_discount = (TextView) convertView.findViewById(R.id.homepager_before_discount);
        // Setting the flags this way leaves the strike-through flag as the paint's only flag.
        before_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        // Double.valueOf throws NumberFormatException on non-numeric text. For example, before
        // "20" and after "15.8" make both views visible, and before "15" and after "18" hide them.
        double before = Double.valueOf(gridview2_info.getBefore_price());
        double after = Double.valueOf(gridview2_info.getAfter_price());
        if (before <= after) {
            before_discount.setVisibility(TextView.GONE);
            homepager_before_img.setVisibility(ImageView.GONE);
        } else {
            before_discount.setVisibility(TextView.VISIBLE);
            homepager_before_img.setVisibility(ImageView.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {

        TextView goods_name;
        TextView before_price;
        TextView after_price;
        ImageView goods_img;

    }
}
