package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
 * Binds an external login, given by the "type" and "openid" intent extras, to a phone number and
 * password. Pressing confirm checks the inputs in order: phone present, phone format, then
 * password present. If type is non-null, it builds a signed request and posts it through
 * CusHttpUtil. The response either sends the user to registration or saves the member, opens
 * MainActivity and closes this screen.
 */
public class BindingAccount extends Activity {
	EditText phoneNum;
	EditText pwd;
	Button confirm;
	ImageView back;
	/**
	 * Must match the whole trimmed input: 11 digits starting with 1, then 3, 5 or 8. "13812345678"
	 * passes; "12812345678" and a 10-digit number fail.
	 */
	String telRegex = "[1][358]\\d{9}";
	String type,openid,phone,password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_account);
		initView();
	}
	
	private void initView() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		openid = intent.getStringExtra("openid");
		phoneNum = (EditText) findViewById(R.id.bingding_account_edit1);
		pwd = (EditText) findViewById(R.id.bingding_account_edit2);
		confirm = (Button) findViewById(R.id.bingding_account_button);
		back = (ImageView) findViewById(R.id.bingding_account_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phone = phoneNum.getText().toString().trim();
				password = pwd.getText().toString().trim();
				 // Only the first failed check shows a toast. If every check passes but type is
				 // null, the press does nothing.
				 if (TextUtils.isEmpty(phone)) {
						ToastUtils.show(BindingAccount.this, "请输入手机号");
					} else if (!phone.matches(telRegex)) {
						ToastUtils.show(BindingAccount.this, "请输入正确的手机号");
					} else if (TextUtils.isEmpty(password)) {
						ToastUtils.show(BindingAccount.this, "请输入密码");
					} else if ( null != type) {
								 // The pieces are concatenated in alphabetical key order: appid,
								 // mobile, openid, password, type. That is the same order in which
								 // the TreeMap in doBind iterates its keys.
								 String signStr =
										SignPut.put("appid", "YOUR_APP_ID") + 
										SignPut.put("mobile", phone) + 
										SignPut.put("openid", openid) + 
										SignPut.put("password", password) + 
										SignPut.put("type", type);
								String sign = Sign.sign(signStr);
								doBind(phone, password, sign,type,openid);
					}
			}
		});
	}
	private void doBind(String phone, String password,String sign,String type,String openid) {
		// A TreeMap keeps the parameters sorted by key no matter what order they are put in.
		TreeMap <String,String> params = new  TreeMap <String,String>();
		params.put("sign", sign);
		params.put("mobile", phone);
		params.put("password", password);
		params.put("appid", "YOUR_APP_ID");
		params.put("type", type);
		params.put("openid", openid);
		Log.i("-----phone----", phone);
		CusHttpUtil.post("https://api.example/app/login_app/login_other", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
					}
					@Override
					public void onFinish(String url) {
					}
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// A status of "n" means the phone has no account yet, so the user is
							// sent to registration; any other status counts as a successful
							// binding, which logs the bound member in.
							if(response.optString("status").equals("n")) {
								ToastUtils.show(BindingAccount.this, "请先注册账户再绑定");
								Intent intent = new Intent(BindingAccount.this,RegisterActivity.class);
								startActivity(intent);
								finish();
							} else {
								LoginActivity.saveMember(BindingAccount.this, response);
								Intent intent = new Intent(BindingAccount.this,MainActivity.class);
								startActivity(intent);
								ToastUtils.show(BindingAccount.this, "绑定成功");
								finish();
							}
						} catch (Exception e) {
						}
					
					}
				});
	}

	
}
