package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;

import com.galvitia.nanchuanfacecard.model.EntertainmentInfo;

import java.util.List;

/**
 * Grid adapter of the leisure list: one shop cell each, as in ChildPlayAdapter.
 */
public class EntertainmentAdapter extends ChildPlayAdapter {

	/**
	 * The cell layout and its binding come from ChildPlayAdapter.
	 */
	public EntertainmentAdapter(Context context, List<EntertainmentInfo> list) {
		super(context, list);
	}
}
