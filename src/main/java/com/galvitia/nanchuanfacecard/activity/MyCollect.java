/*
 * Shows two paged grids, collected goods and collected stores, switched by a radio group, and
 * fills each from the same products endpoint with its list size as the offset. The goods side and
 * the store side mirror each other: refresh clears the list and sets the side's fresh flag to 1,
 * load more keeps the list and sets it to 2, and the matching goodsOk or storeOk reads that flag
 * to stop the layout animation, or to dismiss the progress dialog when the flag is 0. The first
 * goods load starts on the first window focus. Each response appends its parsed entries to the
 * list the adapter already holds, so positions in the grid match list indexes.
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
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.MyCollectGoodsAdapter;
import com.galvitia.nanchuanfacecard.adapter.MyCollectStoreAdapter;
import com.galvitia.nanchuanfacecard.model.MyCollecStoreInfo;
import com.galvitia.nanchuanfacecard.model.MyCollectGoodsInfo;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollect extends Activity {
    
    PullToRefreshLayout prl_goods,prl_store;
	ImageView go_back;
	GridView list_goods,list_store;
	RadioGroup tabs;
	int checkedTab = 1;
	private ProgressDialog pd = null;
	/**
	 * Each side has its own flag, so finishing a goods request never touches the store layout and
	 * the reverse.
	 */
	int freshGoods = 0, freshStore = 0;
	
	MyCollectGoodsAdapter goodsAdapter;
    MyCollectStoreAdapter storeAdapter;
    MyCollectGoodsInfo myCollectGoodsInfo;
    MyCollecStoreInfo myCollecStoreInfo;
    
    List<MyCollectGoodsInfo> Goods_list;
    List<MyCollecStoreInfo> Store_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		initData();
		initView();
		
	}

	private void initData() {
	    // The dialog is built here but shown only by initLoad, and it is cancelled by goodsOk or
	    // storeOk when their flag is still 0.
	    pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		Goods_list = new ArrayList<MyCollectGoodsInfo>();
		Store_list = new ArrayList<MyCollecStoreInfo>();
	}
	
	/**
	 * With freshGoods still 0, goodsOk cancels the dialog shown here once the request ends.
	 */
	private void initLoad() {
		pd.show();
		RefreshGoods();
	}
	
	/**
	 * Without this guard, every later focus change, such as coming back from a details screen,
	 * would reload the goods list.
	 */
	private boolean isFirstIn = true;
	// first load happens once the window is shown, so the refresh layout is measured
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(isFirstIn){
		    prl_goods.autoRefresh();
		    isFirstIn = false;
		}
	}
	
	private void initView() {
	    tabs = (RadioGroup) findViewById(R.id.mycollect_radiogroup);
	    
	    prl_goods = (PullToRefreshLayout) findViewById(R.id.refresh_mycollect1);
	    prl_store = (PullToRefreshLayout) findViewById(R.id.refresh_mycollect2);
	    
		go_back = (ImageView) findViewById(R.id.mycollect_goback);
		list_goods = (GridView) findViewById(R.id.mycollect_listView1);
		list_store = (GridView) findViewById(R.id.mycollect_listView2);
		goodsAdapter = new MyCollectGoodsAdapter(this,Goods_list);
		storeAdapter = new MyCollectStoreAdapter(this,Store_list);
		list_goods.setAdapter(goodsAdapter);
		list_store.setAdapter(storeAdapter);
		
		prl_goods.setOnRefreshListener(prlistener_goods);
		prl_store.setOnRefreshListener(prlistener_store);
		tabs.setOnCheckedChangeListener(rglistener);
		
		list_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position,
		            long id) {
		        Intent intent = new Intent(MyCollect.this,ProductDetailsActivity.class);
		        // Position indexes Goods_list directly, which is safe only because the list is
		        // cleared or appended in place and never replaced.
		        intent.putExtra("pid", Goods_list.get(position).getId());
		        startActivity(intent);
		    }
		});
		list_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {
		        Intent intent = new Intent(MyCollect.this,ProductDetailsActivity.class);
		        intent.putExtra("pid", Store_list.get(position).getId());
		        startActivity(intent);
		    }
		});
		
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	RadioGroup.OnCheckedChangeListener rglistener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.mycollect_radiobutton1:
				checkedTab = 0; 
				prl_goods.setVisibility(View.VISIBLE);
				prl_store.setVisibility(View.GONE);
				// The goods tab calls autoRefresh on every selection without resetting freshGoods
				// first.
				prl_goods.autoRefresh();
				break;
			case R.id.mycollect_radiobutton2:
				checkedTab = 1; 
				prl_goods.setVisibility(View.GONE);
				prl_store.setVisibility(View.VISIBLE);
				// freshStore is set back to 0 before autoRefresh, whose onRefresh (storeRefresh)
				// sets it to 1, so the store request ends the store layout's refresh.
				freshStore = 0;
				prl_store.autoRefresh();
				break;
			}
		}
	};
	
	PullToRefreshLayout.OnRefreshListener prlistener_goods = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			goodsRefresh();
		}
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			goodsLoadMore();
		}
	};
	
	PullToRefreshLayout.OnRefreshListener prlistener_store = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			storeRefresh();
		}
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			storeLoadMore();
		}
	};
	
	private void goodsRefresh() {
		// Clearing before the request makes the offset 0 and empties the grid straight away.
		freshGoods = 1; Goods_list.clear();
		goodsAdapter.notifyDataSetChanged();
		RefreshGoods();
	}
	
	private void goodsLoadMore() {
		// The list is kept, so after 10 goods the offset sent is "10".
		freshGoods = 2;
		RefreshGoods();
	}
	
	private void storeRefresh() {
		freshStore = 1; Store_list.clear();
		storeAdapter.notifyDataSetChanged();
		RefreshStore();
	}
	
	private void storeLoadMore() {
		freshStore = 2;
		RefreshStore();
	}
	
	private void RefreshGoods() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		// The fixed typeid, a page size of 10 and the current count are all that is sent; no
		// signature is added here.
		params.put("typeid", "696");
		params.put("limit", "10");
		params.put("offset", "" + Goods_list.size());
		CusHttpUtil.post("http://app.server.example/app/products_app/products?", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				
				try {
					// A missing status reads as an empty string and so is treated as success.
					if (!response.optString("status").equals("n")) {
						JSONArray rootJson = new JSONArray(response.optString("products"));
						for (int i = 0; i < rootJson.length(); i++) {
						    myCollectGoodsInfo = new MyCollectGoodsInfo();
						    myCollectGoodsInfo.setId(rootJson.optJSONObject(i).optString("_id"));
						    myCollectGoodsInfo.setGoods_name(rootJson.optJSONObject(i).optString("g_name"));
						    myCollectGoodsInfo.setImage(rootJson.optJSONObject(i).optString("g_img"));
						    myCollectGoodsInfo.setGoods_price(rootJson.optJSONObject(i).optString("g_price"));
						    myCollectGoodsInfo.setRating(rootJson.optJSONObject(i).optString("g_price"));
						    Goods_list.add(myCollectGoodsInfo);
						}
						goodsAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) { 
					// On a parse error, the entries added before the failure stay in the list, and
					// the toast is followed by ending the animation.
					Toast.makeText(MyCollect.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					goodsOk(); 
				}
				
			}
			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(MyCollect.this, "网络异常", Toast.LENGTH_SHORT).show();
				goodsOk();
			}
			@Override
			public void onFinish(String url) {
				// This runs after success as well, so the animation or dialog is stopped even when
				// onSuccess did not call goodsOk.
				goodsOk();
			}
		});
	}
	
	private void RefreshStore() {
		// Same request as RefreshGoods, but the results go into Store_list, which sets the offset
		// for store paging.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("typeid", "696");
		params.put("limit", "10");
		params.put("offset", "" + Store_list.size());
		CusHttpUtil.post("http://app.server.example/app/products_app/products?", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				
				try {
					if (!response.optString("status").equals("n")) {
						JSONArray rootJson = new JSONArray(response.optString("products"));
						for (int i = 0; i < rootJson.length(); i++) {
						    myCollecStoreInfo = new MyCollecStoreInfo();
						    myCollecStoreInfo.setId(rootJson.optJSONObject(i).optString("_id"));
						    // g_name becomes the store name, and g_price fills both popularity and
						    // rating.
						    myCollecStoreInfo.setStore_name(rootJson.optJSONObject(i).optString("g_name"));
						    myCollecStoreInfo.setImage(rootJson.optJSONObject(i).optString("g_img"));
						    myCollecStoreInfo.setPopularity(rootJson.optJSONObject(i).optString("g_price"));
						    myCollecStoreInfo.setRating(rootJson.optJSONObject(i).optString("g_price"));
						    Store_list.add(myCollecStoreInfo);
						}
						storeAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) { 
					Toast.makeText(MyCollect.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					storeOk(); 
				}
				
			}
			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(MyCollect.this, "网络异常", Toast.LENGTH_SHORT).show();
				storeOk();
			}
			@Override
			public void onFinish(String url) {
				storeOk();
			}
		});
	}
	
	private void goodsOk() {
		// Flag 0 means the request came from initLoad, so only the dialog is cancelled, 1 ends a
		// refresh, and 2 ends a load more.
		switch (freshGoods) {
		case 0: 
			pd.cancel(); 
			break;
		case 1: 
			prl_goods.refreshFinish(0);
			break;
		case 2: 
			prl_goods.loadmoreFinish(0);
			break;
		}
	}
	
	private void storeOk() {
		// Same mapping as goodsOk, applied to the store flag and the store layout.
		switch (freshStore) {
		case 0: 
			pd.cancel(); 
			break;
		case 1: 
			prl_store.refreshFinish(0);
			break;
		case 2: 
			prl_store.loadmoreFinish(0);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
