package com.galvitia.nanchuanfacecard.adapter;

import android.app.Activity;

import com.galvitia.nanchuanfacecard.base.Product;

import java.util.List;

/**
 * The rows of the category drop-down (DownPopupWindow): the category names.
 */
public class PoupWindowAdapter2 extends PoupWindowAdapter {

	public PoupWindowAdapter2(Activity context, List<Product> list) {
		super(context, list);
	}

	@Override
	protected String text(int position) {
		// Every item must be a Product, or the cast throws.
		return ((Product) getItem(position)).getName();
	}
}
