/*
 * Edits an existing shipping address. The current name, phone and address arrive as intent extras
 * and prefill the form. Saving validates the input, builds a signature over every field it sends,
 * and posts those fields with the address id and the stored member id. On any status except "n" it
 * reopens ShippingAddress with the same extras this screen was started with and closes itself.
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
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import org.json.JSONObject;

public class EditShippingAddress extends Activity {
	Button saveButton;
	EditText name,phone,address;
	ImageView go_back;
	/**
	 * String.matches needs the whole input to match, so this accepts exactly eleven digits
	 * starting with 1. For example "10000000000" passes, but a number with a leading "+" or a
	 * space does not.
	 */
	String telRegex = "[1][0-9]{10}";
	String memberid;
	String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_shipping_address);
		initView();
	}

	private void initView() {
		// The member id comes from stored preferences rather than the intent, so the extras only
		// describe the address itself.
		memberid = PreferencesUtils.getString(this, "member_id");
		Intent intent = getIntent();
		saveButton= (Button) findViewById(R.id.edit_shippingaddress_button);
		name = (EditText) findViewById(R.id.edit_shippingaddress_name);
		phone = (EditText) findViewById(R.id.edit_shippingaddress_phone);
		address = (EditText) findViewById(R.id.edit_shippingaddress_address);
		go_back = (ImageView) findViewById(R.id.edit_shippingaddress_goback);
		
		name.setText(intent.getStringExtra("name"));
		phone.setText(intent.getStringExtra("phone"));
		address.setText(intent.getStringExtra("address"));
		// id selects which address record is updated. It goes into both the signature and the
		// posted parameters.
		id = intent.getStringExtra("id");
		
		
		
		saveButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String userName = name.getText().toString().trim();
				String userPhone = phone.getText().toString().trim();
				String userAddress = address.getText().toString().trim();
				// Checks run in a fixed order: empty name, empty phone, empty address, then phone
				// format. The first failure shows its toast and stops the save.
				if (TextUtils.isEmpty(userName)) {
					ToastUtils.show(EditShippingAddress.this, "收货人不能为空");
					return;
				}
				if (TextUtils.isEmpty(userPhone)) {
					ToastUtils.show(EditShippingAddress.this, "手机号不能为空");
					return;
				}
				if (TextUtils.isEmpty(userAddress)) {
					ToastUtils.show(EditShippingAddress.this, "收货地址不能为空");
					return;
				}
				if (!userPhone.matches(telRegex)) {
					ToastUtils.show(EditShippingAddress.this, "请输入正确的手机号");
					return;
				}
				// Keys are concatenated in alphabetical order (address, appid, id, member_id,
				// mobile, name), and update posts exactly these values. A changed field must be
				// changed in both places or the signature will not match what is sent.
				String sign = SignPut.put("address", userAddress)
						+ SignPut.put("appid", "YOUR_APP_ID")
						+ SignPut.put("id", id)
						+ SignPut.put("member_id", memberid)
						+ SignPut.put("mobile", userPhone)
						+ SignPut.put("name", userName);
				sign = Sign.sign(sign);
				
				update(memberid,id,userName,userPhone,userAddress,sign);
				
			}});
		
		
		go_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}});
		
	}
	
	
	/**
	 * The sign argument must be the one computed from these same field values in the click
	 * handler.
	 */
	private void update(String memberid,String id,String name,String phone, String address,String sign) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("appid", "YOUR_APP_ID");
		params.put("name", name);
		params.put("address", address);
		params.put("id", id);
		params.put("member_id", memberid);
		params.put("sign", sign);
		HttpUtil.post("https://app.api.example/app/address/upd_address", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							
							// Only the literal "n" counts as failure, and optString gives "" for a
							// missing status, so a reply without status is reported as a success.
							if(response.optString("status").equals("n")){
								ToastUtils.show(EditShippingAddress.this, "地址修改失败");
							}else{
								ToastUtils.show(EditShippingAddress.this, "地址修改成功");
								Intent intent=new Intent(EditShippingAddress.this,ShippingAddress.class);
								// The original extras are passed on so ShippingAddress gets the
								// same context it had before this edit.
								intent.putExtras(getIntent().getExtras());
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
						}
					}

					// A network failure is not shown to the user; the form just stays as it was.
					@Override
					public void onFailure(Throwable error) {

					}

					@Override
					public void onFinish(String url) {
					}
				});
	}

}
