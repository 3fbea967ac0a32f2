/*
 * Lists the member's orders in a grid, ten per request from the orders endpoint, and opens
 * IntegralDetailsActivity for a tapped order. The member id comes from stored preferences.
 * noteList is the one list the adapter was built on, so each request appends to it and then
 * notifies the adapter instead of replacing it. The prebusiness field records whether the initial
 * load, a pull-to-refresh or a load-more started the request, and prebusinessOk uses it to close
 * the matching indicator. The next offset is the current size of noteList.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.IntegralIndentAdapter;
import com.galvitia.nanchuanfacecard.model.MyIndentInfo;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralIndentActivity extends Activity {

	ImageView go_back, gotopay;
	GridView list;
	String memberid;
	PullToRefreshLayout prl_prebusiness;
	String sign;

	IntegralIndentAdapter adapter;

	// 0 = initial load, 1 = pull to refresh, 2 = load more
	int prebusiness = 0;

	private ProgressDialog pd = null;
	private boolean isFirstIn = true;

	MyIndentInfo myIndentInfo;
	/**
	 * The adapter was given this exact instance, so it is changed in place and never reassigned.
	 */
	List<MyIndentInfo> noteList;

	PullToRefreshLayout.OnRefreshListener prlistener_prebusiness = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			prebusinessRefresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			prebusinessLoadMore();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralindent);
		initData();
		initView();
		initLoad();
	}

	private void initLoad() {
		pd.show();
		RefreshMyIndent(memberid, sign);

	}

	private void initData() {

		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		// The list is created here, before initView hands it to the adapter.
		noteList = new ArrayList<MyIndentInfo>();

	}

	private void initView() {

		memberid = PreferencesUtils.getString(IntegralIndentActivity.this,
				"member_id");

		prl_prebusiness = (PullToRefreshLayout) findViewById(R.id.refresh_myindent);
		go_back = (ImageView) findViewById(R.id.myindent_goback);
		list = (GridView) findViewById(R.id.myindent_listView);
		adapter = new IntegralIndentAdapter(IntegralIndentActivity.this,
				noteList);
		list.setAdapter(adapter);

		prl_prebusiness.setOnRefreshListener(prlistener_prebusiness);

		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(IntegralIndentActivity.this,
						IntegralDetailsActivity.class);
				// The extras use the keys "id" and "memberid", which IntegralDetailsActivity reads
				// back in its initView.
				intent.putExtra("id", noteList.get(position).getId());
				intent.putExtra("memberid", memberid);
				startActivity(intent);

			}
		});

	}

	private void prebusinessRefresh() {
		prebusiness = 1;
		// Clearing the list drops the offset back to 0, so the refresh fetches the first page
		// again.
		noteList.clear();
		adapter.notifyDataSetChanged();
		RefreshMyIndent(memberid, sign);

	}

	private void prebusinessLoadMore() {
		prebusiness = 2;
		RefreshMyIndent(memberid, sign);
	}

	private void RefreshMyIndent(String memberid, String sign) {

		// The four values are signed in alphabetical key order and are the same ones posted below.
		// The offset is noteList.size(), for example 20 after two full pages.
		sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("id", memberid) + SignPut.put("limit", "10")
				+ SignPut.put("offset", "" + noteList.size()));
		RequestParams params = new RequestParams();

		params.put("id", memberid);
		params.put("sign", sign);
		params.put("appid", "YOUR_APP_ID");
		params.put("limit", "10");
		params.put("offset", "" + noteList.size());

		HttpUtil.post("http://api.service.example/app/order/orders", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(JSONObject response) {

						try {
							// A status of "n" skips parsing and leaves the list as it was. Any
							// other status, including a missing one, which optString returns as an
							// empty string, goes on to read orders.
							if (!response.optString("status").equals("n")) {
								JSONArray rootJson = new JSONArray(response
										.optString("orders"));
								for (int i = 0; i < rootJson.length(); i++) {
									// Server fields are stored under different names: ordertime
									// becomes time, money becomes goods_price, num becomes count,
									// code becomes num and integral becomes integarl.
									myIndentInfo = new MyIndentInfo();
									myIndentInfo.setId(rootJson.optJSONObject(
											i).optString("id"));
									myIndentInfo.setTime(rootJson
											.optJSONObject(i).optString(
													"ordertime"));
									myIndentInfo.setGoods_price(rootJson
											.optJSONObject(i)
											.optString("money"));
									myIndentInfo.setCount(rootJson
											.optJSONObject(i).optString("num"));
									myIndentInfo.setNum(rootJson
											.optJSONObject(i).optString("code"));
									myIndentInfo.setIntegarl(rootJson
											.optJSONObject(i).optString(
													"integral"));
									noteList.add(myIndentInfo);
								}
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// A malformed orders value stops the loop partway, leaving any rows
							// already added in noteList, and closes the current indicator.
							prebusinessOk();
						}
					};

					public void onFailure(Throwable error) {
						prebusinessOk();
					}

					public void onFinish(String url) {
						prebusinessOk();
					}
				});

	}

	private void prebusinessOk() {
		// Mode 0 cancels the dialog from initLoad, and modes 1 and 2 end the refresh or load-more
		// animation of the pull layout.
		switch (prebusiness) {
		case 0:
			pd.cancel();
			break;
		case 1:
			prl_prebusiness.refreshFinish(0);
			break;
		case 2:
			prl_prebusiness.loadmoreFinish(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
