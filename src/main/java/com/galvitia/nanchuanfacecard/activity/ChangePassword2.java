/*
 * Second step of the password change. It takes the SMS code passed in the intent and the member
 * phone from preferences, and checks that both new-password fields are filled and identical. It
 * then posts a signed update request. The server's info text is shown either way. The screen
 * closes only when the reply status is not "n", so a rejected code or password leaves the user
 * here to try again.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.util.TreeMap;

import org.json.JSONObject;

public class ChangePassword2 extends Activity {
	EditText newPassword;
	EditText confirmPassword;
	Button save;
	ImageView go_back;
	
	String code;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password2);
		initView();
	}

	private void initView() {
		// Null if the screen was started without the code extra. The value goes into both the
		// signature and the posted parameters.
		code = getIntent().getStringExtra("code");
		phone = PreferencesUtils.getString(ChangePassword2.this,
				"member_phone");
		newPassword = (EditText) findViewById(R.id.change_password2_et1);
		confirmPassword = (EditText) findViewById(R.id.change_password2_et2);
		save = (Button) findViewById(R.id.change_password2_button);
		go_back = (ImageView) findViewById(R.id.change_password2_goback);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passwords are not trimmed, so leading or trailing spaces count and must match in
				// both fields.
				String pass1 = newPassword.getText().toString();
				String pass2 = confirmPassword.getText().toString();
				if (TextUtils.isEmpty(pass1)) {
					ToastUtils.show(ChangePassword2.this, "请输入新密码");
				} else if (TextUtils.isEmpty(pass2)) {
					ToastUtils.show(ChangePassword2.this, "请输入确认密码");
				} else if (!pass1.equals(pass2)) {
					ToastUtils.show(ChangePassword2.this, "两次密码不一致，请重新输入");
				} else {
					// Pairs are joined in alphabetical key order (appid, code, mobile, password).
					// The values must be the same ones request posts, or the sign would describe
					// different data.
					String signStr = SignPut.put("appid", "appjk") + 
							SignPut.put("code", code) + 
							SignPut.put("mobile", phone) + 
							SignPut.put("password", pass2);
					String sign = Sign.sign(signStr);
					request(pass2, phone, sign);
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

	
	
	private void request(String password, String mobile, String sign) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("sign", sign);
		treeMap.put("password", password);
		treeMap.put("mobile", mobile);
		treeMap.put("appid", "appjk");
		// Uses the field read from the intent, the same value that went into the signature.
		treeMap.put("code", code);
		CusHttpUtil.post("https://app.example/app/member/updpwd", treeMap,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// Both branches toast the server's info. Only a status other than "n"
							// closes the screen.
							if (response.optString("status").equals("n")) {
								ToastUtils.show(ChangePassword2.this, ""
										+ response.optString("info"));
							} else {
								ToastUtils.show(ChangePassword2.this, ""
										+ response.optString("info"));
								finish();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Throwable error) {
						// Shown for transport errors. The screen stays open so the user can retry.
						ToastUtils.show(ChangePassword2.this, "网络异常");
					}

					@Override
					public void onFinish(String content) {
					}
				});
	}
	
	
}
