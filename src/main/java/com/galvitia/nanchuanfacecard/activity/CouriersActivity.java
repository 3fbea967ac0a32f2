/*
 * Loads the courier list from the server and shows one row per courier, tagged with its
 * CourierBean. The courier passed in the "courier" intent extra is marked selected by equals
 * comparison. Tapping a row returns that courier with result code 11001. The header button returns
 * 11002 with an empty intent, and the back button finishes without setting a result.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.http.CourierResponse;
import com.galvitia.nanchuanfacecard.http.entity.CourierBean;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.Utils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CouriersActivity extends BaseActivity {
	LinearLayout info_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couriers);

		info_content = (LinearLayout) findViewById(R.id.info_content);
		courierBean = (CourierBean) getIntent().getSerializableExtra("courier");

		getcourier();
	}

	/**
	 * Dispatches on the clicked view's id; ids other than the two handled here do nothing.
	 */
	@Override
	public void doBack(View view) {
		switch (view.getId()) {
		case R.id.head3_backto:// 退出
			finish();
			break;
		case R.id.head3_btn_bj: {
			Intent intent = new Intent();
			setResult(11002, intent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	CourierResponse courierResponse;
	CourierBean courierBean;

	/**
	 * The progress dialog opened here is closed in onFinish. A non-"y" status also calls
	 * removeProgressDialog.
	 */
	public void getcourier() {
		Utils.showProcessDialog(this, "正在加载...");
		TreeMap<String, String> maps = new TreeMap<String, String>();
		maps.put("appid", "YOUR_APP_ID");
		CusHttpUtil.post("http://app3.example/api/deliverys/deliver_list", maps, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					// The whole reply is parsed into CourierResponse only after status "y" is
					// confirmed.
					if ("y".equals(response.getString("status"))) {
						Gson gson = new Gson();
						courierResponse = gson.fromJson(response.toString(), CourierResponse.class);
						fillCourier();
					} else {
						removeProgressDialog();
						Utils.showToast(response.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish(String arg) {
				super.onFinish(arg);
				Utils.dismissProcessDialog();
			}

			@Override
			public void onFailure(Throwable error) {
				error.printStackTrace();
				super.onFailure(error);
			}
		});
	}

	public void fillCourier() {
		List<CourierBean> lists = courierResponse.getCont();
		int count = lists.size();
		// Clearing first keeps a reload from duplicating rows.
		info_content.removeAllViews();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.preorder_courier_item_new, null);
			TextView courier_item_index = (TextView) view.findViewById(R.id.courier_item_index);
			CourierBean courier = lists.get(i);
			if (courierBean != null && courierBean.equals(courier)) {
				courier_item_index.setSelected(true);
			}
			TextView courier_item_code = (TextView) view.findViewById(R.id.courier_item_code);

			courier_item_index.setText("编号：" + courier.delivery_id + "   " + courier.getNichen());
			courier_item_code.setText("综合评分 " + courier.express_rating);
			// The bean stored as the row's tag is what things() returns to the caller.
			view.setTag(courier);
			info_content.addView(view);
		}
	}

	public void things(View view) {
		// Only views carrying a courier tag return a result; other clicks are ignored.
		if (view.getTag() != null) {
			Intent intent = new Intent();
			intent.putExtra("courier", (Serializable) view.getTag());
			setResult(11001, intent);
			finish();
		}
	}
}
