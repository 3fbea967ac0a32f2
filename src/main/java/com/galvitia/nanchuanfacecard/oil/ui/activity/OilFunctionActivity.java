/*
 * Card main menu: inflates its layout and sends button handlers to other screens. apply opens the
 * application form and recharge opens the card list, while back finishes the activity.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.view.View;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;

/**
 * 金鹰卡主界面
 */
public class OilFunctionActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_oil_function);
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

	public void detail(View v) {

	}

	public void apply(View v) {
		openActivity(OilApplyActivity.class);
	}

	public void recharge(View v) {
		openActivity(OilRechargeActivity.class);

	}
}
