/*
 * Backs a list of text-only rows that show which one of a fixed set of names is selected. The
 * constructor picks the first name. setSelect swaps the selection and refreshes the list, and
 * getView then draws the selected row with one background and text colour pair and every other row
 * with a second pair.
 */
package com.example.stickyheader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;

public class MyFloatAdapter extends BaseAdapter {
	Context mContext;
	String[] names;
	public String currentSelect;
	
	public MyFloatAdapter(Context mContext, String[] names) {
		this.mContext = mContext;
		this.names = names;
		// The array must hold at least one name, since the first one is read here as the initial
		// selection.
		this.currentSelect = names[0];
	}
	
	public void setSelect (int position) {
		// Selection is stored as the name, not the index, so rows with duplicate names are all
		// drawn as selected.
		currentSelect = names[position];
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null, false);
		}
		// The item layout must have a TextView as its first child; the cast fails otherwise.
		TextView tv = (TextView) ((ViewGroup) convertView).getChildAt(0);
		tv.setText(names[position]);
		
		if (currentSelect.equals(names[position])) {
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			tv.setTextColor(Color.parseColor("#2DC1AA"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tv.setTextColor(Color.parseColor("#565656"));
		}
		
		return convertView;
	}
}
