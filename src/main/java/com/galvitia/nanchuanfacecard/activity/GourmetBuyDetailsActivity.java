package com.galvitia.nanchuanfacecard.activity;

import android.os.Bundle;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;

/**
 * The group-buy details of the food screen; DeliciousFoodActivity names it, with no extras, from a list listener
 * that nothing attaches.
 */
public class GourmetBuyDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is shown; no extras are read.
		setContentView(R.layout.gourmet_buy_details_activity);
	}
}
