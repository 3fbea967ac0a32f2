/*
 * Lists the products of one type, whose id arrives as the "tid" extra, in a grid that pages 16
 * items at a time. Four sort tabs set the sort parameter and the tvn index, recolor the tabs,
 * empty the list and call autoRefresh. Pull-down reloads from offset 0, and pull-up asks for the
 * next page starting at the current list size. Each request is numbered so that only the latest
 * one's products are added. categoryOk then closes the matching animation, and after a load-more
 * it also scrolls to the first new item.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.ProductListAdapter;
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

public class ShoppingCommodityListActivity extends BaseActivity {
	List<Product> list;
	GridView gv;
	PullToRefreshLayout prl_category;
	Intent intent;
	Product product;
	ProductListAdapter listadapter;
	private ProgressDialog pd = null;
	String tid = "";
	/**
	 * Chooses the finish call in categoryOk: 0 after a tab switch, 1 for a pull-down refresh, 2
	 * for load-more.
	 */
	int category = 0;
	TextView tv_all, tv_sales, tv_popularity, tv_price;
	/**
	 * Selected tab: 0 all, 1 popularity, 2 sales, 3 price with "minmoney", 4 price with
	 * "maxmoney"; it starts at -1 so the first changeTvnLaod(0) goes through.
	 */
	int tvn = -1;
	String sort = "";
	/**
	 * List size before the latest request, used as the scroll target after a load-more.
	 */
	int itemn = 0;
	int requests = 0;// the latest products request: an earlier one's answer is dropped

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_commodity_list_activity);
		initData();
		initView();
		initLoad();
	}

	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		list = new ArrayList<Product>();
		intent = getIntent();
		tid = intent.getStringExtra("tid");
	}

	private void initView() {
		tv_all = (TextView) findViewById(R.id.tv_scla_all);
		tv_sales = (TextView) findViewById(R.id.tv_scla_sales);
		tv_price = (TextView) findViewById(R.id.tv_scla_price);
		tv_popularity = (TextView) findViewById(R.id.tv_scla_popularity);
		gv = (GridView) findViewById(R.id.gv_scla_category);
		prl_category = ((PullToRefreshLayout) findViewById(R.id.refresh_view_scla));
		// Each cell gets half of the screen width left after 30 dp.
		listadapter = new ProductListAdapter(this, list, 1, (getResources().getDisplayMetrics().widthPixels - dip2px(this, 30)) / 2);
		gv.setAdapter(listadapter);

		gv.setOnItemClickListener(listener);
		prl_category.setOnRefreshListener(prlistener);
		tv_all.setOnClickListener(click);
		tv_sales.setOnClickListener(click);
		tv_price.setOnClickListener(click);
		tv_popularity.setOnClickListener(click);
	}

	private void initLoad() {
		changeTvnLaod(0);
	}

	private void changeTvnLaod(int n) {
		// Tapping the tab that is already selected does nothing; the price tab always passes a
		// different index, so it always reloads.
		if (tvn != n) {
			tvn = n;
			getChangeTvn();
			category = 0;
			list.clear();
			prl_category.autoRefresh();
		}
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_scla_all:
				sort = "";
				changeTvnLaod(0);
				break;
			case R.id.tv_scla_sales:
				sort = "number";
				changeTvnLaod(2);
				break;
			case R.id.tv_scla_popularity:
				sort = "renqi";
				changeTvnLaod(1);
				break;
			case R.id.tv_scla_price:
				// 再次点击价格时切换排序方向
				sort = tvn == 3 ? "maxmoney" : "minmoney";
				// From any other tab, price starts at index 3 with "minmoney"; a tap while on 3
				// gives 4 with "maxmoney", and a tap on 4 returns to 3.
				changeTvnLaod(tvn == 3 ? 4 : 3);
				break;
			}
		}
	};

	public void getChangeTvn() {
		tv_all.setTextColor(getResources().getColor(
				tvn == 0 ? R.color.blue_light : R.color.light_gray));
		tv_sales.setTextColor(getResources().getColor(
				tvn == 2 ? R.color.blue_light : R.color.light_gray));
		tv_popularity.setTextColor(getResources().getColor(
				tvn == 1 ? R.color.blue_light : R.color.light_gray));
		tv_price.setTextColor(getResources().getColor(
				tvn == 3 || tvn == 4 ? R.color.blue_light : R.color.light_gray));
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		};
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			intent = new Intent();
			intent.setClass(ShoppingCommodityListActivity.this,
					ProductDetailsActivity2.class);
			// The product id goes out as a string under "pid".
			intent.putExtra("pid", list.get(position).getId() + "");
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
		// 下拉刷新
		category = 1;
		// Clearing first makes the offset 0, so a refresh fetches the first 16 again.
		list.clear();
		postProducts();
	}

	private void PullRlLoadMore() {
		// 加载更多
		category = 2;
		// The list is kept, so the offset is its current size: with 32 items held, the request
		// asks for items 33 to 48.
		postProducts();
	}

	private void postProducts() {
		// itemn records the count before this page; categoryOk scrolls to it if the list grows.
		itemn = list.size();
		// Each call takes a new number: if two quick tab taps send requests 1 and 2 and request 1
		// answers last, 1 != 2, so its products are not added.
		final int request = ++requests;
		// The signed string joins the parameters in alphabetical key order (appid, limit, offset,
		// sort, typeid), the same order the TreeMap holds; sign is added afterwards and is not
		// signed.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("limit", String.valueOf(16))
				+ SignPut.put("offset", list.size() + "")
				+ SignPut.put("sort", sort)
				+ SignPut.put("typeid", tid));
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("typeid", tid);
		map.put("limit", String.valueOf(16));
		map.put("offset", list.size() + "");
		map.put("sort", sort);
		map.put("appid", "YOUR_APP_ID");
		map.put("sign", sign);
		CusHttpUtil.post("http://api.shop.example/app/products_app/products?", map,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// Status "n" shows the server message for any request, whether current
							// or stale.
							if (response.optString("status").equals("n")) {
								toast(response.optString("info"));
							} else if (request == requests) {
								JSONArray rootJson = new JSONArray(response
										.optString("products"));
								for (int i = 0; i < rootJson.length(); i++) {
									product = new Product();
									product.setId(Integer.parseInt(rootJson
											.optJSONObject(i)
											.optString("_id")));
									product.setName(rootJson.optJSONObject(i)
											.optString("g_name"));
									// g_price must be numeric. A bad price or _id jumps to the
									// catch, which shows the products already added to list
									// and tells the user.
									product.setPrice(Double.valueOf(rootJson
											.optJSONObject(i)
											.optString("g_price")));
									product.setImag(rootJson.optJSONObject(i)
											.optString("g_img")
											.replaceAll("\\\\", ""));
									product.setG_yprice(rootJson
											.optJSONObject(i)
											.optString("g_yprice"));
									// Each product starts with a quantity of 1 and unselected.
									product.setNum(1);
									product.setChoosed(false);
									list.add(product);
								}
								listadapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							listadapter.notifyDataSetChanged();
							toast("数据加载失败");
							categoryOk();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// A network failure ends the animation without a message.
						categoryOk();
					}

					@Override
					public void onFinish(String url) {
						// Closes the animation after every outcome, including a stale answer that
						// added nothing.
						categoryOk();
					}
				});
	}

	private void categoryOk() {
		// Cases 0 and 1 both close a refresh.
		switch (category) {
		case 0:
			prl_category.refreshFinish(0);
			break;
		case 1:
			prl_category.refreshFinish(0);
			break;
		case 2:
			prl_category.loadmoreFinish(0);
			// With itemn 16 and 32 items after the page, the grid scrolls to position 16, the
			// first new product; an empty page leaves the scroll position unchanged.
			if (list.size() > itemn) {
				gv.smoothScrollToPosition(itemn);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
