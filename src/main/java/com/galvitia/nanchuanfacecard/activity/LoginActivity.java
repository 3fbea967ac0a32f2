/*
 * Checks the phone number and password typed on the login screen, posts them with a signature to
 * the login address, and on a success answer stores the member in preferences before closing.
 * initView wires three taps: back closes the screen, register opens registration, and login checks
 * its fields before calling doLogin. doLogin's response handler calls saveMember and then decides
 * whether to open the success screen.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录: phone and password. A member that logs in is stored as member_id, member_phone and
 * is_login; with the extra "intent"="submit_order" the screen just closes, back to the booking.
 */
public class LoginActivity extends Activity {

	ImageView back;
	EditText phoneNum;
	EditText pwd;
	Button login;
	TextView register;
	/**
	 * The number must be a 1 followed by exactly ten digits, because String.matches needs the
	 * whole text to match: "13800138000" passes, while "23800138000" and the twelve-digit
	 * "138001380001" fail.
	 */
	String telRegex = "[1][0-9]{10}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.login_back);
		phoneNum = (EditText) findViewById(R.id.login_phone);
		pwd = (EditText) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.login_button);
		register = (TextView) findViewById(R.id.login_register);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so surrounding spaces neither fail the pattern nor
				// reach the server as part of the password.
				String phone = phoneNum.getText().toString().trim();
				String password = pwd.getText().toString().trim();
				// The checks run in order (empty phone, malformed phone, empty password). Only the
				// first failing one shows its prompt, and no request is sent until all pass.
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(LoginActivity.this, "请输入手机号");
				} else if (!phone.matches(telRegex)) {
					ToastUtils.show(LoginActivity.this, "请输入正确的手机号");
				} else if (TextUtils.isEmpty(password)) {
					ToastUtils.show(LoginActivity.this, "请输入密码");
				} else {
					doLogin(phone, password);
				}
			}
		});
	}

	private void doLogin(String phone, String password) {
		// The map is a TreeMap, so keys are iterated in sorted order. The signature is computed
		// over the map before it holds the "sign" key.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");
		params.put("mobile", phone);
		params.put("password", password);
		params.put("sign", Sign.sign(params));
		CusHttpUtil.post(Constant.LOGIN_URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Only the status "n" counts as a refusal and shows the server's "info". Any
					// other status, including a missing one (optString gives ""), is handled as a
					// success.
					if (response.optString("status").equals("n")) {
						ToastUtils.show(LoginActivity.this, response.optString("info"));
					} else {
						saveMember(LoginActivity.this, response);
						// The constant is compared first, so a missing extra (null) simply means
						// the success screen opens. Both paths close this screen.
						if (!"submit_order".equals(getIntent().getStringExtra("intent"))) {
							startActivity(new Intent(LoginActivity.this, UserLoginSuccess.class));
						}
						finish();
					}
				} catch (Exception e) {
					ToastUtils.show(LoginActivity.this, "登录失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				ToastUtils.show(LoginActivity.this, "网络异常");
			}

			@Override
			public void onFinish(String url) {
			}
		});
	}

	/** Stores the answer's "member" as the logged-in member, as the rest of the app reads it. */
	static void saveMember(Context context, JSONObject response) throws JSONException {
		// When "member" is absent, optString gives "", which JSONObject cannot parse, so it
		// throws. "id" is required (getString throws, and nothing has been written yet), while
		// "mobile" falls back to "".
		JSONObject member = new JSONObject(response.optString("member"));
		PreferencesUtils.putString(context, "member_id", member.getString("id"));
		PreferencesUtils.putString(context, "member_phone", member.optString("mobile"));
		PreferencesUtils.putBoolean(context, "is_login", true);
	}
}
