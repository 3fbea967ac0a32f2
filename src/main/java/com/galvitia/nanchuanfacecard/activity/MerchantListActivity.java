/*
 * Shows a paged two-column grid of products for the "hid" passed in the intent, with three sort
 * tabs above it. onCreate works out the item width from the screen, reads the extras, wires the
 * views and then starts a refresh on the pull layout. Pull-to-refresh clears the list and
 * load-more keeps it, and both go through postProducts, which signs the query and posts it with
 * the list size as the offset. The category field records which gesture started a request, so
 * productLoadOk ends the matching animation, and sort and tvn hold the chosen tab until the next
 * request reads them.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.MerchantListAdapter;
import com.galvitia.nanchuanfacecard.base.Product;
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

public class MerchantListActivity extends BaseActivity {
	
	TextView tv_title, tv_all, tv_price, tv_new;
	GridView gv;
	
	private ProgressDialog pd = null;
	String hid = "", title = "";
	/**
	 * Set to 0 on a tab change, 1 by refresh and 2 by load more, and only read by productLoadOk to
	 * pick which finish call to make.
	 */
	int category = 0;
	/**
	 * Selected tab: 0 is all, 1 is newest, and 2 and 3 are the two price orders; getChangeTvn
	 * colors the tabs from it.
	 */
	int tvn = 0;
	/**
	 * Sent both in the signature and as the "sort" parameter; it is empty for the all tab.
	 */
	String sort = "";
	
	Intent intent;
	Product product;
	List<Product> list;
	PullToRefreshLayout prl_category;
	MerchantListAdapter adapter;
	
	int mScreenHeight = 0, mScreenWidth = 0, mitemWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_list_activity);
		// The screen width in pixels feeds the item width below; for example, if dip2px turns 30
		// dp into 90 px, a 1080 px screen gives (1080 - 90) / 2 = 495 px per cell.
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mScreenWidth = outMetrics.widthPixels;
		// two columns, minus the side margins
		mitemWidth = (mScreenWidth - dip2px(this, 30.0F)) / 2;
		// initData must run first because initView hands list and title to the adapter and the
		// title view, and initLoad must run last because it uses prl_category, which initView
		// looks up.
		initData();
		initView();
		initLoad();
	}
	
	private void initData() {
		list = new ArrayList<Product>();
		intent = getIntent();
		hid = intent.getStringExtra("hid");
		title = intent.getStringExtra("title");
		// A missing title becomes empty, while hid keeps whatever getStringExtra returned,
		// including null.
		if (title == null) { title = ""; }
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.head0_title);
		tv_all = (TextView) findViewById(R.id.tv_mla_all);
		tv_price = (TextView) findViewById(R.id.tv_mla_price);
		tv_new = (TextView) findViewById(R.id.tv_mla_new);
		gv = (GridView) findViewById(R.id.gv_mla_product);
		prl_category = (PullToRefreshLayout) findViewById(R.id.refresh_view_mla);
		
		tv_title.setText(title);
		adapter = new MerchantListAdapter(this, list, mitemWidth);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(listener);
		
		prl_category.setOnRefreshListener(prlistener);
		tv_all.setOnClickListener(click);
		tv_price.setOnClickListener(click);
		tv_new.setOnClickListener(click);
		// Called with tvn still 0, so the all tab starts out highlighted.
		getChangeTvn();
	}
	
	private void initLoad() {
		prl_category.autoRefresh();
	}
	
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_mla_all:
				sort = "";
				changeTvnLaod(0);
				break;
			case R.id.tv_mla_price:
				// toggles between ascending (2) and descending (3) price order
				sort = tvn == 2 ? "maxmoney" : "minmoney";
				// Traced from the all tab: the first click sends "minmoney" with tvn 2, the second
				// sends "maxmoney" with tvn 3, and the third sends "minmoney" with tvn 2 again.
				changeTvnLaod(tvn == 2 ? 3 : 2);
				break;
			case R.id.tv_mla_new:
				sort = "newest";
				changeTvnLaod(1);
				break;
			}
		}
	};
	
	private void changeTvnLaod(int n) {
		// Clicking the tab that is already selected does nothing, so it sends no duplicate
		// request, but a price click always passes the other price value and reloads.
		if (tvn != n) {
			tvn = n;
			getChangeTvn();
			// Clearing here resets the offset to 0 for the new sort order.
			category = 0;
			list.clear();
			prl_category.autoRefresh();
		}
	}
	
	public void getChangeTvn() {
		tv_all.setTextColor(getResources().getColor(tvn == 0 ? R.color.blue_light : R.color.light_gray));
		tv_new.setTextColor(getResources().getColor(tvn == 1 ? R.color.blue_light : R.color.light_gray));
		tv_price.setTextColor(getResources().getColor(tvn == 3 || tvn == 2 ? R.color.blue_light : R.color.light_gray));
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			intent = new Intent();
			intent.setClass(MerchantListActivity.this,  MerchantDetailsActivity.class);
			intent.putExtra("hid", hid);
			Bundle bundle = new Bundle();
			// position indexes the same list the adapter shows, so the list must not be replaced, only
			// cleared or appended.
			bundle.putSerializable("product", list.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	PullToRefreshLayout.OnRefreshListener prlistener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			PullRlRefresh();
		}
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			PullRlLoadMore();
		}
	};
	
	private void PullRlRefresh() {
		// Clearing first makes postProducts send offset 0, and the grid drops its cells with it. Load
		// more keeps the list, so after 20 items the offset sent is "20".
		category = 1; list.clear(); adapter.notifyDataSetChanged();
		postProducts();
	}
	
	private void PullRlLoadMore() {
		category = 2;
		postProducts();
	}
	
	private void postProducts() {
		String sign;
    	// The signature covers appid, bespeakid, limit, offset and sort, and the params below
    	// repeat the same values, so a change to one must be made in both places.
    	sign = Sign.sign(SignPut.put("appid", "appjk") 
        		+ SignPut.put("bespeakid", hid) 
        		+ SignPut.put("limit", "10") 
        		+ SignPut.put("offset", "" + list.size())
        		+ SignPut.put("sort", sort));
    	TreeMap<String, String> params = new TreeMap<String, String>();
    	params.put("bespeakid", hid);
    	params.put("limit", "10");
    	params.put("offset", "" + list.size());
    	params.put("sort", sort);
    	params.put("appid", "appjk");
    	params.put("sign", sign);
    	Log.d("lxm", ".............2...........");
    	CusHttpUtil.post("http://app.server.example/app/bespeaks/newset_meal?", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				Log.d("lxm", "response=" + response);
				try {
					// Any status other than "n" counts as success, and that includes a missing
					// status, which optString returns as an empty string.
					if (!response.optString("status").equals("n")) {
						JSONArray rootJson = new JSONArray(response.optString("bespeaks"));
						for (int i = 0; i < rootJson.length(); i++) {
							product = new Product();
							// A non-numeric id or price throws here, the catch ends the animation,
							// and any items already added stay in the list.
							product.setId(Integer.parseInt(rootJson.optJSONObject(i).optString("id")));
							product.setG_note(rootJson.optJSONObject(i).optString("note"));
							product.setName(rootJson.optJSONObject(i).optString("name"));
							// Every backslash is removed from the image string before it is
							// stored.
							product.setImag(rootJson.optJSONObject(i).optString("imgs").replaceAll("\\\\", ""));
							product.setPrice(Double.valueOf(rootJson.optJSONObject(i).optString("price")));
							product.setG_yprice(rootJson.optJSONObject(i).optString("oldprice"));
							product.setShop_id(rootJson.optJSONObject(i).optString("shop_id"));
							list.add(product);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) { productLoadOk(); }
			}
			@Override
			public void onFailure(Throwable error) {
				productLoadOk();
			}
			@Override
			public void onFinish(String url) {
				productLoadOk();
			}
		});
	}
	
	private void productLoadOk() {
		// Refresh and the initial or tab-change load both end with refreshFinish; only load more
		// uses loadmoreFinish.
		switch (category) {
		case 0:
			prl_category.refreshFinish(0);
			break;
		case 1:
			prl_category.refreshFinish(0);
			break;
		case 2:
			prl_category.loadmoreFinish(0);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
	
}
