/*
 * Shows shops of bespeak category "961" in a pull-to-refresh grid, loaded 16 per request, and
 * opens EntertainmentKTV for the shop that is tapped. A pull-down refresh clears the list and
 * reloads from offset 0. Pulling up to load more asks for the next page, using the current list
 * size as the offset. The prebusiness field records which gesture started the request, so
 * prebusinessOk closes the matching indicator when the response ends.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.EntertainmentAdapter;
import com.galvitia.nanchuanfacecard.model.EntertainmentInfo;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Entertainment extends Activity {
	EntertainmentAdapter adapter;
	ImageView search, go_back;
	GridView grid;
	/**
	 * This field is never assigned; RefreshMyIndent computes a fresh signature into its own
	 * parameter on every call.
	 */
	String sign;
	List<EntertainmentInfo> noteList;
	EntertainmentInfo info;
	PullToRefreshLayout prl_prebusiness;

	/**
	 * 0 marks the first load, 1 a pull-down refresh and 2 a load-more. With 0, prebusinessOk
	 * closes no indicator.
	 */
	int prebusiness = 0;
	String bespeakid = "961";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment);
		// A "link_id" extra opens that shop's EntertainmentKTV screen directly.
		if (getIntent().hasExtra("link_id")) {
			Intent intent = new Intent(Entertainment.this, EntertainmentKTV.class);
			intent.putExtra("id",getIntent().getStringExtra("link_id"));
			intent.putExtra("bespeakid", bespeakid);
			startActivity(intent);
			finish();
			return;
		}
		// noteList must exist before initView builds the adapter on it, and the adapter must exist
		// before initLoad's response can notify it.
		initData();
		initView();
		initLoad();
	}

	private void initLoad() {
		RefreshMyIndent(bespeakid,sign);
	}

	private void initData() {
		noteList = new ArrayList<EntertainmentInfo>();
	}

	private void initView() {
		search = (ImageView) findViewById(R.id.head4_search);
		prl_prebusiness = (PullToRefreshLayout) findViewById(R.id.entertainment_pull);
		grid = (GridView) findViewById(R.id.entertainment_grid1);
		adapter = new EntertainmentAdapter(this, noteList);
		grid.setAdapter(adapter);
		prl_prebusiness.setOnRefreshListener(prlistener_prebusiness);

		go_back = (ImageView) findViewById(R.id.head4_backto);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Entertainment.this,QueryActivtity.class);
				startActivity(intent);
			}
		});
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Entertainment.this, EntertainmentKTV.class);
				// The position indexes noteList directly because the adapter is built on this same
				// list.
				intent.putExtra("id", noteList.get(position).getId());
				// The literal matches the bespeakid field, so shops opened from the grid use the
				// same category as the list.
				intent.putExtra("bespeakid", "961");
				startActivity(intent);

			}
		});
	}

	/**
	 * 在顶部刷新
	 */
	private void prebusinessRefresh() {
		prebusiness = 1;
		// Clearing before the request makes RefreshMyIndent send offset 0.
		noteList.clear();
		RefreshMyIndent(bespeakid,sign);
	}

	/**
	 * 上拉加载更多
	 */
	private void prebusinessLoadMore() {
		prebusiness = 2;
		// The offset comes from the list size, so after one full page of 16 items the next request
		// asks for offset 16.
		RefreshMyIndent(bespeakid,sign);
	}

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

	/**
	 * 商家列表
	 * 
	 * @param bespeakid
	 * @param sign
	 */
	private void RefreshMyIndent(String bespeakid, String sign) {
		// Signs the offset this request sends.
		sign = SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("bespeakid", bespeakid)
				+ SignPut.put("limit", String.valueOf(16))
				+ SignPut.put("offset", "" + noteList.size());
		sign = Sign.sign(sign);
		// A TreeMap keeps the parameters sorted by key, which is the same order the signature
		// above was built in.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("sign", sign);
		params.put("limit", String.valueOf(16));
		params.put("offset", "" + noteList.size());
		params.put("bespeakid", bespeakid);
		params.put("appid", "YOUR_APP_ID");
		CusHttpUtil.post("http://app.api.example/app/bespeaks/seller", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							String status = response
									.optString("status");
							// A status of "n" adds nothing to the list and shows no message.
							if (!status.equals("n")) {
								// A refresh cleared the list before its request, so each response
								// is appended.
								// "shop" must hold a JSON array string. Anything else throws and
								// is reported as "数据加载失败".
								JSONArray rootJson = new JSONArray(response.optString("shop"));
								for (int i = 0; i < rootJson.length(); i++) {
									info = new EntertainmentInfo();
									info.setId(rootJson.optJSONObject(i).optString("id"));
									info.setName(rootJson.optJSONObject(i).optString("name"));
									info.setRebate(rootJson.optJSONObject(i).optString("discount"));
									info.setPhone(rootJson.optJSONObject(i).optString("mobile"));
									info.setAddress(rootJson.optJSONObject(i).optString("address"));
									info.setImg(rootJson.optJSONObject(i).optString("bimgs_url"));
									info.setOld_price(rootJson.optJSONObject(i).optString("oldprice"));
									info.setNew_price(rootJson.optJSONObject(i).optString("newprice"));
									noteList.add(info);
								}
								// The grid is only redrawn after the whole page has been appended.
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							Toast.makeText(Entertainment.this, "数据加载失败", Toast.LENGTH_SHORT).show();
							prebusinessOk();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(Entertainment.this, "网络异常", Toast.LENGTH_SHORT).show();
						prebusinessOk();
					}

					@Override
					public void onFinish(String url) {
						prebusinessOk();
					}
				});
	}

	/**
	 * Closes whichever indicator the last gesture opened, reporting state 0 to
	 * PullToRefreshLayout.
	 */
	private void prebusinessOk() {
		switch (prebusiness) {
		case 1:
			prl_prebusiness.refreshFinish(0);
			break;
		case 2:
			prl_prebusiness.loadmoreFinish(0);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Image state held by ImageUtil is cleared whenever this list screen is destroyed.
		ImageUtil.initClear();
	}
	
}
