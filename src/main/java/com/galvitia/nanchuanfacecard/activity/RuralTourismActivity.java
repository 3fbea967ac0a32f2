/*
 * Shows a ListView of categories and a pull-to-refresh grid of sellers for the selected category.
 * Loading is chained: postType fetches the categories for the fixed tbid, and its onFinish selects
 * the first one and asks the layout to autoRefresh. The refresh and load-more callbacks then call
 * PullRlRefresh and PullRlLoadMore, which call postProducts to page ten sellers at a time, using
 * the current list size as the offset. productload records whether the pending load is initial
 * (0), a pull refresh (1) or a load-more (2), so productLoadOk can end the right spinner. Tapping
 * a grid cell opens EntertainmentKTV with the seller id and category id.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.ProductsHorListAdapter;
import com.galvitia.nanchuanfacecard.adapter.RuralAdapter;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.model.IntegralStoreModel;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuralTourismActivity extends BaseActivity {

	ListView lv;
	GridView gv;

	ProductsHorListAdapter typeAdapter;
	List<CommodityType> list_type;
	CommodityType comtype;

	RuralAdapter productAdapter;
	List<IntegralStoreModel> list_product;
	IntegralStoreModel product;

	PullToRefreshLayout prl_product;

	TextView tv_all;
	TextView tv_popularity;
	TextView tv_sales;
	TextView tv_price;

	String tbid;
	ImageView goback;

	Intent intent;
	TextView tv_title;

	private ProgressDialog pd = null;

	/**
	 * tmid stays empty until categories arrive; PullRlRefresh checks for empty to decide between
	 * reloading categories and reloading sellers.
	 */
	String tmid = "";

	/**
	 * typeold is the highlighted category index and typenew is the last tapped one; both start at
	 * 0, matching postType marking item 0 selected.
	 */
	int typenew = 0;
	int typeold = 0;

	String title = "";
	/**
	 * 0 means a first or filter-triggered load, 1 a pull refresh and 2 a load-more; productLoadOk
	 * reads it.
	 */
	int productload = 0;
	/**
	 * tvn is 0 for all, 1 for renqi, 2 for number, 3 for minmoney and 4 for maxmoney, as set in
	 * click; sort holds the matching key.
	 */
	int tvn = 0;
	String sort = "";

	int mScreenHeight = 0;
	int mScreenWidth = 0;
	int mitemWidth = 0;
	/**
	 * The list size saved before each postProducts, used after a load-more to scroll to the first
	 * new item.
	 */
	int itemN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rural_tourism);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mScreenWidth = outMetrics.widthPixels;
		// Each cell is half the width left after 100dp; for example, if dip2px gives 300 on a
		// 1080px screen, the cell is (1080 - 300) / 2 = 390px.
		mitemWidth = (mScreenWidth - dip2px(this, 100)) / 2;

		// initData must come first because initView builds the adapters around the lists it
		// creates.
		initData();
		initView();
		initLoad();
	}

	private void initView() {
		goback = (ImageView) findViewById(R.id.rural_tourism_backto);
		lv = (ListView) findViewById(R.id.rural_tourism_type);
		gv = (GridView) findViewById(R.id.content_view_rural_tourism);
		prl_product = (PullToRefreshLayout) findViewById(R.id.refresh_view_rural_tourism);

		typeAdapter = new ProductsHorListAdapter(this, list_type);
		productAdapter = new RuralAdapter(this, list_product,mitemWidth);

		lv.setAdapter(typeAdapter);
		gv.setAdapter(productAdapter);

		prl_product.setOnRefreshListener(prlistener);
		gv.setOnItemClickListener(gvlistener);
		lv.setOnItemClickListener(lvlistener);
		goback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");

		list_type = new ArrayList<CommodityType>();
		list_product = new ArrayList<IntegralStoreModel>();
		tbid = "974";
	}

	private void initLoad() {
		// Categories are fetched only when none are loaded; productload 0 makes productLoadOk end
		// a refresh rather than a load-more.
		if (list_type.size() == 0) {
			productload = 0;
			postType();
		}

	}

	public void getChangeTvn() {
		// Colors the label of the current sort; both price states, 3 and 4, light the price label.
		tv_all.setTextColor(getResources().getColor(tvn == 0 ? R.color.blue_light : R.color.light_gray));
		tv_popularity.setTextColor(getResources().getColor(tvn == 1 ? R.color.blue_light : R.color.light_gray));
		tv_sales.setTextColor(getResources().getColor(tvn == 2 ? R.color.blue_light : R.color.light_gray));
		tv_price.setTextColor(getResources().getColor(tvn == 3 || tvn == 4 ? R.color.blue_light : R.color.light_gray));
	}

	OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_plc_all:
				sort = "";
				changeTvnLaod(0);
				break;
			case R.id.tv_plc_popularity:
				sort = "renqi";
				changeTvnLaod(1);
				break;
			case R.id.tv_plc_sales:
				sort = "number";
				changeTvnLaod(2);
				break;
			case R.id.tv_plc_price:
				// A second tap on price flips direction: from 3 (minmoney) it goes to 4
				// (maxmoney), and from any other state, including 4, it goes to 3.
				sort = tvn == 3 ? "maxmoney" : "minmoney";
				changeTvnLaod(tvn == 3 ? 4 : 3);
				break;
			default:
				break;
			}
		}
	};

	OnRefreshListener prlistener = new OnRefreshListener() {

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
		// The list is emptied before the request, so postProducts sends offset 0 and the grid is
		// blank while it reloads.
		productload = 1;
		list_product.clear();
		productAdapter.notifyDataSetChanged();
		// With no category chosen yet, a pull fetches the categories again, and their onFinish
		// starts the seller load.
		if (tmid.equals("") || tmid == null) {
			postType();
		} else
			postProducts();

	}

	private void PullRlLoadMore() {
		// Existing items are kept, so the offset equals the current count; with 20 items loaded,
		// offset 20 asks for the next ten, which are appended.
		productload = 2;
		postProducts();
	}

	private void changeTvnLaod(int n) {
		// Tapping the active sort again does nothing; otherwise the grid is cleared and
		// autoRefresh starts a fresh load.
		if (tvn != n) {
			tvn = n;
			productload = 0;
			list_product.clear();
			prl_product.autoRefresh();
		}
	}

	OnItemClickListener lvlistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			typenew = position;
			// tmid is set even when the same category is tapped again, but only a change of index
			// reloads.
			tmid = list_type.get(position).get_id();
			if (typenew != typeold) {
				list_type.get(typeold).setSelected(false);
				list_type.get(typenew).setSelected(true);
				typeAdapter.notifyDataSetChanged();
				productload = 0;
				list_product.clear();
				prl_product.autoRefresh();
				// typeold is updated so the next tap compares against this category, and
				// setSelection(0) returns the grid to the top.
				typeold = typenew;
				gv.setSelection(0);
			}
		}
	};

	OnItemClickListener gvlistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			intent = new Intent();
			intent.setClass(RuralTourismActivity.this, EntertainmentKTV.class);
			// position indexes list_product directly, so the grid's adapter must show that list in
			// the same order.
			intent.putExtra("id",list_product.get(position).getId());   
			intent.putExtra("bespeakid", tmid);
			startActivity(intent);
		}
	};

	public void postType() {
		// The signed string has appid and then bespeakid, the same order the TreeMap gives the
		// request parameters.
		final String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("bespeakid", tbid));
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("bespeakid", tbid);
		map.put("appid", "YOUR_APP_ID");
		map.put("sign", sign);

		CusHttpUtil.post("http://api.facecard.example/app/bespeaks/tourism_type", map, new JsonHttpResponseHandler() {

			public void onSuccess(JSONObject response) {
				try {
					// Any status other than "n", including a missing one, is parsed as success;
					// info must hold a JSON array string, or the JSONArray constructor throws into
					// the catch.
					if (!response.optString("status").equals("n")) {
						list_type.clear();
						JSONArray rootJson = new JSONArray(response.optString("info"));
						for (int i = 0; i < rootJson.length(); i++) {
							comtype = new CommodityType();
							comtype.set_id(rootJson.optJSONObject(i).optString("bespeakid"));
							comtype.setG_t_name(rootJson.optJSONObject(i).optString("name"));
							// Only the first category starts highlighted.
							comtype.setSelected(i == 0);
							list_type.add(comtype);
						}
					}
					typeAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					typeAdapter.notifyDataSetChanged();
					toast("数据加载失败");
				}
			}

			public void onFailure(Throwable e) {

			}

			public void onFinish(String content) {
				// Whatever list_type holds at this point decides the next step: with categories,
				// the first one becomes tmid and the seller load starts; with none, the spinner
				// just ends.
				if (list_type.size() != 0) {
					tmid = list_type.get(0).get_id();
					prl_product.autoRefresh();
				} else
					productLoadOk();
			}

		});
	}

	private void postProducts() {
		// itemN and the offset both come from the current list size, and for a refresh the list
		// has already been cleared, so both are 0.
		itemN = list_product.size();
		// Keys are appended alphabetically (appid, bespeakid, limit, offset, type) to match the
		// TreeMap order, and limit 10 sets the page size.
		String sign_str = SignPut.put("appid", "YOUR_APP_ID");
		sign_str += SignPut.put("bespeakid", tmid);
		sign_str += SignPut.put("limit", "10");
		sign_str += SignPut.put("offset", list_product.size() + "");
		sign_str += SignPut.put("type", "2");
		final String sign = Sign.sign(sign_str);

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("bespeakid", tmid);
		map.put("type", "2");
		map.put("limit", "10");
		map.put("offset", list_product.size() + "");
		map.put("sign", sign);
		map.put("appid", "YOUR_APP_ID");
		CusHttpUtil.post("http://api.facecard.example/app/bespeaks/seller", map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject res) {
				try {
					if (res.optString("status").equals("n")) {
						// On status "n", a list holding a single category is cleared, and the
						// server's info message is shown.
						if (list_type.size() == 1) {
							list_type.clear();
							typeAdapter.notifyDataSetChanged();
						}
						toast(res.optString("info"));
					} else {
						// 刷新前已清空列表，加载更多时追加到末尾
						JSONArray rootJson = new JSONArray(res.optString("shop"));
						for (int i = 0; i < rootJson.length(); i++) {
							product = new IntegralStoreModel();
							product.setId(rootJson.optJSONObject(i).optString("id"));
							product.setName(rootJson.optJSONObject(i).optString("name"));
							product.setRebate(rootJson.optJSONObject(i).optString("discount"));
							product.setPhone(rootJson.optJSONObject(i).optString("mobile"));
							product.setAddress(rootJson.optJSONObject(i).optString("address"));
							product.setImg(rootJson.optJSONObject(i).optString("bimgs_url"));
							product.setOld_price(rootJson.optJSONObject(i).optString("oldprice"));
							product.setNew_price(rootJson.optJSONObject(i).optString("newprice"));
							list_product.add(product);
						}
						productAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					toast("数据加载失败");
					productLoadOk();
				}
			}

			@Override
			public void onFailure(Throwable e) {
				if (list_type.size() == 1) {
					list_type.clear();
					typeAdapter.notifyDataSetChanged();
				}
				productLoadOk();
			}

			@Override
			public void onFinish(String content) {
				// Ends the spinner for the mode stored in productload.
				productLoadOk();
			}

		});
	}

	private void productLoadOk() {
		// Cases 0 and 1 both end a refresh. Only case 2 ends a load-more, and when new items
		// arrived it scrolls to the first one; with itemN 10 and 20 items, it scrolls to position
		// 10.
		switch (productload) {
		case 0:
			prl_product.refreshFinish(0);
			break;
		case 1:
			prl_product.refreshFinish(0);
			break;
		case 2:
			prl_product.loadmoreFinish(0);
			if (list_product.size() > itemN)
				gv.smoothScrollToPosition(itemN);
			break;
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
