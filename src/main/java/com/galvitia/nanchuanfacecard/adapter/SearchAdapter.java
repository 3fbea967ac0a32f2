package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitia.nanchuanfacecard.base.Product;

import java.util.List;

/**
 * Search suggestions: one row "keyword(kind) count" for the products and one for the shops.
 */
public class SearchAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Product> list;

	public SearchAdapter(Context context, List<Product> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		Product product = list.get(position);
		((TextView) convertView).setText(product.getName() + "  " + product.getNum());
		return convertView;
	}
}
