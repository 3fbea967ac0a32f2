/*
 * Binds each NearByInfo to a nearby_item row, filling name, address and phone text and loading the
 * shop picture. The list is held by reference, not copied, so changes to it show once
 * notifyDataSetChanged is called.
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
import com.galvitia.nanchuanfacecard.model.NearByInfo;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

/**
 * The nearby shops grid: picture, name, address and phone of each shop.
 */
public class NearByAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<NearByInfo> list;

	public NearByAdapter(Context context, List<NearByInfo> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is used directly, so a null list throws here rather than counting as empty.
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
		// A recycled row is reused, and every field is set again below so no old shop's data
		// remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nearby_item, parent, false);
		}
		NearByInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_nbi_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_nbi_address)).setText(info.getAddress());
		((TextView) convertView.findViewById(R.id.tv_nbi_phone)).setText(info.getPhone());
		// The stored picture name is appended to NEARBY_PICTURE_HEAD_URL, so getImg holds a path
		// relative to that head rather than a full address.
		ImageUtil.displayImageUseDefOptions(Constant.NEARBY_PICTURE_HEAD_URL + info.getImg(),
				(ImageView) convertView.findViewById(R.id.img_nbi_logo));
		return convertView;
	}
}
