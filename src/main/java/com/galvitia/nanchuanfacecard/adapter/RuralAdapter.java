package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.IntegralStoreModel;

import java.util.List;

/**
 * Grid adapter of the rural tourism shops: ChildPlayAdapter's shop cell with a square image of itemWidth.
 */
public class RuralAdapter extends ChildPlayAdapter {
	int mitemWidth;

	public RuralAdapter(Context context, List<IntegralStoreModel> list, int itemWidth) {
		super(context, list);
		mitemWidth = itemWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Set on every call because the cell may be reused; with the grid's item width this keeps
		// the picture square.
		view.findViewById(R.id.item_entertainment_img).getLayoutParams().height = mitemWidth;
		return view;
	}
}
