/*
 * Binds MyWalletInfo records to item_mywallet rows and shows each record's time, money and balance
 * text. Inflated rows are reused through a ViewHolder stored as the view tag.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.MyWalletInfo;

import java.util.List;

public class MyWalletAdapter extends BaseAdapter {
	Context context;
	public List<MyWalletInfo> list;
	private MyWalletInfo info;
	private LayoutInflater inflater;

	public MyWalletAdapter(Context context, List<MyWalletInfo> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a view that already carries a holder tag is reused; any other view is replaced by a
		// fresh inflate.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_mywallet, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.item_mywallet_time);
			holder.money = (TextView) convertView.findViewById(R.id.item_mywallet_money);
			holder.balance = (TextView) convertView.findViewById(R.id.item_mywallet_balance);
			convertView.setTag(holder);
		}
		// info is a field that each call overwrites; position must lie inside the list.
		info = list.get(position);
		holder.time.setText(info.getTime());
		holder.money.setText(info.getMoney());
		holder.balance.setText(info.getBalance());
		return convertView;
	}

	/**
	 * Holds the three text views so each inflated row looks them up only once.
	 */
	class ViewHolder {
		TextView time;
		TextView money;
		TextView balance;
	}
}
