/*
 * Lays out recharge amount choices as tiles. Each TextView is sized to a third of the screen width
 * less a margin and labelled with the amount followed by 元.
 */
package com.galvitia.nanchuanfacecard.oil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.entity.OilCardMoneyEntity;
import com.galvitia.nanchuanfacecard.oil.util.DisplayUtil;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.util.List;

public class OilCardMoneyAdapter extends BaseAdapter<OilCardMoneyEntity> {

	public OilCardMoneyAdapter(Context context, List<OilCardMoneyEntity> list) {
		super(context, list);
	}

	/**
	 * Computed once, on the first getView call; after that the same LayoutParams object is set on
	 * every tile.
	 */
	private RelativeLayout.LayoutParams params = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(mInflater,
				R.layout.adapter_oil_recharge_money, position, convertView,
				parent);
		TextView money = holder.getView(R.id.recharge_money);
		if (params == null) {
			params = (RelativeLayout.LayoutParams) money.getLayoutParams();
			// For example, on a 1080 px screen where dip2px(56) gives 168, the width is 912 / 3 =
			// 304 and the height is 304 * 2 / 5 = 121 after integer division.
			int itemWidth = (DisplayUtil.getDisplayWidthPixels(mContext) - DisplayUtil
					.dip2px(mContext, 56)) / 3;
			params.width = itemWidth;
			params.height = (itemWidth * 2 / 5);
		}
		money.setLayoutParams(params);
		OilCardMoneyEntity amount = mList.get(position);
		money.setText(amount.getMoney() + "元");
		return holder.getConvertView();
	}

}
