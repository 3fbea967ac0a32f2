/*
 * The tepy, total and dishstr extras set the title, which input block is visible, the total line,
 * and one text line per dish. submit() checks for a member_id, checks the fields that the order
 * type needs, signs every field and posts to the take-away or the dine-in URL. On success, this
 * shop's entry is removed from GourmetMerchantDetailsActivity3.cacheCarProduct and those products
 * are unflagged. Message 213 then goes to that screen's handler, if it still exists, so its basket
 * recounts.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a food order of one shop and submits it: take-away (tepy 0, to an address) or dine-in (tepy 1, for a
 * number of diners). The dishes come as the JSON text dishstr.
 */
public class FoodConfirmationSingleActivity extends BaseActivity {
	/**
	 * 0 means take-away, and any other value means dine-in.
	 */
	int tepy;
	double total;
	/**
	 * shopId is read from the dishes and stays null when dishstr holds no dishes or cannot be
	 * parsed.
	 */
	String dishstr, shopId;
	EditText et_address, et_phone, et_people, et_note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_confirmation_single_activity);
		tepy = getIntent().getIntExtra("tepy", 0);
		total = getIntent().getDoubleExtra("total", 0);
		dishstr = getIntent().getStringExtra("dishstr");
		et_address = (EditText) findViewById(R.id.et_fcs_address);
		et_phone = (EditText) findViewById(R.id.et_fcs_phone);
		et_people = (EditText) findViewById(R.id.et_fcs_people);
		et_note = (EditText) findViewById(R.id.et_fcs_note);
		((TextView) findViewById(R.id.tv_fcs_title)).setText(tepy == 0 ? "外卖下单" : "堂食点餐");
		findViewById(R.id.ll_fcs_takeaway).setVisibility(tepy == 0 ? View.VISIBLE : View.GONE);
		et_people.setVisibility(tepy == 0 ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.tv_fcs_total)).setText("合计 ¥" + BigNumber.mulByTwoBit(total, 1.0));
		LinearLayout dishes = (LinearLayout) findViewById(R.id.ll_fcs_dishes);
		try {
			JSONArray array = new JSONArray(dishstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject dish = array.getJSONObject(i);
				// Each dish overwrites shopId, so the last dish's shop_id is the one used. The
				// shop screen's checkout writes the same mid into every dish.
				shopId = dish.optString("shop_id");
				TextView row = new TextView(this);
				row.setText(dish.optString("name") + " ×" + dish.optInt("num") + "    ¥"
						+ BigNumber.mulByTwoBit(dish.optDouble("price"), dish.optInt("num")));
				dishes.addView(row);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		findViewById(R.id.tv_fcs_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String memberid = PreferencesUtils.getString(this, "member_id");
		// Only null counts as logged out here.
		if (memberid == null) {
			showAlertDialogToLogin();
			return;
		}
		TreeMap<String, String> params = new TreeMap<String, String>();
		// Checks stop at the first empty field with a toast, and nothing is sent.
		if (tepy == 0) {
			if (TextUtils.isEmpty(getStr(et_address))) {
				toast("请填写收货地址");
				return;
			}
			if (TextUtils.isEmpty(getStr(et_phone))) {
				toast("请填写联系电话");
				return;
			}
			params.put("address", getStr(et_address));
			params.put("phone", getStr(et_phone));
		} else {
			if (TextUtils.isEmpty(getStr(et_people))) {
				toast("请填写就餐人数");
				return;
			}
			// The diner count is sent as typed, without being parsed as a number.
			params.put("man_num", getStr(et_people));
		}
		params.put("appid", "YOUR_APP_ID");
		params.put("member_id", memberid);
		params.put("shop_id", shopId);
		params.put("goods_info", dishstr);
		params.put("total", BigNumber.mulByTwoBit(total, 1.0));
		params.put("note", getStr(et_note));
		// The signature is computed last, so it covers every field put before it.
		params.put("sign", Sign.sign(params));
		String url = tepy == 0 ? Constant.FOOD_DISHS_TAKEAWAY_DC_URL : Constant.FOOD_DISHS_ORDERING_DC_URL;
		CusHttpUtil.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// The server's info text is shown whether the order succeeded or not.
				toast(response.optString("info"));
				if ("y".equals(response.optString("status"))) {
					// the ordered dishes leave the shop's basket
					List<Product> ordered = GourmetMerchantDetailsActivity3.cacheCarProduct.remove(shopId);
					for (int i = 0; ordered != null && i < ordered.size(); i++) {
						ordered.get(i).setChoosed(false);
					}
					// The handler is null once the shop screen has been destroyed, so the message
					// is skipped.
					if (GourmetMerchantDetailsActivity3.handler != null) {
						GourmetMerchantDetailsActivity3.handler.sendEmptyMessage(213);
					}
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				toast("下单失败，请稍后再试");
			}
		});
	}
}
