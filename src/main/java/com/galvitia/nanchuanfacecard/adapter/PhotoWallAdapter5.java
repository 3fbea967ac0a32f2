/*
 * Binds HomePagerGridview5 goods to photo_layout cells, showing the name, both prices and an image
 * from the gift image path joined to the item's image name. New cells get an image height equal to
 * the constructor's width value. Every cell, new or reused, then reads its holder back from the
 * view tag before binding. The original price is struck through and shown with its marker only
 * when it is above the current price.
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
import com.galvitia.nanchuanfacecard.model.HomePagerGridview5;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class PhotoWallAdapter5 extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    List<HomePagerGridview5> list;
    TextView before_discount;
    ImageView homepager_before_img;
    HomePagerGridview5 gridview5_info;
    /**
     * Overwritten by every getView call, so it refers only to the cell most recently bound.
     */
    ViewHolder holder;
    int mitemWidth;

    public PhotoWallAdapter5(Context context, List<HomePagerGridview5> list, int width) {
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
        HomePagerGridview5 gridview5_info = list.get(position);
        // Only a null convertView is inflated; a reused view must already carry the holder tag.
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
            // The cast expects RelativeLayout params on the image; the height is set only once per
            // inflated cell.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.goods_img.getLayoutParams();
            linearParams.height = mitemWidth;
            holder.goods_img.setLayoutParams(linearParams);

            convertView.setTag(holder);
        }
        // This runs in both cases; right after an inflate it reads back the holder just stored.
        holder = (ViewHolder) convertView.getTag();

        holder.goods_name.setText(gridview5_info.getGood_name());
        holder.before_price.setText(gridview5_info.getBefore_price());
        holder.after_price.setText(gridview5_info.getAfter_price());
        ImageUtil.displayImageUseDefOptions("http://images.example/gift_imgs/" + gridview5_info.getImage(), holder.goods_img);
        homepager_before_img = (ImageView) convertView.findViewById(R.id.homepager_before_img);
        // holder.before_price and before_discount resolve to one TextView through the same id.
        before_discount = (TextView) convertView.findViewById(R.id.homepager_before_discount);
        // setFlags sets the paint's flags to the strike-through flag only.
        before_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        // Both strings must be numeric. For example, before "8" and after "6.5" show the struck
        // price and marker, while before "6" and after "6" hide them.
        double before = Double.valueOf(gridview5_info.getBefore_price());
        double after = Double.valueOf(gridview5_info.getAfter_price());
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
