/*
 * Lists the member's cards. On startup it posts a signed member_id request, then fills a list
 * whose rows open the record screen for that card. It shows a no-data view when the request fails
 * or returns no cards. addCard opens the application form.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.entity.OilCardList;
import com.galvitia.nanchuanfacecard.oil.ui.adapter.OilCardAdapter;
import com.galvitia.nanchuanfacecard.oil.util.ApiUtil;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 金鹰卡充值界面
 */
public class OilRechargeActivity extends BaseActivity {
	private ListView mCardList;
	private TextView mNoData;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_oil_recharge);
		mCardList = (ListView) findViewById(R.id.oil_card_list);
		mNoData = (TextView) findViewById(R.id.no_data);

	}

	@SuppressLint("InflateParams")
	@Override
	protected void initData() {
		// Only starts the fetch; the list is filled later from the response callback.
		getJyk();

	}

	@Override
	protected void setListener() {
	}

	public void back(View v) {
		finish();
	}

	public void addCard(View v) {
		openActivity(OilApplyActivity.class);
	}

	private void getJyk() {
		RequestParams params = new RequestParams();
		String member_id = PreferencesUtils.getString(this, "member_id");

		// The signed string is member_id followed by appid, the same two values sent beside the
		// signature.
		String data = SignPut.put("member_id", member_id) + SignPut.put("appid", "appjk");
		String sign = Sign.sign(data);
		params.add("member_id", member_id);
		params.add("appid", "appjk");
		params.add("sign", sign);
		ApiUtil.post(this, "https://api.example/app/jyk/get_jyk", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadingProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissLoadingProgressDialog();
			}

			// 获取数据
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					OilCardList cardList = GsonUtil.changeGsonToBean(response.toString(), OilCardList.class);
					// Status "y" passes the parsed list on. Otherwise the server's info is shown,
					// and the no-data view appears only when that info equals the oil_get_empty
					// string.
					if (cardList.getStatus().equals("y")) {
						initCardList(cardList);
					} else {
						showToast(cardList.getInfo());
						if (cardList.getInfo().equals(getString(R.string.oil_get_empty))) {
							mNoData.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// A parse error or a missing status is only printed and leaves the no-data
					// view hidden.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Each failure overload shows the same error and reveals the no-data view.
				showToast(R.string.oil_get_failed);
				mNoData.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				showToast(R.string.oil_get_failed);
				mNoData.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				showToast(R.string.oil_get_failed);
				mNoData.setVisibility(View.VISIBLE);
			}

		});
	}

	protected void initCardList(final OilCardList cardList) {
		// A null list or null data returns without touching any view, so no-data stays hidden; an
		// empty data list shows it instead.
		if (cardList == null || cardList.getData() == null) {
			return;
		} else if (cardList.getData().size() > 0) {
			OilCardAdapter adapter = new OilCardAdapter(this, cardList.getData());
			mCardList.setAdapter(adapter);
			mCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle bundle = new Bundle();

					// The row position indexes cardList.getData(), the same list the adapter was
					// built from, so each row opens its own card's number and id.
					bundle.putString("card_number", cardList.getData().get(position).getJyk_card_code());
					bundle.putString("card_id", cardList.getData().get(position).getJyk_id());
					openActivity(OilRecordActivity.class, bundle);
				}
			});
		} else {
			mNoData.setVisibility(View.VISIBLE);
		}
	}
}
