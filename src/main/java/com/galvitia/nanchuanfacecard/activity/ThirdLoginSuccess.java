/*
 * Marks the user as logged in and sets the turn_back flag in preferences, then shows a success
 * layout. After one second it opens MainActivity and closes itself.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

/**
 * 第三方登录成功
 */
public class ThirdLoginSuccess extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_login_success);
		initView();
	}

	private void initView() {
		// Both flags are written before the delay, so they are set even if the user leaves before
		// the jump runs.
		PreferencesUtils.putBoolean(this, "is_login", true);
		PreferencesUtils.putBoolean(this, "turn_back", true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				jump();
			}
		}, 1000);


	}


	protected void jump() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
