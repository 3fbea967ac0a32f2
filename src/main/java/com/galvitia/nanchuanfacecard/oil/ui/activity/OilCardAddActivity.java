/*
 * Shows the add-card screen by inflating its layout. It loads no data and sets no listeners, and
 * back just finishes the activity.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.view.View;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;

/**
 * 添加金鹰卡
 */
public class OilCardAddActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_oil_card_add);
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
