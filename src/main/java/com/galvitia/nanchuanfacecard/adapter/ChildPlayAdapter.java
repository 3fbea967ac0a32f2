/*
 * Binds ChildPlayInfo records to item_entertainment rows, each showing a name, a phone, the
 * current price, a struck-through old price and a remote image. getView reuses rows through a
 * ViewHolder stored as the view tag. The goods field holds only the record of the most recently
 * bound row.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.ChildPlayInfo;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class ChildPlayAdapter extends BaseAdapter {
    public List<? extends ChildPlayInfo> list;
    Context context;
    private LayoutInflater inflater;
    private ChildPlayInfo goods;
    TextView before_discount;
    public ChildPlayAdapter(Context context, List<? extends ChildPlayInfo> list) {
        super();
        this.list = list;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and getView index the list directly, so they
        // expect a non-null list whenever they are called.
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

    @Override
    public View getView(int positioin, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view with no holder tag is inflated again, so the cast that follows finds a
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_entertainment, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_entertainment_name);
            holder.phone = (TextView) convertView.findViewById(R.id.item_entertainment_phone2);
            holder.old_price=(TextView)convertView.findViewById(R.id.item_entertainment_tv);
            holder.new_price=(TextView) convertView.findViewById(R.id.item_entertainment_tv2);
            holder.img=(ImageView)convertView.findViewById(R.id.item_entertainment_img);

            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        goods = list.get(positioin);
        holder.name.setText(goods.getName());
        holder.phone.setText(goods.getPhone());
        holder.new_price.setText("¥"+goods.getNew_price());
        holder.old_price.setText("¥"+goods.getOld_price());
        // before_discount is the same view as holder.old_price. setFlags replaces the whole flag
        // set of its paint with the strike-through flag alone, and this is reapplied on every
        // bind.
        before_discount=(TextView) convertView.findViewById(R.id.item_entertainment_tv);
        before_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The record's image name is appended to a fixed base path, and no check is made for an
        // empty name.
        String imgPath = "http://api.example/shop_imgs/" + goods.getImg();
        ImageUtil.displayImageUseDefOptions(  imgPath, holder.img);

        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView img;
        TextView address;
        TextView rebate;
        TextView phone;
        TextView new_price;
        TextView old_price;
    }
}
