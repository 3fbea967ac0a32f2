/*
 * Shows shop items as image tiles with a name underneath. The image is sized to a third of the
 * screen width less a margin, and it is set from a drawable resource rather than a URL.
 */
package com.galvitia.nanchuanfacecard.oil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.entity.OilShopEntity;
import com.galvitia.nanchuanfacecard.oil.util.DisplayUtil;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.util.List;

public class OilShopAdapter extends BaseAdapter<OilShopEntity> {

    public OilShopAdapter(Context context, List<OilShopEntity> list) {
        super(context, list);
    }

    /**
     * Filled in on the first getView call and then shared, so every row's image gets this same
     * LayoutParams object.
     */
    private RelativeLayout.LayoutParams params = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getViewHolder(mInflater,
                R.layout.adapter_oil_shop, position, convertView, parent);
        ImageView image = holder.getView(R.id.shop_item_image);
        if (params == null) {
            params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // For example, a 1080 px screen with dip2px(24) giving 72 yields 1008 / 3 = 336 px
            // wide, and 336 * 1.2 = 403.2, cut to 403 px tall.
            int itemWidth = (DisplayUtil.getDisplayWidthPixels(mContext) - DisplayUtil
                    .dip2px(mContext, 24)) / 3;
            params.width = itemWidth;
            params.height = (int) (itemWidth * 1.2);
        }
        image.setLayoutParams(params);
        OilShopEntity category = mList.get(position);
        holder.setImageByResource(R.id.shop_item_image, category.getImage());
        holder.setText(R.id.shop_item_name, category.getName());
        return holder.getConvertView();
    }

}
