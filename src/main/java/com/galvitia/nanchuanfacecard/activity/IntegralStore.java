/*
 * Shows a side list of categories next to a grid of points-priced products, both loaded from a
 * server with signed POST requests. On start, postType fetches the categories under the parent id
 * in tbid. Its completion makes the first category current in tmid and starts the pull-to-refresh
 * layout, whose refresh path calls postProducts for that id in pages of ten. Before each request
 * the productload flag records whether it is a first load, a pull-down or a pull-up, and
 * productLoadOk reads it to end the matching animation. Tapping a category switches tmid and
 * reloads the products; tapping a product opens its detail screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.IntegralStoreAdapter;
import com.galvitia.nanchuanfacecard.adapter.ProductsHorListAdapter;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.model.IntegralStoreModel;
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

public class IntegralStore extends BaseActivity {

	ImageView goback;
	TextView tv_title,tv_all,tv_popularity,tv_sales,tv_price;
	ListView lv;
	GridView gv;
	PullToRefreshLayout prl_product;
	private ProgressDialog pd = null;
	CommodityType comtype;
	ProductsHorListAdapter typeAdapter;
	IntegralStoreAdapter productAdapter;
	List<CommodityType> list_type;
	List<IntegralStoreModel> list_product;
	IntegralStoreModel product;
	String tmid = "";// 存储当前子分类的id
	int typenew = 0;// 当前选中类型
	int typeold = 0;// 之前选中的类型
	String tbid,title = "";
	Intent intent;
	int productload = 0;// “加载页面数据”的标志
	// productload标志说明：0：加载数据，1：下拉刷新，2：上拉加载更多
	int tvn = 0;// 当前排序条件(0综合 1人气 2销量 3低价高 4高价低)
	String sort = "";// up排序默认为空,renqi人气排序,number销量排序
	// minmoney,maxmoney价格排序;
	int mScreenHeight = 0;
	int mScreenWidth = 0;
	int mitemWidth = 0;
	int itemN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integralstore);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mScreenWidth = outMetrics.widthPixels;
		// Each grid item gets half of what is left of the screen width after 100dp. For example,
		// on a 1080px-wide screen where 100dp converts to 300px, the width is (1080 - 300) / 2 =
		// 390px, and it is passed to the product adapter.
		mitemWidth = (mScreenWidth - dip2px(this, 100)) / 2;
		
		// initData must come first because initView builds both adapters around the lists it
		// creates. initLoad comes last because postType's callbacks use typeAdapter and
		// prl_product.
		initData();
		initView();
		initLoad();
	}

	private void initView() {
		goback = (ImageView) findViewById(R.id.integralstore_backto);
		lv = (ListView) findViewById(R.id.integralstore_type);
		gv = (GridView) findViewById(R.id.content_view_integralstore);
		prl_product = (PullToRefreshLayout) findViewById(R.id.refresh_view_integralstore);
		typeAdapter = new ProductsHorListAdapter(IntegralStore.this, list_type);
		productAdapter = new IntegralStoreAdapter(IntegralStore.this, list_product,mitemWidth);
		lv.setAdapter(typeAdapter);
		gv.setAdapter(productAdapter);
		prl_product.setOnRefreshListener(prlistener);
		gv.setOnItemClickListener(gvlistener);
		lv.setOnItemClickListener(lvlistener);
		goback.setOnClickListener(new View.OnClickListener() {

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
		// Parent category id sent as typeid in the category request.
		tbid= "669";
	}

	private void initLoad() {
		// Categories are fetched only while none are loaded.
		if(list_type.size()==0){
			productload = 0;
			 postType();
		}	
	}

	// 当切换排序方式时，改变tv的颜色
	public void getChangeTvn() {
		tv_all.setTextColor(getResources().getColor(
				tvn == 0 ? R.color.blue_light : R.color.light_gray));
		tv_popularity.setTextColor(getResources().getColor(
				tvn == 1 ? R.color.blue_light : R.color.light_gray));
		tv_sales.setTextColor(getResources().getColor(
				tvn == 2 ? R.color.blue_light : R.color.light_gray));
		tv_price.setTextColor(getResources().getColor(
				tvn == 3 || tvn == 4 ? R.color.blue_light : R.color.light_gray));
	}

	// 下拉刷新
		private void PullRlRefresh() {
			productload = 1;
			list_product.clear();
			productAdapter.notifyDataSetChanged();
			// An empty tmid means no category has been chosen yet, so a pull-down retries the
			// category request instead of requesting products.
			if (tmid.equals("") || tmid==null){
				postType();
			}else{
				postProducts();
			}
				
		}



	// 上拉加载更多
		private void PullRlLoadMore() {
			// Load-more keeps the loaded items, and postProducts uses their count as the next
			// offset.
			productload = 2;
			postProducts();
		}
		
     PullToRefreshLayout.OnRefreshListener prlistener=new PullToRefreshLayout.OnRefreshListener() {
		
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			PullRlRefresh();
		}
		
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			PullRlLoadMore();
		}
	};

     // 更改排序(0综合 1人气 2销量 3低价高 4高价低)
 	private void changeTvnLaod(int n) {
 		// Tapping the sort that is already active does nothing.
 		if (tvn != n) {
 			tvn = n;
 			productload = 0;
 			list_product.clear();
 			prl_product.autoRefresh();
 		}
 	}
     View.OnClickListener click = new View.OnClickListener() {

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
 				// The price tab toggles. When it is currently ascending (3), it switches to 4 with
 				// "maxmoney". From any other state, it switches to 3 with "minmoney". sort is set
 				// before changeTvnLaod because both expressions must read the old tvn.
 				sort = tvn == 3 ? "maxmoney" : "minmoney";
 				changeTvnLaod(tvn == 3 ? 4 : 3);
 			}
 		}
 	};
	
	
		
		/**
		 * 获取商品分类数据
		 */
		public void postType() {
			// The signature string lists the same keys as the request, in alphabetical order,
			// which is also the order the TreeMap holds. The sign value is added to the map only
			// after it is computed.
			String sign_str = SignPut.put("appid", "appjk") + SignPut.put("typeid", tbid);
			String sign = Sign.sign(sign_str);
			TreeMap<String, String> params = new TreeMap<String, String>();
			// 传递到服务器的参数
			params.put("typeid", tbid);
			params.put("appid", "appjk");
			params.put("sign", sign);
			CusHttpUtil.post("http://fd.app.shop.example/app/products_app/product_type?", params, new JsonHttpResponseHandler() {
				public void onSuccess(JSONObject json) {
					try {
						// Any status other than "n" is handled as success. Categories are appended
						// to list_type without clearing it first.
						if (!json.optString("status").equals("n")) {
							JSONArray rootJson = new JSONArray(json.optString("types"));

							for (int i = 0; i < rootJson.length(); i++) {
								comtype = new CommodityType();
								comtype.set_id(rootJson.optJSONObject(i).optString("_id"));
								comtype.setG_t_name(rootJson.optJSONObject(i).optString("g_t_name"));
								// Only the first category is marked selected, which matches
								// typeold starting at 0.
								comtype.setSelected(i==0?true:false);
								list_type.add(comtype);

							}

						}

						typeAdapter.notifyDataSetChanged();

					} catch (Exception e) {
						// The adapter is refreshed even after a parse error, so any categories
						// added before the error are still shown.
						typeAdapter.notifyDataSetChanged();
						toast("数据加载失败");
					}
				}
				/**
				 * 
				 * 请求失败调用该方法
				 */
				@Override
				public void onFailure(Throwable throwable) {

				}

				/**
				 * 请求完成时调用该方法
				 * 
				 * @param content
				 */
				@Override
				public void onFinish(String content) {
					// This runs after success or failure. When categories exist, the first one
					// becomes the current category and a refresh starts, which loads its products;
					// otherwise the refresh ends here.
					if(list_type.size()!=0){
						tmid = list_type.get(0).get_id();
						prl_product.autoRefresh();
					}else{
						productLoadOk();
					}
				}
			});
		}
		
		
		/**
		 * 获取产品列表数据
		 */
		private void postProducts() {
			// itemN keeps the count from before this page arrives, so productLoadOk can scroll to
			// the first new item.
			itemN = list_product.size();
			// The offset is the number of products already loaded. For example, with 20 loaded,
			// offset "20" and limit "10" ask for the next ten.
			String sign_str = SignPut.put("appid", "appjk") + SignPut.put("limit", "10") + SignPut.put("offset", list_product.size() + "") + SignPut.put("typeid", tmid);
			String sign = Sign.sign(sign_str);
			TreeMap<String, String> params = new TreeMap<String, String>();
			// 传递到服务器的参数
			params.put("typeid", tmid);
			params.put("limit", "10");
			params.put("offset", list_product.size() + "");
			params.put("sign", sign);
			params.put("appid", "appjk");
			CusHttpUtil.post("http://fd.app.shop.example/app/products_app/products?", params, new JsonHttpResponseHandler() {
				public void onSuccess(JSONObject json) {
					try {
						if (json.optString("status").equals("n")) {
							// When the only category returns status "n", the category list is
							// emptied along with the message toast.
							if (list_type.size() == 1) {
								list_type.clear();
								typeAdapter.notifyDataSetChanged();
							}
							toast(json.optString("info"));
						} else {
							JSONArray rootJson = new JSONArray(json.optString("products"));

							for (int i = 0; i < rootJson.length(); i++) {
								product = new IntegralStoreModel();
								product.setId(rootJson.optJSONObject(i).optString("_id"));
								product.setName(rootJson.optJSONObject(i).optString("g_name"));
								product.setIntegral(rootJson.optJSONObject(i).optString("g_integral"));								
								// Every backslash is removed from the image path, so an escaped
								// "\/" becomes "/".
								product.setImg(rootJson.optJSONObject(i).optString("g_img").replaceAll("\\\\", ""));
								list_product.add(product);
							}
							productAdapter.notifyDataSetChanged();
						}

					} catch (Exception e) {
						toast("数据加载失败");
						productLoadOk();
					}
				}
				/**
				 * 
				 * 请求失败调用该方法
				 */
				@Override
				public void onFailure(Throwable throwable) {
					if (list_type.size() == 1) {// 只有一个分类且该请求错误时清空分类
						list_type.clear();
						typeAdapter.notifyDataSetChanged();
					}
					productLoadOk();
				}

				/**
				 * 请求完成时调用该方法
				 * 
				 * @param content
				 */
				@Override
				public void onFinish(String content) {
					// onFinish ends the refresh or load-more animation whatever the outcome.
					productLoadOk();
				}
			});
		}
		
		/**
		 * 刷新之后，并填充适配器完成之后的回调
		 */
		private void productLoadOk() {
			// Cases 0 and 1 both end a refresh, and case 2 ends a load-more. After a load-more
			// that added items, the grid scrolls to the first new one. For example, with itemN 20
			// and 30 items now loaded, it scrolls to position 20.
			switch (productload) {
			case 0:
				prl_product.refreshFinish(0);
				break;
			case 1:
				prl_product.refreshFinish(0);
				break;
			case 2:
				prl_product.loadmoreFinish(0);
				if(list_product.size()>itemN){
					gv.smoothScrollToPosition(itemN);
				}
				break;
			}		
			
		}
		
		AdapterView.OnItemClickListener gvlistener=new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 intent=new Intent();
				 intent.setClass(IntegralStore.this, ProductDetailsActivity2.class);
				 // Passes the tapped product's id as "pid", with "payfor" fixed at 3.
				 intent.putExtra("pid", list_product.get(position).getId()+"");
				 intent.putExtra("payfor", 3);
				 startActivity(intent);				
			}
		}; 
		
			AdapterView.OnItemClickListener lvlistener=new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				typenew = position;
				// tmid is updated even when the same category is tapped again; the reload below
				// happens only on a change.
				tmid = list_type.get(position).get_id();
				if (typenew != typeold) {
					// The highlight moves from the old row to the new one, so only one category
					// stays selected. typeold is updated afterwards, so the next tap clears the
					// right row.
					list_type.get(typeold).setSelected(false);
					list_type.get(typenew).setSelected(true);
					typeAdapter.notifyDataSetChanged();
					productload = 0;
					list_product.clear();
					// Products are cleared before the refresh, so the new category's list starts
					// from offset 0.
					prl_product.autoRefresh();
					typeold = typenew;
					gv.setSelection(0);
				}	
				
			}
		};
		
		

		/**
		 * 解除引用
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			ImageUtil.initClear();
		}	
}
