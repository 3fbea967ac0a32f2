/*
 * Shows a three-column grid of product categories for the "hid" and "title" passed in the starting
 * intent, and opens ProductsListActivity for the category tapped. Loading is driven by the
 * pull-to-refresh layout: initLoad starts an auto refresh, onRefresh clears the shared list and
 * posts the signed type request, and the response handler fills that list and notifies the
 * adapter. The category field records which kind of load is running, so that categoryOk closes the
 * matching refresh or load-more indicator when the request ends.
 */
package com.galvitia.nanchuanfacecard.activity;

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
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.ProductsCategoryAdapter;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsCategoryActivity extends BaseActivity
{
	String hid = "";
	String title = "";
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_category_activity);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
		// Three columns share the screen width minus a 24dp margin; for example, on a 1080px-wide
		// screen where dip2px(this,24) gives 72, each item is (1080-72)/3 = 336px.
		mitemWidth = (mScreenWidth-dip2px(this,24))/3;
		// initData must run first because initView builds the adapter over list and shows title;
		// initLoad comes last because it uses prl_category, which initView looks up.
		initData();
		initView();
		initLoad();
	}

	private void initData()
	{
		list = new ArrayList<CommodityType>();
		intent = getIntent();
		// Without the "hid" extra this is null, and that null is both signed and sent as typeid.
		hid =intent.getStringExtra("hid");
		title = intent.getStringExtra("title");
	}

	private void initView()
	{
		tv_title = (TextView) findViewById(R.id.head0_title);
		gv = (GridView) findViewById(R.id.gv_pca_category);
		prl_category = (PullToRefreshLayout) findViewById(R.id.refresh_view_category);
		tv_title.setText(title);
		adapter = new ProductsCategoryAdapter(this, list,mitemWidth);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(listener);
		prl_category.setOnRefreshListener(prlistener);
		// Both pull gestures are switched off, so the user cannot start a load by dragging and the
		// auto refresh in initLoad is the only load started here.
		prl_category.canPullUp=false;
		prl_category.canPullDown=false;
	}

	private void initLoad()
	{
		// The pull layout's auto refresh starts the load through onRefresh, which clears the list first.
		prl_category.autoRefresh();
	}

	private void PullRlRefresh()
	{
		// Mode 1 makes categoryOk call refreshFinish; clearing first means the response replaces
		// the grid rather than appending to it.
		category=1;
		list.clear();
		postType();
	}

	private void PullRlLoadMore()
	{
		category=2;
		// Load-more also clears the list, so it refetches the same full type list instead of
		// adding a page.
		list.clear();
		postType();
	}

	// Listener
	View.OnClickListener click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{

			}
		}
	};
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// A one-element list holding just the tapped category; when the server has no subtypes
			// for it, ProductsListActivity falls back to this entry.
			List<CommodityType> listtid = new ArrayList<CommodityType>();
			listtid.add(list.get(position));
			Log.d("dev", "listtid.size()="+listtid.size());
			intent = new Intent();
			intent.setClass(ProductsCategoryActivity.this, ProductsListActivity.class);
			intent.putExtra("tid",list.get(position).get_id());
			Bundle bl = new Bundle();
			bl.putSerializable("listtid", (Serializable)listtid);
			intent.putExtras(bl);
			startActivity(intent);
		}
	};
	
	PullToRefreshLayout.OnRefreshListener prlistener = new PullToRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
		{
			PullRlRefresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
		{
			PullRlLoadMore();
		}
	};

	ProductsCategoryAdapter adapter;
	Intent intent;
	CommodityType comtype;
	List<CommodityType> list;
	int category = 0;
	int mScreenHeight = 0;
	int mScreenWidth = 0;
	int mitemWidth = 0;
	TextView tv_title;
	GridView gv;
	PullToRefreshLayout prl_category;

	public void postType()
	{
		// The signature covers the appid and typeid pairs in that order, so the values put into
		// params below must be exactly the ones signed.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("typeid", hid));

		RequestParams params = new RequestParams();
		params.put("typeid", hid);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		HttpUtil.post("http://api.shop.example/app/products_app/product_type?", params, new JsonHttpResponseHandler()
		{

			@Override
			public void onSuccess(JSONObject response)
			{
				Log.d("dev", "response="+response);
				try
				{
					// Status "n" means the server refused; its "info" text is shown. Any other
					// status is parsed as a "types" array, and a missing or malformed array throws
					// into the catch.
					if (response.optString("status").equals("n"))
					{
						toast(response.optString("info"));
					} else
					{
						JSONArray rootJson = new JSONArray(response.optString("types"));
						for (int i = 0; i < rootJson.length(); i++)
						{
							comtype = new CommodityType();
							comtype.set_id(rootJson.optJSONObject(i).optString("_id"));
							comtype.setG_t_name(rootJson.optJSONObject(i).optString("g_t_name"));
							comtype.setParent_user_id(rootJson.optJSONObject(i).optString("parent_user_id"));
							comtype.setPid(rootJson.optJSONObject(i).optString("pid"));
							comtype.setBranch_id(rootJson.optJSONObject(i).optString("branch_id"));
							comtype.setLogo(rootJson.optJSONObject(i).optString("type_img").replaceAll("\\\\", ""));
							comtype.setSelected(true);
							list.add(comtype);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e)
				{
					// On a parse error the list keeps whatever was added before the failure, and
					// only the indicator is closed.
					categoryOk();
				}
			}

			@Override
			public void onFailure(Throwable error)
			{
			categoryOk();
			}
			@Override
			public void onFinish(String url)
			{
				// onFinish closes the indicator after a successful load as well.
				categoryOk();
			}
		});
	}
	
	private void categoryOk()
	{
		// Modes 0 and 1 end a refresh and mode 2 ends a load-more; any other value leaves the
		// indicator running.
		switch(category)
		{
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
	
	protected void onDestroy()
	{
		super.onDestroy();
		ImageUtil.initClear();
	}

}
