package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galvitia.fd.nanchuanfacecard.R;

/**
 * The group-buy details of the food screen; DeliciousFoodActivity names it, with no extras, from a list listener
 * that nothing attaches.
 */
public class GourmetBuyDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gourmet_buy_details_activity);
	}

	public void doBack(View v) {
		finish();
	}
}
