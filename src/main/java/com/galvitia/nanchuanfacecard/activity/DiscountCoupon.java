/*
 * Posts the stored member_id with a signature to coupon_list once, when the screen is created. If
 * the reply has status "y" and a non-empty info array, each coupon becomes a two-line row in a
 * SimpleAdapter. Any other reply shows the empty notice in place of the list.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's coupons: amount and name, the condition and the last day of each.
 */
public class DiscountCoupon extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_coupon);
		String memberid = PreferencesUtils.getString(this, "member_id");
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");
		params.put("member_id", memberid);
		// The signature is built from appid and member_id pieces joined in that order, not from
		// the params map.
		params.put("sign", Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("member_id", memberid)));
		CusHttpUtil.post("http://shop-api.example/app/coupon/coupon_list", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				JSONArray coupons = response.optJSONArray("info");
				// A failed status, a missing array and an empty array all lead to the same empty
				// notice.
				if (!"y".equals(response.optString("status")) || coupons == null || coupons.length() == 0) {
					findViewById(R.id.tv_dc_empty).setVisibility(View.VISIBLE);
					return;
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < coupons.length(); i++) {
					JSONObject coupon = coupons.optJSONObject(i);
					Map<String, String> row = new HashMap<String, String>();
					// The first line is the amount and the name. For example, money "10" and name
					// "Lunch" give "¥10  Lunch".
					row.put("title", "¥" + coupon.optString("money") + "  " + coupon.optString("name"));
					// optString gives "" for a missing field, so a coupon with no condition or
					// end_time still gets a row.
					row.put("text", coupon.optString("condition") + "，有效期至 " + coupon.optString("end_time"));
					rows.add(row);
				}
				((ListView) findViewById(R.id.lv_dc_coupons)).setAdapter(new SimpleAdapter(DiscountCoupon.this, rows,
						android.R.layout.simple_list_item_2, new String[] {"title", "text"},
						new int[] {android.R.id.text1, android.R.id.text2}));
			}

			@Override
			public void onFailure(Throwable error) {
				// A network failure shows only a toast, and the empty notice stays hidden.
				toast("优惠券获取失败");
			}
		});
	}
}
