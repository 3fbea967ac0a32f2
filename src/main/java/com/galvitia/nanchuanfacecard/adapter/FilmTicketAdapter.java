package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;

import com.galvitia.nanchuanfacecard.model.FilmTicketInfo;

import java.util.List;

/**
 * Grid adapter of the cinema list: one shop cell each, as in ChildPlayAdapter.
 */
public class FilmTicketAdapter extends ChildPlayAdapter {

	/**
	 * The cell layout and its binding come from ChildPlayAdapter.
	 */
	public FilmTicketAdapter(Context context, List<FilmTicketInfo> list) {
		super(context, list);
	}
}
