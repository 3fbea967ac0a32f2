/*
 * Shows an order form for one product passed in the launching intent, with its name and a total
 * that follows the quantity field, and posts a signed booking request when the form is confirmed.
 * The flow is: validation copies the inputs into fields, Submit builds the signature string and
 * the matching parameter map, and the response handler stores any returned booking id. When an id
 * was stored, the screen opens PayActivity with the id, shop and amount and closes itself. The
 * member id comes from stored preferences and is sent with every request.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.DateTimePickDialogUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

public class ManicureBeautyOrderActivity extends BaseActivity {
	ImageView backto;
	TextView tv_title;

	TextView tv_sname;
	TextView tv_total;
	EditText et_time;
	EditText et_address;
	EditText et_name;
	EditText et_phone;
	EditText et_entertaiment;
	EditText et_mboa_number;
	Spinner sp_sex;
	/**
	 * Spinner entries; Submit sends the selected text itself as the gender value, not its
	 * position.
	 */
	String[] sex = { "女士", "先生" };
	private ArrayAdapter<String> adaptersex;

	Button btn_ok;
	/**
	 * The fields from time to note are filled by fieldAuthentication and read by Submit, so Submit
	 * depends on a validation pass having just run.
	 */
	String time = "";
	String address = "";
	String name = "";
	String phone = "";
	String note = "";
	String strsex = "";
	String hid = "";
	String memberid = "";

	Intent intent;
	/**
	 * Stays empty until a successful response supplies an id; onFinish uses this emptiness to
	 * decide whether to move on to payment.
	 */
	String bespeakid = "";
	Product product;
	SimpleDateFormat sDateFormat;
	String date;
	LinearLayout ll_addresser;
	LinearLayout ll_addresserline;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manicure_beauty_order_activity);
		// Format of the default booking time: date with Chinese year, month and day markers, then
		// 24-hour hours and minutes.
		sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// initData must come first because initView reads product for the name and price.
		initData();
		initView();
		initLoad();
	}

	private void initData() {

		// With no stored member id, the empty default is kept and sent as an empty member_id.
		if (PreferencesUtils.getString(this, "member_id") != null) {
			memberid = PreferencesUtils.getString(this, "member_id");
		}
		intent = getIntent();
		hid = intent.getStringExtra("hid");
		// The product extra must be present, since initView reads its name, price and id straight
		// away.
		product = (Product) intent.getSerializableExtra("product");
	}

	private void initView() {
		backto = (ImageView) findViewById(R.id.head3_backto);
		backto.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.head3_title);

		tv_sname = (TextView) findViewById(R.id.tv_mboa_name);
		tv_total = (TextView) findViewById(R.id.tv_mboa_total);
		et_time = (EditText) findViewById(R.id.et_mboa_time);
		et_address = (EditText) findViewById(R.id.et_mboa_address);
		et_name = (EditText) findViewById(R.id.et_mboa_name);
		et_phone = (EditText) findViewById(R.id.et_mboa_phone);
		et_entertaiment = (EditText) findViewById(R.id.et_mboa_entertaiment);
		et_mboa_number = (EditText) findViewById(R.id.et_mboa_number);
		sp_sex = (Spinner) findViewById(R.id.sp_mboa_sex);
		btn_ok = (Button) findViewById(R.id.btn_mboa_ok);

		tv_title.setText("提交订单");
		tv_sname.setText(product.getName());
		// Before any quantity is typed, the total is the price of a single unit.
		tv_total.setText("¥" + BigNumber.mulByTwoBit(product.getPrice().doubleValue(), 1.0));
		// The current time is the default booking time and also the starting value handed to the
		// picker dialog.
		date = sDateFormat.format(new Date());
		et_time.setText(date);
		et_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ManicureBeautyOrderActivity.this, date);
				dateTimePicKDialog.dateTimePicKDialog(et_time);
			}
		});

		adaptersex = new ArrayAdapter<String>(this, R.layout.simple_spinner_lxm_item, sex);
		adaptersex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_sex.setAdapter(adaptersex);

		sp_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submit runs only when every check passes, so the fields it sends are already
				// filled.
				if (fieldAuthentication()) {
					Submit();
				}
			}
		});

		et_mboa_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// An empty quantity counts as 1, so clearing the field shows the unit price, not
				// zero; with a price of 25 and "4" typed, the total is the product of 25 and 4.
				String num = editable.toString();
				if (TextUtils.isEmpty(num)) {
					num = "1";
				}
				tv_total.setText("¥" + BigNumber.mulByTwoBit(product.getPrice().doubleValue(), Integer.parseInt(num)));
			}
		});
	}

	private void initLoad() {
	}

	/**
	 * Checks time, address, name and phone in that order; the first failure focuses its field,
	 * shows a message and returns false, and later fields are not checked.
	 */
	private boolean fieldAuthentication() {
		boolean valid = false;
		name = getStr(et_name);
		time = getStr(et_time);
		phone = getStr(et_phone);
		address = getStr(et_address);
		note = getStr(et_entertaiment);

		if (TextUtils.isEmpty(time)) {
			et_time.requestFocus();
			toast("预约时间不能为空!");
			return valid;
		} else if (TextUtils.isEmpty(address)) {
			et_address.requestFocus();
			toast("预约地址不能为空!");
			return valid;
		} else if (TextUtils.isEmpty(name)) {
			et_name.requestFocus();
			toast("姓名不能为空");
			return valid;
		} else if (phone == null || TextUtils.isEmpty(phone)) {
			et_phone.requestFocus();
			toast("电话号码不能为空!");
			return valid;
		} else {
			// Only the length is checked: any 11-character entry passes, while a 10- or
			// 12-character one is refused.
			if (phone.length() != 11) {
				et_phone.requestFocus();
				toast("电话号码不正确!");
				return valid;
			} else
				valid = true;
		}

		return valid;
	}

	private void Submit() {
		// The spinner starts on its first entry, so a selected item exists even if the user never
		// touched it.
		strsex = sp_sex.getSelectedItem().toString();
		String num = et_mboa_number.getText().toString();
		if (TextUtils.isEmpty(num)) {
			num = "1";
		}
		Log.d("order", "strsex=" + strsex);
		// Pairs are appended in ascending key order, the same order the TreeMap below keeps its
		// keys; money is computed identically in both places, so the signed text and the sent
		// values agree.
		StringBuffer sb = new StringBuffer();
		sb.append(SignPut.put("address", address));
		sb.append(SignPut.put("appid", "YOUR_APP_ID"));
		sb.append(SignPut.put("bespeakid", "" + product.getId()));
		sb.append(SignPut.put("gender", strsex));
		sb.append(SignPut.put("member_id", memberid));
		sb.append(SignPut.put("mobile", phone));
		sb.append(SignPut.put("money", "" + BigNumber.mulByTwoBit(product.getPrice(), Integer.parseInt(num))));
		sb.append(SignPut.put("name", name));
		sb.append(SignPut.put("note", note));
		sb.append(SignPut.put("number", num));
		sb.append(SignPut.put("shopid", product.getShop_id()));
		sb.append(SignPut.put("time", time));
		String sign = Sign.sign(sb.toString());

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("bespeakid", "" + product.getId());
		params.put("appid", "YOUR_APP_ID");
		params.put("gender", strsex);
		params.put("sign", sign);
		params.put("mobile", phone);
		params.put("money", "" + BigNumber.mulByTwoBit(product.getPrice(), Integer.parseInt(num)));
		params.put("note", note);
		params.put("shopid", product.getShop_id());
		params.put("member_id", memberid);
		params.put("time", time);
		params.put("name", name);
		params.put("number", num);
		params.put("address", address);

		CusHttpUtil.post("https://api.shop.example/app/bespeaks/bespeaks_from", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Log.d("order", "response=" + response);
					// A status of "n" shows the server's info text and leaves bespeakid empty, so
					// onFinish does not navigate.
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						// Any other status records the returned id; a missing one gives an empty
						// string and also blocks navigation.
						bespeakid = "" + response.optString("bespeakid");
					}
				} catch (Exception e) {
					toast("数据加载失败");
				}

			}

			@Override
			public void onFailure(Throwable error) {
				toast("网络异常");
			}

			@Override
			public void onFinish(String string) {
				// After a network failure or a rejected order the id is still empty and the user
				// stays on the form and can submit again.
				if (!bespeakid.equals("")) {
					// The amount is recomputed from the field the same way Submit did, with empty
					// again counting as 1.
					String num = et_mboa_number.getText().toString();
					if (TextUtils.isEmpty(num)) {
						num = "1";
					}
					intent = new Intent(ManicureBeautyOrderActivity.this, PayActivity.class);
					intent.putExtra("bespeakid", bespeakid);
					intent.putExtra("shopid", product.getShop_id());
					intent.putExtra("payfor", "2");
					intent.putExtra("paymoney", "" + BigNumber.mulByTwoBit(product.getPrice().doubleValue(), Integer.parseInt(num)));
					startActivity(intent);
					// The form is closed, so going back from payment does not return to this
					// filled-in order.
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
