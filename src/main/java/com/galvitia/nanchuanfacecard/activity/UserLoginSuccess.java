/*
 * Shows a login-success layout for one second, then opens MainActivity with an action made from
 * the package name plus ".login", and finishes. Unlike the third-party success screen, it writes
 * no preferences.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galvitia.fd.nanchuanfacecard.R;

/**
 * 用户登录成功界面
 */
public class UserLoginSuccess extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_success);
		initView();
	}

	private void initView() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				jump();
			}
		}, 1000);

	}

	protected void jump() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction(getPackageName()+".login");
		startActivity(intent);
		finish();
	}
}
