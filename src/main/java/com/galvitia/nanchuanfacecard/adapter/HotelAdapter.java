package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;

import com.galvitia.nanchuanfacecard.model.HotelInfo;

import java.util.List;

/**
 * Grid adapter of the hotel list: one shop cell each, as in ChildPlayAdapter.
 */
public class HotelAdapter extends ChildPlayAdapter {

	/**
	 * The cell layout and its binding come from ChildPlayAdapter.
	 */
	public HotelAdapter(Context context, List<HotelInfo> list) {
		super(context, list);
	}
}
