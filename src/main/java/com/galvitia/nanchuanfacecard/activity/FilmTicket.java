/*
 * Lists venues for a fixed bespeakid in a pull-to-refresh grid, ten at a time, sending the current
 * row count as the offset. Each request is signed over appid, bespeakid, limit and offset, and its
 * rows are appended to noteList, which the adapter shares. The prebusiness flag records whether a
 * refresh or a load-more started the request, so the matching pull gesture is finished when it
 * ends. Tapping a cell opens the detail screen with the shop id and, for two names, a set
 * bespeakid.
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
import com.galvitia.nanchuanfacecard.adapter.FilmTicketAdapter;
import com.galvitia.nanchuanfacecard.model.FilmTicketInfo;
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

public class FilmTicket extends Activity {
	ImageView go_back,search;
	GridView grid;
	FilmTicketAdapter adapter;
	PullToRefreshLayout prl_prebusiness;
	FilmTicketInfo info;
	List<FilmTicketInfo> noteList;
	/**
	 * The sign of the last request, made for the offset it sends.
	 */
	String sign,bespeakid = "969";
	/**
	 * 0 for the first load, 1 for a pull-down refresh, 2 for a load-more; prebusinessOk reads it,
	 * and for 0 it finishes no gesture.
	 */
	int prebusiness = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.film_ticket);
		initData();
		initView();
		initLoad();
	}

	private void initLoad() {
		RefreshMyIndent(bespeakid, sign);
	}

	private void initData() {
		noteList=new ArrayList<FilmTicketInfo>();
	}

	private void initView() {
		search=(ImageView) findViewById(R.id.film_ticket_search);
		prl_prebusiness=(PullToRefreshLayout) findViewById(R.id.film_ticket_pull);
		grid=(GridView) findViewById(R.id.film_ticket_grid1);
		adapter=new FilmTicketAdapter(FilmTicket.this,noteList);
		grid.setAdapter(adapter);
		prl_prebusiness.setOnRefreshListener(prlistener_prebusiness);
		go_back=(ImageView) findViewById(R.id.film_ticket_backto);
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FilmTicket.this,QueryActivtity.class);
				startActivity(intent);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent=new Intent(FilmTicket.this,FilmTicketDetails.class);
				intent.putExtra("id",noteList.get(position).getId());
				// Only two fixed cinema names get a bespeakid extra, with the literal values
				// below; any other name opens the details with the id alone.
				if(noteList.get(position).getName().equals("保利影院")){
					intent.putExtra("bespeakid","956");
				}else if(noteList.get(position).getName().equals("越界影院")){
					intent.putExtra("bespeakid","957");
				}
				startActivity(intent);

			}
		});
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

	private void prebusinessRefresh() {
		prebusiness = 1;
		// Clearing first makes the next request send offset 0, so the grid reloads from the start.
		noteList.clear();
		adapter.notifyDataSetChanged();
		RefreshMyIndent(bespeakid, sign);
	}

	private void prebusinessLoadMore() {
		prebusiness = 2;
		// Keeps the loaded rows, so the offset equals their count: with 20 rows loaded the request
		// asks for 10 more from offset "20".
		RefreshMyIndent(bespeakid, sign);
	}

	private void RefreshMyIndent(String bespeak_id, String sign){
		// Recomputed on every call from the current offset, replacing the value passed in. The
		// signed text covers the same values sent below, in the order appid, bespeakid, limit,
		// offset.
		sign=Sign.sign(SignPut.put("appid","appjk")
				+SignPut.put("bespeakid",bespeak_id)
				+SignPut.put("limit","10")
				+SignPut.put("offset",noteList.size() + ""));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("sign", sign);
		params.put("limit", "10");
		params.put("offset", noteList.size() + "");
		params.put("bespeakid", bespeak_id);
		params.put("appid", "appjk");
		CusHttpUtil.post("http://api.example/app/bespeaks/seller", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject rootJson) {
				try{
					// Status "n" adds no rows; otherwise "shop" is parsed as a JSON array and each
					// element becomes one appended cell.
					if(!rootJson.optString("status").equals("n")){
						JSONArray array = new JSONArray(rootJson.optString("shop"));
						for(int i = 0; i < array.length(); i++){
							info = new FilmTicketInfo();
							info.setId(array.optJSONObject(i).optString("id"));
							info.setName(array.optJSONObject(i).optString("name"));
							info.setRebate(array.optJSONObject(i).optString("discount"));
							info.setPhone(array.optJSONObject(i).optString("mobile"));
							info.setAddress(array.optJSONObject(i).optString("address"));
							info.setImg(array.optJSONObject(i).optString("bimgs_url"));
							info.setOld_price(array.optJSONObject(i).optString("oldprice"));
							info.setNew_price(array.optJSONObject(i).optString("newprice"));
							noteList.add(info);
						}
						adapter.notifyDataSetChanged();
					}
				}catch (Exception e){
					Toast.makeText(FilmTicket.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					// Failure paths finish the gesture here and again in onFinish, so
					// prebusinessOk can run twice for one request.
					prebusinessOk();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(FilmTicket.this, "网络异常", Toast.LENGTH_SHORT).show();
				prebusinessOk();
			}
			@Override
			public void onFinish(String url) {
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
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
