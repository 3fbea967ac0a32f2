/*
 * Second registration step: it takes the phone and code from the starting intent, reads a password
 * and the tuiguang field from the form, and posts them with a signature to the register endpoint.
 * The confirm listener builds the signed string from the same fields that doRegister puts in the
 * request map, so both places must change together when a field is added or renamed. On status "y"
 * the user goes on to LoginActivity. Any other status sends them back to RegisterActivity, and
 * this screen finishes in both cases.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class RegisterActivity2 extends Activity {

	ImageView back;
	/**
	 * phone and code are read from intent extras in initView and stay null when the extras are
	 * absent; staff_code starts empty and is overwritten from the tuiguang box on each confirm
	 * tap.
	 */
	String phone,code,staff_code = "";
	EditText tuiguang;
	EditText pwd;
	Button confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register2);

		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");

		back = (ImageView) findViewById(R.id.register_back2);
		confirm = (Button) findViewById(R.id.register_confirm_button);
		pwd = (EditText) findViewById(R.id.register_edit3);
		tuiguang = (EditText) findViewById(R.id.register_tuiguangma);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The password is sent exactly as typed, and an empty box still goes into both the
				// signature and the request.
				String strpwd = pwd.getText().toString();
				staff_code = tuiguang.getText().toString();
				// Pairs are appended in alphabetical key order (appid, code, mobile, password,
				// staff_code), which is the order the TreeMap in doRegister gives the same keys;
				// sign itself is not part of the signed string.
				String sign_str = SignPut.put("appid", "YOUR_APP_ID");
				sign_str += SignPut.put("code", code);
				sign_str += SignPut.put("mobile", phone);
				sign_str += SignPut.put("password", strpwd);
				sign_str += SignPut.put("staff_code", staff_code);
				final String sign = Sign.sign(sign_str);
				doRegister(phone, strpwd, sign, staff_code);
			}
		});

	}

	// 注册
	private void doRegister(String phone, String password, String sign, String staff_code) {
		// A TreeMap keeps the keys sorted, so the parameters line up with the signed string. code
		// here comes from the field, not from a parameter.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("password", password);
		map.put("mobile", phone);
		map.put("appid", "YOUR_APP_ID");
		map.put("code", code);
		map.put("sign", sign);
		map.put("staff_code", staff_code);
		CusHttpUtil.post("https://api.facecard.example/app/register/reg", map, new JsonHttpResponseHandler() {

			public void onSuccess(JSONObject res) {
				try {
					// Only the exact status "y" counts as success; a missing status reads as an
					// empty string from optString and falls to the else branch.
					if (res.optString("status").equals("y")) {
						Intent intent = new Intent(RegisterActivity2.this,LoginActivity.class);
						startActivity(intent);
						ToastUtils.show(RegisterActivity2.this, res.optString("info") + "");
						finish();
					} else {
						ToastUtils.show(RegisterActivity2.this, res.optString("info") + "");
						// A rejected registration restarts the first step rather than letting the
						// user retry on this screen.
						Intent intent = new Intent(RegisterActivity2.this,RegisterActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
				}
			}

			public void onFailure(Throwable e) {
				// On a transport failure the screen stays open, so the user can tap confirm again
				// with the same fields.
				ToastUtils.show(RegisterActivity2.this, "网络异常");
			}

			public void onFinish(String content) {
				
			}

		});

	}

}
