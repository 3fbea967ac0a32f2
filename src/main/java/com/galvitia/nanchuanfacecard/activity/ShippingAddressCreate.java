/*
 * Collects a receiver name, phone and address, checks them, and posts them with a signature to add
 * a new address. On success it reopens the address list with this screen's extras and closes
 * itself.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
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

/**
 *
 * 类说明
 * 新建地址
 */
public class ShippingAddressCreate extends Activity {
	/**
	 * 关闭，保存
	 */
	ImageView go_back;
	Button saveButton;
	String memberid;
	/**
	 * 收货人
	 */
	EditText name;
	/**
	 * 电话
	 */
	EditText phone;
	/**
	 * 收货地址
	 */
	EditText address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_shipping_address);
		initView();
	}
	/**
	 * The whole string must match: a "1" then exactly ten digits, eleven in all. "12345678901"
	 * passes; "2345678901" fails on its first digit and length.
	 */
	String telRegex = "[1][0-9]{10}"; //定义手机的正则表达式。
	private void initView(){
		memberid = PreferencesUtils.getString(this, "member_id");
		saveButton = (Button) findViewById(R.id.create_shippingaddress_button);
		name = (EditText) findViewById(R.id.create_shippingaddress_name);
		phone = (EditText) findViewById(R.id.create_shippingaddress_phone);
		address = (EditText) findViewById(R.id.create_shippingaddress_address);
		go_back = (ImageView) findViewById(R.id.create_shippingaddress_goback);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userName = name.getText().toString().trim();
				String userPhone = phone.getText().toString().trim();
				String userAddress = address.getText().toString().trim();
				// Checks run in this order and stop at the first failure, so an empty phone gets
				// the empty-field message, not the format message.
				if (TextUtils.isEmpty(userName)) {
					ToastUtils.show(ShippingAddressCreate.this, "收货人不能为空");
				} else if (TextUtils.isEmpty(userPhone)) {
					ToastUtils.show(ShippingAddressCreate.this, "手机号不能为空");
				} else if (TextUtils.isEmpty(userAddress)) {
					ToastUtils.show(ShippingAddressCreate.this, "收货地址不能为空");
				} else if (!userPhone.matches(telRegex)) {
					ToastUtils.show(ShippingAddressCreate.this, "请输入正确的手机号");
				} else {
					// Pairs are joined in alphabetical key order: address, appid, member_id,
					// mobile, name.
					String sign = Sign.sign(SignPut.put("address", userAddress)
							+ SignPut.put("appid", "appjk")
							+ SignPut.put("member_id", memberid)
							+ SignPut.put("mobile", userPhone)
							+ SignPut.put("name", userName));
					update(memberid, userName, userPhone, userAddress, sign);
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
	 * Posts to add_address the five signed values plus the signature; no id or default is sent.
	 */
	private void update(String memberid,String name,String phone,String address,String sign){
		TreeMap<String, String> params = new TreeMap<String, String>();  
		params.put("address", address);
		params.put("mobile", phone);
		params.put("appid", "appjk");
		params.put("name", name);
		params.put("member_id", memberid);
		params.put("sign", sign);
		
		CusHttpUtil.post("https://addressbook.example/app/address/add_address", 
				params, 
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// On "n" the screen stays open with the input intact; any other status
							// counts as success.
							if (response.optString("status").equals("n")) {
								ToastUtils.show(ShippingAddressCreate.this, "地址新增失败");
							} else {
								ToastUtils.show(ShippingAddressCreate.this, "地址新增成功");
								Intent intent = new Intent(ShippingAddressCreate.this,ShippingAddress.class);
								// The copied extras carry "intent" and the other values the list
								// screen reads.
								intent.putExtras(getIntent().getExtras());
								startActivity(intent);
								finish();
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
