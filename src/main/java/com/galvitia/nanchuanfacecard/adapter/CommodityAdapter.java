/*
 * Renders CommodityType entries as text rows from commodity_list_item, colouring each name by the
 * entry's selected flag so the list works as a category selector. getView reuses rows through a
 * ViewHolder stored as the view tag.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.base.CommodityType;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {

	Context context;
	public List<CommodityType> list;
	private LayoutInflater inflater;
	private CommodityType comtype;

	public CommodityAdapter(Context context, List<CommodityType> list,
			int business_id) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView index the list directly.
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
	public View getView(int positioin, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater
					.inflate(R.layout.commodity_list_item, null);
			holder = new ViewHolder();
			holder.bg = (LinearLayout) convertView.findViewById(R.id.ll_cli_bg);
			holder.name = (TextView) convertView.findViewById(R.id.tv_cli_name);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		
		comtype = list.get(positioin);
		holder.name.setText(comtype.getG_t_name());
		
		// Selected entries get blue_light text and the others get light_gray2, so only the text
		// colour marks the selection, since both branches set the same gray_item background. Both
		// branches set every colour because a recycled row would otherwise keep the previous
		// entry's look.
		if (comtype.isSelected()) {
			holder.name.setTextColor(context.getResources().getColor(
					R.color.blue_light));
			holder.bg.setBackgroundColor(context.getResources().getColor(
					R.color.gray_item));
		} else {
			holder.name.setTextColor(context.getResources().getColor(
					R.color.light_gray2));
			holder.bg.setBackgroundColor(context.getResources().getColor(
					R.color.gray_item));
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		LinearLayout bg;
	}

}
