/*
 * Lists saved search keywords, with one TextView per SearchHistory entry showing its keyword. The
 * one-argument constructor leaves the list to BaseAdapter's single-argument constructor, while the
 * two-argument constructor passes a given list through.
 */
package com.galvitia.nanchuanfacecard.oil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.db.SearchHistory;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter<SearchHistory> {

	public SearchHistoryAdapter(Context context) {
		super(context);
	}

	public SearchHistoryAdapter(Context context, List<SearchHistory> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(mInflater,
				R.layout.adapter_search_history_item, position, convertView,
				parent);

		// The row's keyword comes from mList at this position, so the position has to be within
		// that list.
		SearchHistory history = mList.get(position);
		TextView tv_content = holder.getView(R.id.id_region_item_content);
		tv_content.setText(history.getKeyword());

		return holder.getConvertView();
	}

}
