/*
 * First step of a password change for the member phone stored in preferences. The send button
 * posts a signed SMS-code request for that phone and starts a 60-second countdown thread. The save
 * button passes the typed code on to ChangePassword2. The worker thread and the UI share the
 * countdown field: the thread only posts messages, and handler updates the button on the main
 * thread. codeSent is set by the HTTP callback and decides whether the user may move on.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.util.TreeMap;

import org.json.JSONObject;

public class ChangePassword extends Activity {
	TextView userPhone;
	EditText authCode;

	Button send;
	Button save;
	ImageView go_back;

	String phone;
	/**
	 * Becomes true only after an SMS-code reply whose status is not "n". It is never reset, so one
	 * successful send unlocks the save step for as long as this screen lives.
	 */
	boolean codeSent;

	/**
	 * Seconds left before the send button works again. The worker thread decrements it, and
	 * handler sets it back to 60 on message -8.
	 */
	int countdown = 60;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initView();
	}

	private void initView() {
		phone = PreferencesUtils.getString(ChangePassword.this,
				"member_phone");
		authCode = (EditText) findViewById(R.id.change_password_sms);
		save = (Button) findViewById(R.id.change_password_button);
		send = (Button) findViewById(R.id.change_password_sms_button);
		go_back = (ImageView) findViewById(R.id.change_password_goback);
		userPhone = (TextView) findViewById(R.id.change_password_phone);
		userPhone.setText(phone);
		// 获取验证码
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The signed string joins the pairs in alphabetical key order (appid, mobile), the
				// same order the TreeMap in sendSmsCode keeps for the posted parameters.
				String signStr = SignPut.put("appid", "appjk") + 
						SignPut.put("mobile", phone);
				final String sign = Sign.sign(signStr);
				sendSmsCode(phone, sign);
				// Disabling the button keeps a second click from starting another countdown thread
				// on the same counter.
				send.setClickable(false);
				send.setText("重新发送("+countdown+")");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Each pass asks the UI to show the current value, sleeps a second, then
						// counts down. Starting at 60, the label shows 60 down to 1. After about
						// 60 seconds the loop ends and message -8 restores the button.
						while (countdown > 0) {
							handler.sendEmptyMessage(-9);
							if (countdown <= 0) {
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							countdown--;
						}
						handler.sendEmptyMessage(-8);
					}
				}).start();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a code of only spaces counts as empty.
				String authNum = authCode.getText().toString().trim();
				if (TextUtils.isEmpty(authNum)) {
					ToastUtils.show(ChangePassword.this, "短信验证码不能为空");
				} else {
					// the server checks the typed code with the new password (ChangePassword2)
					if (codeSent) {
						Intent intent = new Intent(ChangePassword.this, ChangePassword2.class);
						intent.putExtra("code", authNum);
						startActivity(intent);
						finish();
					} else {
						ToastUtils.show(ChangePassword.this, "运营商还未发送短信验证码");
					}
				}
			}
		});

		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	/**
	 * Created as a field during construction on the main thread, so both messages are handled
	 * there and may touch the button. -9 refreshes the countdown label and -8 ends the countdown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				send.setText("重新发送("+countdown+")");
			} else if (msg.what == -8) {
				send.setText("获取短信验证码");
				send.setClickable(true);
				countdown = 60;
			}
		};
	};

	

	/**
	 * Posts appid, mobile and the precomputed sign. The reply only affects codeSent. A failure or
	 * an "n" status leaves it false, so save keeps showing the not-sent toast.
	 */
	private void sendSmsCode(String mobile, String sign) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("sign", sign);
		treeMap.put("mobile", mobile);
		treeMap.put("appid", "appjk");
		CusHttpUtil.post("https://app.example/app/sms_app/sms_code", treeMap,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (!response.optString("status").equals("n")) {
								codeSent = true;
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error) {

					}

					@Override
					public void onFinish(String content) {
					}
				});
	}

	
	
}
