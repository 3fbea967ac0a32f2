/*
 * Home screen for this module: inflates its layout and sends handlers to other screens. oil opens
 * the card menu and shop opens the shop screen, while back finishes the activity.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.view.View;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;

/**
 * 金鹰卡首页界面
 */
public class OilHomeActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_oil_home);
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

	public void oil(View v) {

		openActivity(OilFunctionActivity.class);
	}

	public void shop(View v) {

		openActivity(OilShopActivity.class);

	}

}
