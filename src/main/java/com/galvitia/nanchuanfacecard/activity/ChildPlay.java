/*
 * Shows a paged grid of shops for bespeak id 968, loaded ten at a time from the seller endpoint
 * and appended to noteList, which the adapter displays. Pull-down clears the list and reloads from
 * offset 0. Pull-up asks for the next page, using the current list size as offset. The prebusiness
 * field records which gesture started the request, so prebusinessOk closes the matching indicator.
 * When started with a link_id extra, it skips all of this and forwards straight to
 * EntertainmentKTV.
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
import com.galvitia.nanchuanfacecard.adapter.ChildPlayAdapter;
import com.galvitia.nanchuanfacecard.model.ChildPlayInfo;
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

public class ChildPlay extends Activity {

	PullToRefreshLayout prl_prebusiness;
	GridView grid;

	List<ChildPlayInfo> noteList;
	ChildPlayInfo info;
	ChildPlayAdapter adapter;

	/**
	 * 0 for the first load, 1 for pull-down refresh, 2 for pull-up load more. It selects which
	 * indicator prebusinessOk finishes, and the first load finishes none.
	 */
	int prebusiness = 0;

	ImageView search;
	ImageView go_back;

	String sign;
	String bespeakid = "968";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childplay);
		// Returns right after finish, so no views, list or request are set up for a screen that is
		// closing.
		if (getIntent().hasExtra("link_id")) {
			Intent intent = new Intent(ChildPlay.this, EntertainmentKTV.class);
			intent.putExtra("id", getIntent().getStringExtra("link_id"));
			intent.putExtra("bespeakid", bespeakid);
			startActivity(intent);
			finish();
			return;
		}
		initData();
		initView();
		initLoad();
	}

	private void initLoad() {
		RefreshMyIndent(bespeakid, sign);
	}

	private void initData() {
		noteList = new ArrayList<ChildPlayInfo>();
	}

	private void initView() {
		search = (ImageView) findViewById(R.id.childplay_search);
		prl_prebusiness = (PullToRefreshLayout) findViewById(R.id.childplay_pull);
		grid = (GridView) findViewById(R.id.childplay_grid1);
		adapter = new ChildPlayAdapter(ChildPlay.this, noteList);
		grid.setAdapter(adapter);
		prl_prebusiness.setOnRefreshListener(prlistener_prebusiness);
		go_back = (ImageView) findViewById(R.id.childplay_backto);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChildPlay.this,
						QueryActivtity.class);
				startActivity(intent);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ChildPlay.this,
						EntertainmentKTV.class);
				// position indexes noteList directly, which matches the grid because the adapter
				// was built on this same list.
				intent.putExtra("id", noteList.get(position).getId());
				intent.putExtra("bespeakid", "968");
				startActivity(intent);
			}
		});
	}

	PullToRefreshLayout.OnRefreshListener prlistener_prebusiness = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			prebusinessRefresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			prebusinessLoadMore();
		}
	};

	private void prebusinessRefresh() {
		prebusiness = 1;
		// Clearing first makes the next request's offset 0, and notifying empties the grid while
		// the reload runs.
		noteList.clear();
		adapter.notifyDataSetChanged();
		RefreshMyIndent(bespeakid, sign);
	}

	private void prebusinessLoadMore() {
		prebusiness = 2;
		RefreshMyIndent(bespeakid, sign);
	}

	/**
	 * Offset is the number of shops already shown. For example, with 20 loaded, load more signs
	 * and posts offset 20 and limit 10. The signature covers appid, bespeakid, limit and offset in
	 * alphabetical order, with the same values that are posted.
	 */
	private void RefreshMyIndent(String bespeakid, String sign) {
		// 签名
		String sign_str = SignPut.put("appid", "appjk")
				+ SignPut.put("bespeakid", bespeakid)
				+ SignPut.put("limit", "10")
				+ SignPut.put("offset", "" + noteList.size());
		// Recomputed on every call because the offset changes with the list size.
		sign = Sign.sign(sign_str);
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("sign", sign);
		treeMap.put("limit", "10");
		treeMap.put("offset", "" + noteList.size());
		treeMap.put("bespeakid", bespeakid);
		treeMap.put("appid", "appjk");
		CusHttpUtil.post("http://app.example/app/bespeaks/seller", treeMap,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (!response.optString("status").equals("n")) {
								// A missing shop key yields an empty string, which JSONArray
								// rejects. The catch then shows the load-failed toast.
								JSONArray rootJson = new JSONArray(response
										.optString("shop"));
								for (int i = 0; i < rootJson.length(); i++) {
									// Each element becomes a new ChildPlayInfo appended to
									// noteList. The info field only keeps the last one built.
									info = new ChildPlayInfo();
									info.setId(rootJson.optJSONObject(i)
											.optString("id"));
									info.setName(rootJson.optJSONObject(i)
											.optString("name"));
									info.setRebate(rootJson.optJSONObject(i)
											.optString("discount"));
									info.setPhone(rootJson.optJSONObject(i)
											.optString("mobile"));
									info.setAddress(rootJson.optJSONObject(i)
											.optString("address"));
									info.setImg(rootJson.optJSONObject(i)
											.optString("bimgs_url"));
									info.setOld_price(rootJson
											.optJSONObject(i).optString("oldprice"));
									info.setNew_price(rootJson
											.optJSONObject(i).optString("newprice"));
									noteList.add(info);
								}
								// A reply with status "n" adds nothing and leaves the grid
								// unchanged.
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							Toast.makeText(ChildPlay.this, "数据加载失败",
									Toast.LENGTH_SHORT).show();
							prebusinessOk();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(ChildPlay.this, "网络异常",
								Toast.LENGTH_SHORT).show();
						prebusinessOk();
					}

					// Runs after success as well, so the indicator is closed even when nothing
					// failed.
					@Override
					public void onFinish(String content) {
						prebusinessOk();
					}
				});
	}

	private void prebusinessOk() {
		switch (prebusiness) {
		case 1:
			prl_prebusiness.refreshFinish(0);
			break;
		case 2:
			prl_prebusiness.loadmoreFinish(0);
			break;
		// The first load from onCreate has no indicator to close.
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
