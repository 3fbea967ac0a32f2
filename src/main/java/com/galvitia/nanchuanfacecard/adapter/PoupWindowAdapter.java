/*
 * Base adapter for drop-down lists of one text line per item. Subclasses change only
 * text(position), while inflating and recycling stay here.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of a drop-down window, one line of text each; PoupWindowAdapter2 is the same for categories.
 */
public class PoupWindowAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<?> list;

	public PoupWindowAdapter(Context context, List<?> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/** The text of a row. */
	protected String text(int position) {
		// String.valueOf turns a null item into the text "null" instead of throwing.
		return String.valueOf(list.get(position));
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
			// The platform layout simple_list_item_1 has a TextView as its root, which is why the
			// row can be cast straight to TextView.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(text(position));
		return convertView;
	}
}
