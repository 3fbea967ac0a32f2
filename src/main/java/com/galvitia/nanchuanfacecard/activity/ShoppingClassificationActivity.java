/*
 * Shows a shop category browser with a list of types and a grid of the selected type's subtypes.
 * The "hid" extra is the parent id for the first request. Once the type list arrives, its first
 * row is selected, its id goes into tbid, and autoRefresh starts the subtype request. Tapping
 * another type moves the selection flag, empties the grid and refreshes again. Tapping a grid cell
 * opens ShoppingCommodityListActivity with that cell's id as "tid". Both requests go to the same
 * endpoint with the same signing and differ only in the typeid sent.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.DeliciousFoodAdapter;
import com.galvitia.nanchuanfacecard.adapter.ProductsHorListAdapter;
import com.galvitia.nanchuanfacecard.base.CommodityType;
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

public class ShoppingClassificationActivity extends BaseActivity {
	List<CommodityType> list_type;
	List<Product> list_product;
	ListView lv;
	GridView gv;
	PullToRefreshLayout prl_product;
	Intent intent;
	CommodityType comtype;
	Product product;
	/**
	 * Parent type id from the launching intent, sent as typeid when the type list is loaded.
	 */
	String hid;
	ProductsHorListAdapter typeAdapter;
	DeliciousFoodAdapter productAdapter;
	private ProgressDialog pd = null;
	/**
	 * Id of the selected type, sent as typeid by postProducts; it stays empty until the type list
	 * has loaded or a row is tapped, and while empty PullRlRefresh reloads the types instead.
	 */
	String tbid = "";
	/**
	 * Row indexes of the tapped type and the currently selected type; typeold also picks the type
	 * shown as the only grid cell when the product request answers with status "n".
	 */
	int typenew = 0;
	int typeold = 0;
	String title = "";
	/**
	 * Chooses the finish call in productLoadOk: 0 for the first load or a type switch, 1 for a
	 * pull-down refresh, 2 for load-more.
	 */
	int productload = 0;
	int mScreenHeight = 0;
	int mScreenWidth = 0;
	int mitemWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_classification_activity);
		// 获取屏幕尺寸
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mScreenWidth = outMetrics.widthPixels;
		// Each grid cell gets half of the width left after 100 dp; if dip2px(this, 100) returns
		// 300, a 1080-px-wide screen gives (1080 - 300) / 2 = 390 px.
		mitemWidth = (mScreenWidth - dip2px(this, 100)) / 2;
		// initData must come first because initView hands its lists to the adapters and initLoad
		// reads list_type.
		initData();
		initView();
		initLoad();
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv_scfa_type);
		gv = (GridView) findViewById(R.id.content_view_scfa);
		prl_product = ((PullToRefreshLayout) findViewById(R.id.refresh_view_scfa));
		// Both pull flags are cleared; the grid is reloaded from code through autoRefresh, after
		// the types load and on each type switch.
		prl_product.canPullDown = false;
		prl_product.canPullUp = false;
		typeAdapter = new ProductsHorListAdapter(this, list_type);
		productAdapter = new DeliciousFoodAdapter(this, list_product,
				mitemWidth);
		lv.setAdapter(typeAdapter);
		gv.setAdapter(productAdapter);

		prl_product.setOnRefreshListener(prlistener);
		gv.setOnItemClickListener(gvlistener);
		lv.setOnItemClickListener(lvlistener);

	}

	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		list_type = new ArrayList<CommodityType>();
		list_product = new ArrayList<Product>();
		intent = getIntent();
		hid = intent.getStringExtra("hid");
		title = intent.getStringExtra("title");
	}

	private void initLoad() {
		// Loads only while no types are held, so a later call does nothing once the list is
		// filled.
		if (list_type.size() == 0) {
			productload = 0;
			postType();
		}
	}

	private void PullRlRefresh() {
		// 下拉刷新
		productload = 1;
		list_product.clear();
		if (!tbid.equals("") && tbid != null) {
			postProducts();
		} else {
			postType();
		}
	}

	private void PullRlLoadMore() {
		// 加载更多
		productload = 2;
		list_product.clear();
		postProducts();
	}

	/**
	 * 获取类型信息
	 */
	public void postType() {
		// Cleared before the request so the answer replaces the list instead of appending to it.
		list_type.clear();
		// The signature covers appid and typeid in key order, the same pairs the map sends; the
		// sign value itself is put in afterwards and is not signed.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("typeid", hid));
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("typeid", hid);
		map.put("appid", "YOUR_APP_ID");
		map.put("sign", sign);
		CusHttpUtil.post("http://api.shop.example/app/products_app/product_type?", map,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// A status of "n" leaves the type list empty and shows the server's
							// info text.
							if (response.optString("status").equals("n")) {
								toast(response.optString("info"));
							} else {
								JSONArray rootJson = new JSONArray(response
										.optString("types"));
								for (int i = 0; i < rootJson.length(); i++) {
									comtype = new CommodityType();
									comtype.set_id(rootJson.optJSONObject(i)
											.optString("_id"));
									comtype.setG_t_name(rootJson
											.optJSONObject(i).optString(
													"g_t_name"));
									comtype.setParent_user_id(rootJson
											.optJSONObject(i).optString(
													"parent_user_id"));
									comtype.setPid(rootJson.optJSONObject(i)
											.optString("pid"));
									comtype.setBranch_id(rootJson
											.optJSONObject(i).optString(
													"branch_id"));
									comtype.setLogo(rootJson.optJSONObject(i)
											.optString("type_img")
											.replaceAll("\\\\", ""));
									// Only the first type starts selected, matching the tbid
									// chosen in onFinish and typeold's starting value of 0.
									comtype.setSelected(i == 0 ? true : false);
									list_type.add(comtype);
								}
								typeAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error) {

					}

					@Override
					public void onFinish(String url) {
						// Runs after success or failure; when at least one type is held, the first
						// becomes tbid and autoRefresh starts the grid reload.
						if (list_type.size() != 0) {
							tbid = list_type.get(0).get_id();
							prl_product.autoRefresh();
						}
					}
				});

	}

	/**
	 * 获取商品信息
	 */
	private void postProducts() {
		list_product.clear();
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("typeid", tbid));
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("typeid", tbid);
		map.put("appid", "YOUR_APP_ID");
		map.put("sign", sign);
		CusHttpUtil.post("http://api.shop.example/app/products_app/product_type?", map,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// With status "n", the selected type itself (at index typeold) becomes
							// the grid's only cell, so tapping it still opens the commodity list,
							// with the type's own id.
							if (response.optString("status").equals("n")) {
								product = new Product();
								// Integer.parseInt throws on a non-numeric id, which sends control
								// to the catch below.
								product.setId(Integer.parseInt(list_type.get(
										typeold).get_id()));
								product.setName(list_type.get(typeold)
										.getG_t_name());
								product.setImag(list_type.get(typeold)
										.getLogo());
								list_product.add(product);
							} else {
								JSONArray rootJson = new JSONArray(response
										.optString("types"));
								for (int i = 0; i < rootJson.length(); i++) {
									product = new Product();
									product.setId(Integer.parseInt(rootJson
											.optJSONObject(i)
											.optString("_id")));
									product.setName(rootJson.optJSONObject(i)
											.optString("g_t_name"));
									product.setImag(rootJson.optJSONObject(i)
											.optString("type_img")
											.replaceAll("\\\\", ""));
									list_product.add(product);
								}
							}

							productAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							toast("数据加载失败");
							productLoadOk();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						toast("网络异常");
						productLoadOk();

					}

					@Override
					public void onFinish(String url) {
						// Ends the pull animation whatever the outcome of the request.
						productLoadOk();
					}
				});
	}

	private void productLoadOk() {
		// Cases 0 and 1 both close a refresh; only 2 closes a load-more, and any other value
		// closes nothing.
		switch (productload) {
		case 0:
			prl_product.refreshFinish(0);
			break;
		case 1:
			prl_product.refreshFinish(0);
			break;
		case 2:
			prl_product.loadmoreFinish(0);
			break;
		}
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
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

	AdapterView.OnItemClickListener gvlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			intent = new Intent();
			intent.setClass(ShoppingClassificationActivity.this,
					ShoppingCommodityListActivity.class);
			// The id goes out as a string, which the commodity list reads back as "tid".
			intent.putExtra("tid", list_product.get(position).getId() + "");
			startActivity(intent);
		}
	};

	AdapterView.OnItemClickListener lvlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			typenew = position;
			// tbid is set even when the tapped row is already selected, but in that case nothing
			// reloads.
			tbid = list_type.get(position).get_id();
			// On a real switch the selection flags move, the grid is emptied, productload 0 makes
			// productLoadOk treat the load as a refresh, and typeold is updated last.
			if (typenew != typeold) {
				list_type.get(typeold).setSelected(false);
				list_type.get(typenew).setSelected(true);
				typeAdapter.notifyDataSetChanged();
				productload = 0;
				list_product.clear();
				prl_product.autoRefresh();
				typeold = typenew;

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
