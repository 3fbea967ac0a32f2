/*
 * Shows each fuel card of an OilCardList as one row holding only the card code, which is set into
 * the card_number view.
 */
package com.galvitia.nanchuanfacecard.oil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.entity.OilCardList;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.util.List;

public class OilCardAdapter extends BaseAdapter<OilCardList.DataEntity> {

	public OilCardAdapter(Context context, List<OilCardList.DataEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(mInflater,
				R.layout.adapter_oil_card, position, convertView, parent);
		OilCardList.DataEntity card = mList.get(position);
		// The code is passed as the format argument of the title_activity_oil_record_card string,
		// so the surrounding wording, and where the code sits, come from the string resource
		// rather than from here.
		holder.setText(R.id.card_number, mContext.getString(R.string.title_activity_oil_record_card,card
				.getJyk_card_code()));
		return holder.getConvertView();
	}

}
