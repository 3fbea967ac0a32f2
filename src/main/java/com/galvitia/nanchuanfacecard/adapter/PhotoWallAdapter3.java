/*
 * Binds HomePagerGridview3 goods to photo_layout cells and shows the name, the original price, the
 * current price and an image under a shop image path. The image height is set to the constructor's
 * width value when a cell is first inflated. The original price gets a strike-through on each
 * bind, but its visibility and its marker's visibility are never changed here, so they keep what
 * the layout gives them.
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
import com.galvitia.nanchuanfacecard.model.HomePagerGridview3;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class PhotoWallAdapter3 extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    List<HomePagerGridview3> list;
    TextView before_discount;
    ImageView homepager_before_img;
    HomePagerGridview3 gridview3_info;
    /**
     * The shared holder field is overwritten on every getView call.
     */
    ViewHolder holder;
    int mitemWidth;

    public PhotoWallAdapter3(Context context, List<HomePagerGridview3> list, int width) {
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
        HomePagerGridview3 gridview3_info = list.get(position);
        // A non-null convertView must have come from this branch so that its tag is a ViewHolder.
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
            // The image's layout params must be RelativeLayout params for this cast; the new
            // height persists when the cell is reused.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.goods_img.getLayoutParams();
            linearParams.height = mitemWidth;
            holder.goods_img.setLayoutParams(linearParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.goods_name.setText(gridview3_info.getGood_name());
        holder.before_price.setText(gridview3_info.getBefore_price());
        holder.after_price.setText(gridview3_info.getAfter_price());
        // This uses the shop image path, unlike the gift image path in adapters 1, 2 and 5.
        ImageUtil.displayImageUseDefOptions("http://images.example/shop_imgs/" + gridview3_info.getImage(), holder.goods_img);
        homepager_before_img = (ImageView) convertView.findViewById(R.id.homepager_before_img);
        // The same id as holder.before_price is looked up again, so this is the same TextView.
        before_discount = (TextView) convertView.findViewById(R.id.homepager_before_discount);
        // setFlags leaves strike-through as the only paint flag; no price comparison follows, so
        // neither price is parsed as a number.
        before_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        return convertView;
    }

    class ViewHolder {

        TextView goods_name;
        TextView before_price;
        TextView after_price;
        ImageView goods_img;

    }
}
