/*
 * Supplies one square-cropped ImageView per Product in an order, loading each product's picture by
 * name from a fixed gift image address.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Util;

import java.util.List;

/**
 * The pictures of an order's goods, side by side.
 */
public class OrderImgListAdapter extends BaseAdapter {
	Context context;
	public List<Product> list;

	public OrderImgListAdapter(Context context, List<Product> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pictures instead of throwing.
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
		// This adapter only ever creates ImageViews, so a recycled view can be cast back to one
		// and reused.
		ImageView logo = (ImageView) convertView;
		if (logo == null) {
			logo = new ImageView(context);
			// 64 dp is converted to pixels for the current screen and set as the minimum on both
			// sides. Center crop fills that square without distortion.
			int size = Util.dip2px(context, 64);
			logo.setMinimumWidth(size);
			logo.setMinimumHeight(size);
			logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageUtil.displayImageUseDefOptions("http://shop.example/gift_imgs/" + list.get(position).getImag(), logo);
		return logo;
	}
}
