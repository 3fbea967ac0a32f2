/*
 * Builds one row per order product showing name, unit price, line total, quantity and image. Each
 * call inflates a fresh row from preorder_list_item and ignores convertView. Prices arrive as
 * strings and are parsed with Float.valueOf before formatting.
 */
package com.galvitia.nanchuanfacecard.oil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.http.OrderDetailsResponse;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter<OrderDetailsResponse.OrderInfoBean.ProArrBean> {

    /**
     * Prints at most two decimals and drops trailing zeros, so 12.50 shows as 12.5 and 3.0 as 3.
     */
    DecimalFormat df   = new DecimalFormat("#.##") ;

    public OrderDetailAdapter(Context context, List<OrderDetailsResponse.OrderInfoBean.ProArrBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderDetailsResponse.OrderInfoBean.ProArrBean product = mList.get(position);

        View item_view = mInflater.inflate(R.layout.preorder_list_item, null);

        ImageView preorder_list_item_icon = (ImageView) item_view.findViewById(R.id.preorder_list_item_icon);
        TextView preorder_list_item_title = (TextView) item_view.findViewById(R.id.preorder_list_item_title);

        preorder_list_item_title.setText(product.getProduct_name());

        TextView preorder_list_item_price = (TextView) item_view.findViewById(R.id.preorder_list_item_price);
        TextView preorder_list_item_total_price = (TextView) item_view.findViewById(R.id.preorder_list_item_total_price);
        // The line total is unit price times quantity: a price of "9.9" with quantity 3 shows 29.7
        // after rounding. A price that isn't a number makes Float.valueOf throw
        // NumberFormatException.
        preorder_list_item_total_price.setText(df.format(Float.valueOf(product.getPrice()) * product.getNumber()));
        preorder_list_item_price.setText(df.format(Float.valueOf(product.getPrice())));

        TextView gift_price_dw = (TextView) item_view.findViewById(R.id.preorder_list_item_price_dw);
        // This field always reads 暂无, whatever the product.
        gift_price_dw.setText("暂无");

        TextView preorder_list_item_count = (TextView) item_view.findViewById(R.id.preorder_list_item_count);
        preorder_list_item_count.setText("x" + product.getNumber());

        // relative image paths are resolved against the gift image host
        String url = product.getProduct_img();
        // Any value starting with http, including https, is used as it is.
        if(!url.startsWith("http")) {
            url = "http://shop.example/gift_imgs/" + url;
        }

        ImageUtil.displayImageUseDefOptions(url, preorder_list_item_icon);

        return item_view;
    }
}
