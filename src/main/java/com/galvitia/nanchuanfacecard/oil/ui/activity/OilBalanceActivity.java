/*
 * Shows the balance screen by inflating its layout. It loads no data and sets no listeners, and
 * its back handler just finishes the activity.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.view.View;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;

/**
 * 我的余额界面
 */
public class OilBalanceActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_oil_balance);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}

	public void back(View v) {
		finish();
	}
}
