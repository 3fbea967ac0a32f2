/*
 * Lists CommodityType categories as rows whose text colour marks the selected one. Selection lives
 * in each item's isSelected flag, so a caller changes those flags and refreshes the adapter to
 * move the highlight. getView reuses a tagged ViewHolder and recolours the row on every bind.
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

/**
 * 分类列表adapter
 */
public class ProductsHorListAdapter extends BaseAdapter {
	Context context;
	public List<CommodityType> list;
	private LayoutInflater inflater;
	private CommodityType comtype;

	public ProductsHorListAdapter(Context context, List<CommodityType> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Also inflates when a recycled view carries no tag, keeping the cast below to ViewHolder
		// valid.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.type_list_item, null);
			holder = new ViewHolder();
			holder.bg = (LinearLayout) convertView.findViewById(R.id.ll_tli_bg);
			holder.name = (TextView) convertView.findViewById(R.id.tv_tli_name);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		comtype = list.get(position);
		holder.name.setText(comtype.getG_t_name());
		// Both branches set the text colour and background, so a recycled row drops the previous
		// item's highlight. Selected rows use blue_light text and the rest use light_gray2, both
		// on a gray_item background.
		if(comtype.isSelected()){
			holder.name.setTextColor(context.getResources().getColor(R.color.blue_light));
			holder.bg.setBackgroundColor(context.getResources().getColor(R.color.gray_item));
		}else{
			holder.name.setTextColor(context.getResources().getColor(R.color.light_gray2));
			holder.bg.setBackgroundColor(context.getResources().getColor(R.color.gray_item));
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout bg;
		TextView name;
	}

}
