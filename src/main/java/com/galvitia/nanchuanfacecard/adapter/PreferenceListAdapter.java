/*
 * Lists discounted products, each with a shop icon, a product image, a shop name, a product name,
 * a monthly sales count and a price. addData appends pages into the same list that was passed to
 * the constructor, and getCount reads that list. Each row's buy button is tagged with its bean,
 * and one shared listener reads that tag to open GourmetMerchantDetailsActivity3 with the shop id,
 * goods id, shop picture and an isBuy flag. addData does not notify the view, so the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.activity.GourmetMerchantDetailsActivity3;
import com.galvitia.nanchuanfacecard.model.PreferenceResponse;
import com.galvitia.nanchuanfacecard.view.CircularImageView;

import java.util.List;

/**
 * 界面 优惠界面列表
 */
public class PreferenceListAdapter extends BaseAdapter {
    /**
     * Public and mutated in place by addData, so callers holding the same list see the appended
     * items.
     */
    public List<PreferenceResponse.PreferenceBean> list;
    Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten on each bind; it holds the last bound bean, not any particular row's.
     */
    private PreferenceResponse.PreferenceBean product;

    public PreferenceListAdapter(Context context, List<PreferenceResponse.PreferenceBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addData(List<PreferenceResponse.PreferenceBean> list) {
        // Appends to the constructor's list. A null list throws NullPointerException, and an
        // unmodifiable one throws UnsupportedOperationException.
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // A null list yields an empty view rather than a crash.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Also inflates when a recycled view carries no tag, so the cast below always finds a
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null) {

            convertView = inflater.inflate(R.layout.perference_list_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.img_dcli_logo);
            holder.shop_icon = (CircularImageView) convertView.findViewById(R.id.shop_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_dcli_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_dcli_phone);
            holder.perference_buy = (TextView) convertView.findViewById(R.id.perference_buy);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_dcli_address);
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();
        if (list.size() >= position&&list.size() != 0) {
            product = list.get(position);

            BaseActivity.loadImage(holder.shop_icon, product.shop_picture);
            BaseActivity.loadImage(holder.logo, product.picture);

            holder.shop_name.setText(product.shop_name);
            // Every row shares the same listener instance. The tag set next is what tells the
            // listener which item was pressed.
            holder.perference_buy.setOnClickListener(clickListener);
            // The tag is reset on every bind, so a recycled button carries the current row's bean
            // rather than the one it showed before.
            holder.perference_buy.setTag(product);
            holder.tv_name.setText(product.name);
            // For example, a sales_num of 35 displays as "月售35单".
            holder.tv_phone.setText("月售" + product.sales_num + "单");
            holder.tv_address.setText(product.price);
        }
        return convertView;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bean comes from the tag set in getView. A button that was never bound would give
            // null here and fail on the first field access.
            PreferenceResponse.PreferenceBean bean = (PreferenceResponse.PreferenceBean) v.getTag();
            Intent intent = new Intent();
            intent.setClass(context, GourmetMerchantDetailsActivity3.class);
            // Concatenating with an empty string turns each value into a String extra, so a null
            // field arrives as "null". Only isBuy is passed as a boolean.
            intent.putExtra("mid", "" + bean.shop_id);
            intent.putExtra("selectproduct", "" + bean.getGoods_id());
            intent.putExtra("shoplogo", "" + bean.shop_picture);
            intent.putExtra("isBuy",true);
            // If the context is not an Activity, Android refuses this start unless
            // FLAG_ACTIVITY_NEW_TASK is set on the intent.
            context.startActivity(intent);
        }
    };

    /* 新建内部类验证 包含item内控件 */
    class ViewHolder {
        ImageView logo;
        CircularImageView shop_icon;
        TextView shop_name;
        TextView tv_name, tv_address, tv_phone,perference_buy;

    }

}
