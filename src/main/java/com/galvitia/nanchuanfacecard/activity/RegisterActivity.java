/*
 * First registration step: the user enters a phone number, and if it is 1 followed by ten digits,
 * a signed SMS-code request is posted and a 60-second countdown starts on the send button. After
 * the server accepts the send, Next passes the number and the typed code to RegisterActivity2. A
 * background thread and the Handler share countdown: the thread posts -9 each second and -8 at the
 * end, and the Handler updates the button on the main thread and resets the count to 60.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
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

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 用户注册第一步 用户输入手机号 获取验证码
 */
public class RegisterActivity extends Activity {

	ImageView back;
	Button send;
	Button register;
	EditText phoneNum;
	EditText authCode;
	int countdown = 60;
	String phone;
	/**
	 * Becomes true only when the send reply's status is anything other than "n"; a failed request
	 * leaves it unchanged.
	 */
	boolean codeSent;
	/**
	 * Accepts 11 characters: a leading 1 and then ten digits; a "+" prefix or spaces fail the
	 * match.
	 */
	String telRegex = "[1][0-9]{10}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);

		initview();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.register_back1); // 返回键
		send = (Button) findViewById(R.id.register_sms_button); // 发送短信按钮
		register = (Button) findViewById(R.id.register_next_button); // 下一步按钮
		phoneNum = (EditText) findViewById(R.id.register_edit1); // 手机号
		authCode = (EditText) findViewById(R.id.register_edit2); // 短信验证码

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = phoneNum.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(RegisterActivity.this, "请输入手机号");
				} else if (phone.matches(telRegex)) {
					String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("mobile", phone));
					sendSmsCode(phone, sign);
					// The button is disabled at once, so a second tap cannot start another
					// countdown thread while one is running.
					send.setClickable(false);
					send.setText("重新发送(" + countdown + ")");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Sends a text update, sleeps one second and then decrements, so the
							// label shows 60 down to 1 before the reset message.
							for (; countdown > 0; countdown--) {
								handler.sendEmptyMessage(-9);
								if (countdown <= 0) {
									break;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							handler.sendEmptyMessage(-8);
						}
					}).start();
				} else {
					ToastUtils.show(RegisterActivity.this, "请输入正确的手机号");
				}
			}
		});

		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String authNum = authCode.getText().toString().trim();
				// the server checks the typed code with the registration (RegisterActivity2)
				if (codeSent) {
					if(authNum.isEmpty()){
						ToastUtils.show(RegisterActivity.this, "短信验证码不正确");
					}else {
						Intent intent = new Intent(RegisterActivity.this, RegisterActivity2.class);
						intent.putExtra("phone", phone);
						intent.putExtra("code", authNum);
						startActivity(intent);
						// Finishing this screen keeps Back from returning to it after the move to
						// step two.
						finish();
					}
				} else {
					ToastUtils.show(RegisterActivity.this, "运营商还未发送短信验证码");
				}
			}
		});

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				send.setText("重新发送(" + countdown + ")");
			} else if (msg.what == -8) {
				send.setText("获取短信验证码");
				send.setClickable(true);
				// Resetting to 60 gives the next send a full countdown.
				countdown = 60;
			}
		}
	};

	private void sendSmsCode(String phone, String sign) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("sign", sign);
		params.put("mobile", phone);
		params.put("appid", "YOUR_APP_ID");

		CusHttpUtil.post("https://api.example/app/sms_app/sms_code", params, new JsonHttpResponseHandler() {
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
			public void onFinish(String url) {
			}
		});
	}
}
