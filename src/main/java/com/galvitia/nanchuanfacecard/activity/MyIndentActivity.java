/*
 * Shows the signed-in member's orders in a grid that pages ten at a time from the order endpoint.
 * onCreate creates the progress dialog and the empty list, binds the views and the adapter, then
 * starts the first request. Pull-to-refresh and load-more both go through RefreshMyIndent, which
 * takes its offset from the current list size and appends parsed orders to the shared noteList.
 * The prebusiness field records which kind of load is running, so prebusinessOk knows whether to
 * close the dialog or end the pull gesture.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.MyIndentAdapter;
import com.galvitia.nanchuanfacecard.model.MyIndentInfo;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 */

@Deprecated
public class MyIndentActivity extends Activity {

	MyIndentAdapter adapter;
	List<MyIndentInfo> noteList;
	MyIndentInfo myIndentInfo;
	GridView list;
	String memberid;
	String sign;

	/**
	 * Which load is in flight: 0 for the first load with the dialog, 1 for pull-to-refresh, 2 for
	 * load-more; prebusinessOk reads it.
	 */
	int prebusiness = 0;
	private ProgressDialog pd = null;
	PullToRefreshLayout prl_prebusiness;
	/** prebusiness下拉刷新和加载更多监听 */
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
		setContentView(R.layout.myindent);
		// initData must run before initView, because the adapter and the signature both read
		// noteList, which initData creates.
		initData();
		initView();
		initLoad();

	}

	private void initLoad() {
		// The dialog is shown only here; prebusiness is still 0, so prebusinessOk cancels the
		// dialog when this first request ends.
		pd.show();
		RefreshMyIndent(memberid, sign);
	}

	private void initData() {
		pd = new ProgressDialog(MyIndentActivity.this);
		pd.setMessage("正在加载");
		noteList = new ArrayList<>();
	}

	private void initView() {
		memberid = PreferencesUtils.getString(MyIndentActivity.this, "member_id");
		// Computed once while noteList is still empty, so its offset part is always "0".
		sign = Sign.sign(SignPut.put("appid","YOUR_APP_ID")+SignPut.put("id",memberid)+SignPut.put("limit","10")+SignPut.put("offset",""+ noteList.size()));
		prl_prebusiness = (PullToRefreshLayout) findViewById(R.id.refresh_myindent);
		list = (GridView) findViewById(R.id.myindent_listView);
		adapter = new MyIndentAdapter(MyIndentActivity.this, noteList);
		list.setAdapter(adapter);
		prl_prebusiness.setOnRefreshListener(prlistener_prebusiness);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyIndentActivity.this, MyIndentActivity2.class);
				// position indexes noteList directly, since the adapter was built on that same
				// list.
				intent.putExtra("id", noteList.get(position).getId());
				intent.putExtra("memberid", memberid);
				startActivity(intent);
			}
		});
	}

	/** 下拉刷新 */
	private void prebusinessRefresh() {
		prebusiness = 1;
		// Clearing before the request resets the offset to 0, so a refresh fetches the first page
		// again; after two pages the offset drops from 20 to 0.
		noteList.clear();
		adapter.notifyDataSetChanged();
		RefreshMyIndent(memberid, sign);
	}

	/** 加载更多 */
	private void prebusinessLoadMore() {
		prebusiness = 2;
		// The list is kept, so the offset equals the items already shown; after one full page it
		// is 10 and the next ten orders are appended.
		RefreshMyIndent(memberid, sign);
	}

	private void RefreshMyIndent(String memberid, String sign) {
		String url = "http://api.shop.example/app/order_new/orders";

		TreeMap<String, String> params = new TreeMap<>();
		params.put("member_id", memberid);
		params.put("appid", "YOUR_APP_ID");
		params.put("limit", "10");
		params.put("offset", "" + noteList.size());

		CusHttpUtil.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
			    LogUtil.e(response.toString());
				try {
					// Any status other than "n" counts as success, including a missing status, for
					// which optString returns an empty string.
					if (!response.optString("status").equals("n")) {// 获取返回信息
						// orders comes back as a string holding a JSON array; a missing key gives
						// an empty string, this constructor throws, and control lands in the
						// catch.
						JSONArray rootJson = new JSONArray(response.optString("orders"));
						for (int i = 0; i < rootJson.length(); i++) {
							myIndentInfo = new MyIndentInfo();
							myIndentInfo.setId(rootJson.optJSONObject(i).optString("id"));
							myIndentInfo.setTime(rootJson.optJSONObject(i).optString("ordertime"));
							myIndentInfo.setGoods_price(rootJson.optJSONObject(i).optString("money"));
							myIndentInfo.setCount(rootJson.optJSONObject(i).optString("num"));
							myIndentInfo.setNum(rootJson.optJSONObject(i).optString("code"));
							myIndentInfo.setShopName(rootJson.optJSONObject(i).optString("shop_name"));
							myIndentInfo.setShop_logo(rootJson.optJSONObject(i).optString("shop_logo"));
							myIndentInfo.setPay_status(rootJson.optJSONObject(i).optString("pay_status"));
							myIndentInfo.setIntegarl(rootJson.optJSONObject(i).optString("integral"));
							myIndentInfo.setTs_status(rootJson.optJSONObject(i).optString("ts_status"));
							noteList.add(myIndentInfo);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					prebusinessOk();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				prebusinessOk();
			}

			@Override
			public void onFinish(String url) {
				// Runs after both success and failure, so the dialog or pull gesture is closed
				// even when parsing returned normally.
				prebusinessOk();
			}
		});
	}

	/** 加载和刷新完成执行 */
	private void prebusinessOk() {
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
		// The dialog is dismissed before super so it is not left attached to a window that is
		// going away.
		pd.dismiss();
		super.onDestroy();
		ImageUtil.initClear();
	}
}
