/*
 * Binds each order line of an order-detail entity list to an item_my_indent2 row. Row reuse and
 * view lookup are left to ViewHolder.getViewHolder, and the list and inflater come from the shared
 * BaseAdapter superclass as mList and mInflater.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.entity.OrderDetailEntity;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.util.List;

public class IntegralDetailAdapter  extends BaseAdapter<OrderDetailEntity.OrdersEntity>{

	public IntegralDetailAdapter(Context context, List<OrderDetailEntity.OrdersEntity> productList) {
		super(context, productList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The helper receives the recycled convertView, the position and the parent, so it decides
		// whether a row is inflated or reused.
		ViewHolder viewHolder = ViewHolder.getViewHolder(mInflater, R.layout.item_my_indent2, position, convertView, parent);
		OrderDetailEntity.OrdersEntity ordersEntity =  mList.get(position);
		// Only the file name comes from the entity; it is appended to the fixed gift image base
		// path.
		viewHolder.setImageByUrl(R.id.item_myindent2_img,"http://mall-server.example/gift_imgs/"+ordersEntity.getProduct_img());
		viewHolder.setText(R.id.item_myindent2_integarl2,ordersEntity.getIntegral());
		viewHolder.setText( R.id.item_myindent2_count2,ordersEntity.getNumber());
		viewHolder.setText(R.id.item_myindent2_money2,ordersEntity.getPrice());
		viewHolder.setText(R.id.item_myindent2_name,ordersEntity.getProduct_name());
		return viewHolder.getConvertView();
	}

}
