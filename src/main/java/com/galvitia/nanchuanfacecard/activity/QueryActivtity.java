/*
 * A keyword search screen. Typing in the box, or tapping one of ten hot-search labels (which fills
 * the box), posts the keyword to a count endpoint; the reply becomes two suggestion rows, products
 * first and shops second, each with its match count. Picking a row stores its index in typen and
 * asks the pull-to-refresh layout to refresh, and postList then routes to postProduct or postShop.
 * Each of those fetches 10 rows starting at offset results.size() and appends them to results,
 * which the grid shows. The category field records what started a request, so productLoadOk can
 * end the matching animation.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.QueryListAdapter;
import com.galvitia.nanchuanfacecard.adapter.SearchAdapter;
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

public class QueryActivtity extends BaseActivity {

	GridView gv;
	QueryListAdapter resultAdapter;// 搜索结果
	SearchAdapter adapter; // 搜索建议
	PullToRefreshLayout prl_category;

	/**
	 * Exactly ten hot-search labels; initView fills all ten slots and setTvrs loops over indexes 0
	 * to 9, so the size must match the layout ids.
	 */
	TextView tv[] = new TextView[10];
	TextView tv_ok;
	ImageView img_backto;
	LinearLayout ll_rs; // 热门搜索
	ListView lv_list; // 搜索建议
	EditText et_search;
	/**
	 * The current keyword, shared by the text watcher, the OK button and every request builder;
	 * each request reads it when it is built, and postType's reply handler compares against it.
	 */
	String search = ""; // 搜索关键字
	Product product;
	Intent intent;

	/**
	 * Suggestion rows for SearchAdapter; a successful postType reply fills it with two rows.
	 */
	List<Product> list;
	/**
	 * Grid rows for QueryListAdapter; its size also serves as the paging offset sent to the
	 * server.
	 */
	List<Product> results;
	/**
	 * 0 before any request, 1 for a pull refresh, 2 for load more; productLoadOk reads it to pick
	 * which animation to finish.
	 */
	int category = 0;
	/**
	 * 0 for products, 1 for shops; lvlistener sets it from the clicked suggestion index, which
	 * works because postType adds the product row before the shop row.
	 */
	int typen = 0;
	/**
	 * Shop type codes accepted by changeShop; the grid click handler branches on the same three
	 * values.
	 */
	String[] typeid = { "960","961","972" };
	/**
	 * Set to the number of rows held before a request, so after a load-more the grid can scroll to
	 * the first new row.
	 */
	int itemN = 0; // 加载前的item数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_activtity);
		// Must run before initView, because both adapters are built around list and results.
		initData();
		initView();
		initLoad();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}

	private void initData() {
		list = new ArrayList<Product>();
		results = new ArrayList<Product>();
	}

	private void initView() {
		gv = (GridView) findViewById(R.id.gv_query_category);
		resultAdapter = new QueryListAdapter(this, results);
		gv.setAdapter(resultAdapter);
		gv.setOnItemClickListener(gvlistener);
		prl_category = (PullToRefreshLayout) findViewById(R.id.refresh_view_query);
		// Pull-down is turned off, so a refresh starts only through autoRefresh in lvlistener.
		prl_category.canPullDown = false;
		prl_category.setOnRefreshListener(prlistener);

		tv[0] = (TextView) findViewById(R.id.tv_qa_t0);
		tv[1] = (TextView) findViewById(R.id.tv_qa_t1);
		tv[2] = (TextView) findViewById(R.id.tv_qa_t2);
		tv[3] = (TextView) findViewById(R.id.tv_qa_t3);
		tv[4] = (TextView) findViewById(R.id.tv_qa_t4);
		tv[5] = (TextView) findViewById(R.id.tv_qa_t5);
		tv[6] = (TextView) findViewById(R.id.tv_qa_t6);
		tv[7] = (TextView) findViewById(R.id.tv_qa_t7);
		tv[8] = (TextView) findViewById(R.id.tv_qa_t8);
		tv[9] = (TextView) findViewById(R.id.tv_qa_t9);

		tv_ok = (TextView) findViewById(R.id.tv_qa_ok);
		img_backto = (ImageView) findViewById(R.id.img_qa_backto);
		et_search = (EditText) findViewById(R.id.et_qa_search);

		ll_rs = (LinearLayout) findViewById(R.id.ll_qa_rs);
		lv_list = (ListView) findViewById(R.id.lv_qa_list);
		adapter = new SearchAdapter(this, list);
		lv_list.setAdapter(adapter);

		img_backto.setOnClickListener(click);
		tv_ok.setOnClickListener(click);
		lv_list.setOnItemClickListener(lvlistener);

		setTvrs(); // 设置热门搜索监听
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				search = et_search.getText().toString().trim();
				// Since && binds tighter than ||, a suggestion request is sent when the keyword is
				// non-empty, or when results already holds rows even if the box was cleared;
				// otherwise the hot-search panel is shown again.
				if (!search.equals("") && search != null || results.size() != 0) {
					list.clear();
					postType();
				} else {
					hotSearchShow(true);
				}
			}
		});
	}

	private void initLoad() {

	}

	/**
	 * Clearing results and the grid before the request makes the offset 0, so the first page
	 * replaces the old rows instead of being appended.
	 */
	private void PullRlRefresh() {
		category = 1;
		results.clear();
		changeList();
		postList();
	}

	/**
	 * Keeps results, so the offset equals the current size; for example, with 20 rows held the
	 * request asks for offset 20, which is the third page of 10.
	 */
	private void PullRlLoadMore() {
		category = 2;
		postList();
	}

	private void postList() {
		if (typen == 0) {
			postProduct();
		} else {
			postShop();
		}
	}

	private void setTvrs() {
		for (int i = 0; i < 10; i++) {
			tv[i].setOnClickListener(click);
		}
	}

	private void hotSearchShow(Boolean show) {
		ll_rs.setVisibility(show ? View.VISIBLE : View.GONE);
		lv_list.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * Returns true when bespeakId equals any entry of typeid; for example "961" gives true and an
	 * empty string gives false.
	 */
	private boolean changeShop(String bespeakId) {
		boolean change = false;
		for (int i = 0; i < typeid.length; i++) {
			if (bespeakId.equals(typeid[i])) {
				change = true;
			}
		}
		return change;
	}

	private void changeList() {
		// Points the adapter at the results list again before notifying, so the grid redraws from
		// the same list the requests append to.
		resultAdapter.list = results;
		resultAdapter.notifyDataSetChanged();
	}

	/******************************************************************************************************/
	/************************************************* 下拉刷新 *******************************************/
	/******************************************************************************************************/
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				return;
			}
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

	AdapterView.OnItemClickListener lvlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			results.clear();
			// The clicked row index becomes the search kind: row 0 is products and row 1 is shops.
			typen = position;
			// results was cleared first, so the list that follows starts from offset 0.
			prl_category.autoRefresh();
			lv_list.setVisibility(View.GONE);
		}
	};

	AdapterView.OnItemClickListener gvlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			intent = new Intent();
			// Products open the product detail screen with "pid". Shops choose their screen by the
			// type code stored in details: 960 opens the hotel screen, while 961 and 972 share the
			// KTV screen, which gets "bespeakid" so it can tell the two apart.
			if (typen == 0) {
				intent.setClass(QueryActivtity.this, ProductDetailsActivity2.class);
				intent.putExtra("pid", results.get(position).getId() + "");
			} else if(typen == 1) {
				if (results.get(position).getDetails().equals("960")) {
					intent.setClass(QueryActivtity.this, HotelDetails.class);
					intent.putExtra("id", results.get(position).getId() + "");
				}else if(results.get(position).getDetails().equals("961")){
					intent.setClass(QueryActivtity.this, EntertainmentKTV.class);
					intent.putExtra("id",results.get(position).getId() + "");
					intent.putExtra("bespeakid","961");
				}else if(results.get(position).getDetails().equals("972")){
					intent.setClass(QueryActivtity.this, EntertainmentKTV.class);
					intent.putExtra("id",results.get(position).getId() + "");
					intent.putExtra("bespeakid","972");
				}
			}
			startActivity(intent);
		}
	};

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_qa_backto:
				finish();
				break;
			case R.id.tv_qa_t0:
				et_search.setText(tv[0].getText().toString());
				break;
			case R.id.tv_qa_t1:
				et_search.setText(tv[1].getText().toString());
				break;
			case R.id.tv_qa_t2:
				et_search.setText(tv[2].getText().toString());
				break;
			case R.id.tv_qa_t3:
				et_search.setText(tv[3].getText().toString());
				break;
			case R.id.tv_qa_t4:
				et_search.setText(tv[4].getText().toString());
				break;
			case R.id.tv_qa_t5:
				et_search.setText(tv[5].getText().toString());
				break;
			case R.id.tv_qa_t6:
				et_search.setText(tv[6].getText().toString());
				break;
			case R.id.tv_qa_t7:
				et_search.setText(tv[7].getText().toString());
				break;
			case R.id.tv_qa_t8:
				et_search.setText(tv[8].getText().toString());
				break;
			case R.id.tv_qa_t9:
				et_search.setText(tv[9].getText().toString());
				break;
			case R.id.tv_qa_ok:
				search = et_search.getText().toString().trim();
				// An empty box falls back to the hint text as the keyword.
				if (search.equals("")) {
					search = et_search.getHint().toString().trim();
				}
				postType();
				break;
			}
		}
	};

	/******************************************************************************************************/
	/******************************************** 数据获取 *************************************************/
	/******************************************************************************************************/
	// 联网筛选与搜索关键字有相关的类型
	private void postType() {
		list.clear();
		// Captures the keyword at request time. The reply is used only if list is still empty and
		// the keyword has not changed, so a late reply is dropped. For example, if the reply for
		// "a" arrives after the user has typed "ab", then "a" does not equal "ab" and it is
		// ignored.
		final String name = search; // 本次请求的关键字
		// The signed string joins the fields in key order (appid, name), which matches the sorted
		// TreeMap parameters.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("name", search));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("name", search);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);

		CusHttpUtil.post("http://api.example/app/select/select_count?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Log.d("query", "response=" + response);
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						if (list.size() == 0 && name.equals(search)) { // 只取当前关键字的结果
							product = new Product();
							product.setName(search + "(商品)");
							// A missing or non-numeric count makes Integer.valueOf throw; the
							// catch below then shows the load-failure toast.
							product.setNum(Integer.valueOf(response.optString("product_num")));
							list.add(product);

							product = new Product();
							product.setName(search + "(店铺)");
							product.setNum(Integer.valueOf(response.optString("shop_num")));
							list.add(product);

							adapter.notifyDataSetChanged();
							hotSearchShow(false);
						}
					}
				} catch (Exception e) {
					toast("数据加载失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onFinish(String url) {
			}
		});
	}

	// 联网获取商品列表数据
	private void postProduct() {
		// Both itemN and the offset come from the row count before this page arrives.
		itemN = results.size();
		// Fixes the kind to products, so grid clicks open the product detail screen.
		typen = 0;
		// The signed fields are joined in alphabetical key order (appid, limit, name, offset,
		// type), the same order the TreeMap keeps.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("limit", "10") + SignPut.put("name", search) + SignPut.put("offset", results.size() + "") + SignPut.put("type", "product"));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("name", search);
		params.put("type", "product");
		params.put("limit", "10");
		params.put("offset", results.size() + "");
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);

		CusHttpUtil.post("http://api.example/app/select/select_list?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Log.d("query", "response=" + response);
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						JSONArray rootJson = new JSONArray(response.optString("select"));
						for (int i = 0; i < rootJson.length(); i++) {
							product = new Product();
							product.setId(Integer.parseInt(rootJson.optJSONObject(i).optString("_id")));
							product.setName(rootJson.optJSONObject(i).optString("g_name"));
							product.setB_phone("");
							// Backslashes are stripped from the returned image path before it is
							// appended to the image base address.
							product.setImag("http://api.example/gift_imgs/" + rootJson.optJSONObject(i).optString("g_img").replaceAll("\\\\", ""));
							product.setG_yprice("¥" + rootJson.optJSONObject(i).optString("g_price"));
							// The product type id is kept in details.
							product.setDetails(rootJson.optJSONObject(i).optString("g_type_id"));
							results.add(product);
						}
						changeList();
					}
				} catch (Exception e) {
					// A parse failure still ends the refresh or load-more animation.
					productLoadOk();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				productLoadOk();
			}

			@Override
			public void onFinish(String url) {
				// onFinish also calls productLoadOk, so it can run more than once for a single
				// request.
				productLoadOk();
			}
		});
	}

	// 联网获取店铺列表数据
	private void postShop() {
		itemN = results.size();
		// Fixes the kind to shops, so grid clicks choose the shop detail screen.
		typen = 1;
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("limit", "10") + SignPut.put("name", search) + SignPut.put("offset", results.size() + "") + SignPut.put("type", "shop"));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("name", search);
		params.put("type", "shop");
		params.put("limit", "10");
		params.put("offset", results.size() + "");
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);

		CusHttpUtil.post("http://api.example/app/select/select_list?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Log.d("query", "response=" + response);
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						JSONArray rootJson = new JSONArray(response.optString("select"));
						for (int i = 0; i < rootJson.length(); i++) {
							// Only shops whose bespeakid is in typeid are kept, so a page of 10
							// can add fewer than 10 rows.
							if(changeShop(rootJson.optJSONObject(i).optString("bespeakid"))){
								product = new Product();
								product.setId(Integer.parseInt(rootJson.optJSONObject(i).optString("id")));
								product.setName(rootJson.optJSONObject(i).optString("name"));
								product.setB_phone(rootJson.optJSONObject(i).optString("mobile"));
								product.setImag("http://api.example/shop_imgs/" + rootJson.optJSONObject(i).optString("bimgs_url").replaceAll("\\\\", ""));
								product.setG_yprice(rootJson.optJSONObject(i).optString("discount"));
								// details holds bespeakid, which the grid click handler uses to
								// choose the detail screen.
								product.setDetails(rootJson.optJSONObject(i).optString("bespeakid"));
								results.add(product);
							}
						}
						changeList();
					}
				} catch (Exception e) {
					productLoadOk();
				}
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

	/**
	 * Categories 0 and 1 both end the refresh. Category 2 ends load-more and scrolls only if rows
	 * were added; for example, with itemN 10 and 18 rows now held, it scrolls to position 10.
	 */
	private void productLoadOk() {
		switch (category) {
		case 0:
			prl_category.refreshFinish(0);
			break;
		case 1:
			prl_category.refreshFinish(0);
			break;
		case 2:
			prl_category.loadmoreFinish(0);
			if (results.size() > itemN) {
				gv.smoothScrollToPosition(itemN);
			}
			break;
		}
	}

}
