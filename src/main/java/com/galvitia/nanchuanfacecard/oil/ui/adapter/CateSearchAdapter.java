/*
 * Fills each row of a category search result list from one CateSearch record: name, phone,
 * address, and a logo loaded from the record's picture URL. Row views come from
 * ViewHolder.getViewHolder, which receives the inflater, layout, position and recycled
 * convertView, and getView returns the holder's view.
 */
package com.galvitia.nanchuanfacecard.oil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.entity.CateSearch;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.util.List;

public class CateSearchAdapter extends BaseAdapter<CateSearch> {

	public CateSearchAdapter(Context context, List<CateSearch> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(mInflater,
				R.layout.adapter_cate_search_item, position, convertView,
				parent);
		CateSearch record = mList.get(position);
		holder.setText(R.id.tv_dcli_name, record.getName());
		holder.setText(R.id.tv_dcli_phone, record.getTelphone());
		holder.setText(R.id.tv_dcli_address, record.getAddress());
		holder.setImageByUrl(R.id.img_dcli_logo, record.getPicture());
		return holder.getConvertView();
	}

}
