/*
 * Binds search results held as Product objects to query_list_item rows: name, price, phone and a
 * picture loaded from the product's own address.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

/**
 * Search results (products or shops): picture (a full address), name, price or discount, and phone.
 */
public class QueryListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/** The shown list; the search screen sets it again before each refresh. */
	public List<Product> list;

	public QueryListAdapter(Context context, List<Product> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The public field is read on every call, so assigning a new list and then notifying the
		// adapter shows the new rows.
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
			// A recycled row is reused, and every field is set again below so no earlier result
			// shows through.
			convertView = inflater.inflate(R.layout.query_list_item, parent, false);
		}
		Product product = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_qli_name)).setText(product.getName());
		((TextView) convertView.findViewById(R.id.tv_qli_price)).setText(product.getG_yprice());
		((TextView) convertView.findViewById(R.id.tv_qli_phone)).setText(product.getB_phone());
		// getImag is passed as a complete address, with no head prefixed, unlike the other
		// adapters here.
		ImageUtil.displayImageUseDefOptions(product.getImag(), (ImageView) convertView.findViewById(R.id.img_qli_logo));
		return convertView;
	}
}
