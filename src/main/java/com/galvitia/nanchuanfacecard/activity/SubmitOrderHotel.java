/*
 * Collects a booking form for an item whose name, price, booking id and shop id arrive in the
 * launching Intent. It shows a running total as the quantity changes, checks the name and phone,
 * signs the fields and posts them to the booking service. initView wires every view and listener
 * and reads the Intent extras into the price, bespeakid and shopid fields, which the quantity
 * watcher, the pay handler and Submit read later. On a success reply, PayActivity is started with
 * the returned booking id and the computed total, and this screen finishes.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.DateTimePickDialogUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SubmitOrderHotel extends Activity {
	EditText et1, et2, et3 ,et4 ,et5;
	private TextView ktv_name,combo, amount;
	private Spinner spinner_gender;
	private ArrayAdapter<String> adapter2;
	/**
	 * The spinner shows these two forms of address, and the selected text itself is sent as the
	 * gender value.
	 */
	private static final String[] gender = { "先生", "女士" };
	ImageView go_back;
	String date, bespeakid, price , shopid;
	String sign, ktvGender ;
	/**
	 * matches() needs the whole input to fit, so only eleven digits starting with 1 pass;
	 * "13800000000" is accepted, while a number with spaces or any prefix is rejected.
	 */
	String telRegex = "[1][0-9]{10}";
	Button pay;
	String member_id;
	EditText hotel_submitorder_edit_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_submitorder);
		// Keeps the soft keyboard hidden when the screen opens, so the form is visible before any
		// field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
	}

	private void initView() {
		member_id = PreferencesUtils.getString(this, "member_id");
		combo = (TextView)findViewById(R.id.hotel_submit_combo);
		et1 = (EditText) findViewById(R.id.hotel_submitorder_edit1);
		et3 = (EditText) findViewById(R.id.hotel_submitorder_edit3);
		et4 = (EditText) findViewById(R.id.hotel_submitorder_edit4);
		et5 = (EditText) findViewById(R.id.hotel_submitorder_edit5);
		go_back = (ImageView) findViewById(R.id.head8_backto);
		pay = (Button) findViewById(R.id.hotel_submitorder_button);
		ktv_name = (TextView) findViewById(R.id.hotel_submit_ktvname);
		amount = (TextView) findViewById(R.id.hotel_submitorder_amount);
		spinner_gender = (Spinner) findViewById(R.id.hotel_submit_spinner2);
		adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, gender);
		spinner_gender.setAdapter(adapter2);
		hotel_submitorder_edit_number = (EditText) findViewById(R.id.hotel_submitorder_edit_number);
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm");
		// The default booking time is the moment the screen was created; the same string later
		// seeds the picker and is sent verbatim as the time parameter.
		date = sDateFormat.format(new Date());
		et1.setText(date);

		et1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker is seeded with the creation-time string, not with whatever et1
				// currently shows, and it writes its choice back into et1.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						SubmitOrderHotel.this, date);
				dateTimePicKDialog.dateTimePicKDialog(et1);
			}
		});
		hotel_submitorder_edit_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field leaves the last total on screen; otherwise the total is price
				// times quantity as floats, so price "88" and quantity "3" show "¥264.0".
				// Non-numeric input or a missing price throws, the exception is swallowed, and the
				// amount is left unchanged.
				String value = s.toString();
				if (TextUtils.isEmpty(value)) {

				} else {
					try {
						float unitPrice = Float.valueOf(price);
						float quantity = Float.valueOf(value);
						amount.setText("¥" + (unitPrice * quantity));
					} catch (Exception e) {
					}

				}
			}
		});
		// Until a quantity is typed, the amount shows the unit price alone, which matches the
		// quantity of one used when the field is empty at submit time.
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		bespeakid = intent.getStringExtra("bespeakid");
		price = intent.getStringExtra("price");
		shopid = intent.getStringExtra("shopid");
		String combo_name = intent.getStringExtra("combo_name");
		ktv_name.setText(name);
		combo.setText(combo_name);
		amount.setText("¥" + price);
		// The pay handler reads the spinner again, so the choice current at submit time is what
		// gets signed and sent.
		ktvGender = spinner_gender.getSelectedItem().toString();
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = et1.getText().toString();
				String name = et3.getText().toString();
				String phone = et4.getText().toString();
				String note = et5.getText().toString();
				ktvGender = spinner_gender.getSelectedItem().toString();
				// Checks run in order and stop at the first failure with a toast; the note may be
				// empty.
				if (TextUtils.isEmpty(name)) {
					ToastUtils.show(SubmitOrderHotel.this, "请输入姓名");
				} else if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(SubmitOrderHotel.this, "请输入手机号码");
				} else if (!phone.matches(telRegex)) {
					ToastUtils.show(SubmitOrderHotel.this, "请输入正确的手机号");
				} else {
					String number = hotel_submitorder_edit_number.getText().toString();
					if(TextUtils.isEmpty(number)){
						number = "1";
					}
					//appid+bespeakid(预约编号)+gender(性别)+member_id(会员编号)+mobile(手机号码)+money(服务费)+name(姓名)+note(备注)+number(数量)+shopid(商铺编号)+time(预约时间)
					sign=Sign.sign(SignPut.put("appid", "appjk")+ SignPut.put("bespeakid",
									bespeakid)
							+ SignPut.put("gender", ktvGender)+ SignPut.put("member_id", member_id)
									+ SignPut.put("mobile", phone)
							+ SignPut.put("money", price) + SignPut.put("name", name)
									+ SignPut.put("note", note)+ SignPut.put("number", number)+ SignPut.put("shopid", shopid)
											+ SignPut.put("time", time));
					// The signed values and the request map must match field for field; money is
					// the unit price, not the total.
					Submit(member_id, shopid, bespeakid, time, name, ktvGender,
							phone, price, note, sign, number);
				}
			}
		});
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitOrderHotel.this.finish();
			}
		});
	}
	/**
	 * The money entry of the request takes the price field, while the money argument is used only
	 * for the pay amount; the caller passes price for both, so they agree.
	 */
	private void Submit(final String member_id, final String shopid,
			final String bespeakid, final String time, final String name,
			final String gender, final String phone, final String money,
			final String note, String sign, final String number) {
		// A TreeMap holds its entries sorted by key, whatever order they are put in.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("bespeakid", bespeakid);
		params.put("appid", "appjk");
		params.put("gender", gender);
		params.put("sign", sign);
		params.put("mobile", phone);
		params.put("money", price);
		params.put("note", note);
		params.put("number", number);
		params.put("shopid", shopid);
		params.put("member_id", member_id);
		params.put("time", time);
		params.put("name", name);

		CusHttpUtil.post("https://api.example/app/bespeaks/bespeaks_from",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// Only a status of "n" counts as failure; any other value, including
							// an absent one, is treated as success.
							String statu = response.optString("status");
							if (statu.equals("n")) {
								ToastUtils.show(SubmitOrderHotel.this, "提交订单失败");
							} else {
								String order_id = response.optString("bespeakid")
										+ "";
								ToastUtils.show(SubmitOrderHotel.this, "提交订单成功");
								Intent intent = new Intent(SubmitOrderHotel.this,
										PayActivity.class);
								intent.putExtra("bespeakid", order_id);
								intent.putExtra("shopid", shopid);
								intent.putExtra("payfor", "2");
								// The pay amount is unit price times quantity, so "88" and "2"
								// give "176.0". If either value is non-numeric, this line throws
								// and the catch swallows it. PayActivity then never starts and the
								// screen stays open, even though the success toast has already
								// shown.
								intent.putExtra("paymoney", "" + Float.valueOf(money) * Float.valueOf(number));
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
						}
					}

					// Network failures and the finish callback do nothing, so the form stays as it
					// was and the user gets no message.
					@Override
					public void onFailure(Throwable e) {

					}

					@Override
					public void onFinish(String url) {

					};
				});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
