/*
 * Collects a film ticket order and hands it straight to PayActivity. No order is created on this
 * screen. The unit price arrives as an Intent extra. The total is shown only after the user ticks
 * the confirm box, and it is recalculated as the count changes while the box stays ticked. The pay
 * handler validates the fields in order, insists the box is ticked so the shown amount matches a
 * confirmed count, and passes the product, count, note, member and that amount on. A separate
 * Submit method can post the order to the film order endpoint and open payment from the server's
 * reply.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.DateTimePickDialogUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SubmitOrderFilmTicket extends Activity {
	private static final String[] gender = { "先生", "女士" };
	private Spinner spinner_room, spinner_gender;
	private TextView ktv_name, amount, combo;
	private ArrayAdapter<String> adapter2;
	String bespeakid, shopid, date, sign;
	EditText et1, et2, et3, et4, et5;
	Button pay;
	ImageView go_back;
	String telRegex = "[1][0-9]{10}";

	/**
	 * Holds the unit price from the Intent; price() reassigns it with the same value it is given,
	 * so it stays the unit price.
	 */
	public Double price;
	CheckBox check;
	String totalPrice;
	String ktvGender;
	String com_id,member_id;
	String number;
//确认计算价格
	private void  price(Double unitPrice,int num){
		price = unitPrice.doubleValue();
		totalPrice = BigNumber.mulByTwoBit(price, num);
		amount.setText("¥"+totalPrice);
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filmticket_submitorder);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
	}

	private void initView() {
		check = (CheckBox) findViewById(R.id.filmticket_submitorder_check);
		member_id = PreferencesUtils.getString(this, "member_id");
		combo = (TextView) findViewById(R.id.filmticket_submitorder_combo);
		et1 = (EditText) findViewById(R.id.filmticket_submitorder_edit1);
		et2 = (EditText) findViewById(R.id.filmticket_submitorder_edit2);
		et3 = (EditText) findViewById(R.id.filmticket_submitorder_edit3);
		et4 = (EditText) findViewById(R.id.filmticket_submitorder_edit4);
		et5 = (EditText) findViewById(R.id.filmticket_submitorder_edit5);
		go_back = (ImageView) findViewById(R.id.head6_backto);
		pay = (Button) findViewById(R.id.filmticket_submitorder_button);
		ktv_name = (TextView) findViewById(R.id.filmticket_submitorder_name);
		amount = (TextView) findViewById(R.id.filmticket_submitorder_amount);
		spinner_gender = (Spinner) findViewById(R.id.filmticket_submitorder_spinner2);

		// 获取系统时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		date = sDateFormat.format(new Date());
		et1.setText(date);

		et1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						SubmitOrderFilmTicket.this, date);
				dateTimePicKDialog.dateTimePicKDialog(et1);

			}
		});

		// 性别
		adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, gender);
		spinner_gender.setAdapter(adapter2);

		// 数量变化监听，更改价格
		et2.addTextChangedListener(new TextWatcher() {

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
				// While the box is unticked, typing changes nothing, so the shown amount can lag
				// behind the count until it is ticked again.
				if (check.isChecked()) {
					try {
						price(price, Integer.parseInt(s.toString()));
					} catch (Exception e) {
						e.printStackTrace();
						// An empty or non-numeric count lands here and shows the unit price as a
						// Double, for example "¥25.0".
						amount.setText("¥" + price);
					}
				}
			}
		});

		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		bespeakid = intent.getStringExtra("bespeakid");
		// Parsed in onCreate, so a missing or non-numeric price extra throws during startup.
		price = Double.valueOf(intent
				.getStringExtra("price"));
		shopid = intent.getStringExtra("shopid");
		String combo_name = intent.getStringExtra("combo_name");
		com_id = intent.getStringExtra("product_id");
		ktv_name.setText(name);
		combo.setText(combo_name);
		//结算
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				number = et2.getText().toString();
				if (TextUtils.isEmpty(number)) {
					ToastUtils.show(SubmitOrderFilmTicket.this, "请输入预订票数");
				}else{if (check.isChecked()) {
					price(price,Integer.valueOf(et2.getText().toString()));
				}}

			}
		});
		// 获取性别
		ktvGender = spinner_gender.getSelectedItem().toString();
		// 获取预约时间，票数，姓名，电话，备注
		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String time = et1.getText().toString();
				number = et2.getText().toString();
				String name = et3.getText().toString();
				String phone = et4.getText().toString();
				String note = et5.getText().toString();
					if (TextUtils.isEmpty(number)) {
					ToastUtils.show(SubmitOrderFilmTicket.this, "请输入预订票数");
				}
				else if (!check.isChecked()) {
						ToastUtils.show(SubmitOrderFilmTicket.this, "请点击确认电影票数");
					}else if (TextUtils.isEmpty(name)) {
					ToastUtils.show(SubmitOrderFilmTicket.this, "请输入姓名");
				}else if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(SubmitOrderFilmTicket.this, "请输入手机号码");
				}
				else if (!phone.matches(telRegex)) {
					ToastUtils.show(SubmitOrderFilmTicket.this, "请输入正确的手机号");
				}

				else {
					Intent intent = new Intent(
							SubmitOrderFilmTicket.this,
							PayActivity.class);
					intent.putExtra("note", note);
					intent.putExtra("member_id", member_id);
					intent.putExtra("product_id", com_id);
					intent.putExtra("number", number);
					// Payment type "5" is sent with product and count rather than a booking id,
					// because no order exists yet at this point.
					intent.putExtra("payfor", "5");
				intent.putExtra("paymoney",
						amount.getText().toString().replace("¥", ""));
					// This screen is not finished, so Back from payment returns to the filled-in
					// form.
					startActivity(intent);

				}

			}
		});

		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				finish();
			}
		});
	}

	private void Submit(String com_id, String member_id,String number, String note, final String sign) {

		// Parameters sit in a TreeMap, so their iteration order is alphabetical by key.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "appjk");
		params.put("sign", sign);
		params.put("note", note);
		params.put("member_id", member_id);
		params.put("product_id", com_id);
		params.put("number", number);

		CusHttpUtil.post("http://api.example/app/order/moves_order", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						Log.i("---response", "" + response);
						try {
							// As with the other order screens, only status "n" is treated as
							// failure; a missing status counts as success.
							if (response.optString("status").equals("n")) {
								ToastUtils.show(SubmitOrderFilmTicket.this,
										"提交订单失败");
							} else {
								String order_id = ""
										+ response.optString("bespeakid");
								ToastUtils.show(SubmitOrderFilmTicket.this,
										"提交订单成功");

								// 提交成功后订单支付
								Intent intent = new Intent(
										SubmitOrderFilmTicket.this,
										PayActivity.class);
								intent.putExtra("bespeakid", order_id);
								intent.putExtra("shopid", shopid);
								// This path opens payment as type "2" with the booking id from the
								// reply and totalPrice. totalPrice is null unless price() has run.
								intent.putExtra("payfor", "2");
								intent.putExtra("paymoney",
										totalPrice);
								startActivity(intent);
								finish();

							}
						} catch (Exception e) {

						}

					}

					@Override
					public void onFinish(String url) {
					}

					@Override
					public void onFailure(Throwable error) {
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//销毁图像缓存
		ImageUtil.initClear();
	}
}
