/*
 * Shows one category's products as a side list of subtypes and a two-column grid of products for
 * the selected subtype, fetched 10 at a time in the chosen sort order. The type request runs
 * first; when it ends, the first subtype's id goes into tmid and an auto refresh starts. That
 * refresh calls PullRlRefresh, which clears the grid and calls postProducts, while load-more
 * appends the next page using the current product count as the offset. Tapping a sort tab or a
 * different subtype resets productload, clears the products and starts another auto refresh.
 * productload tells productLoadOk which indicator to close.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.ProductListAdapter;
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

public class ProductsListActivity extends BaseActivity
{
	TextView tv_all,tv_price,tv_sales,tv_popularity;
	TextView tv_title;
	ListView lv;
	GridView gv;
	PullToRefreshLayout prl_product;
	Intent intent;
	String tbid;
	String tmid="";//商品类型id
	/**
	 * Index into list_type of the newly tapped subtype and of the one currently selected; typeold
	 * starts at 0 to match postType, which marks only the first type as selected.
	 */
	int typenew = 0;
	int typeold = 0;
	String title = "";
	/**
	 * Kind of product load in progress: 0 for an initial or reset load, 1 for a pull refresh, 2
	 * for load-more.
	 */
	int productload = 0;
	ProductsHorListAdapter typeAdapter;
	ProductListAdapter productAdapter;
	List<CommodityType> list_type,listtid;
	List<Product> list_product;
	private ProgressDialog pd = null;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products_list_activity);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
		// Two columns share the width minus 100dp; for example, if dip2px gives 300 on a 1080px
		// screen, each item is (1080-300)/2 = 390px.
		mitemWidth = (mScreenWidth-dip2px(this,100))/2;
		initData();
		initView();
		initLoad();
	}

	private void initData()
	{
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		list_type = new ArrayList<CommodityType>();
		listtid = new ArrayList<CommodityType>();
		list_product = new ArrayList<Product>();
			intent = getIntent();
			tbid =  intent.getStringExtra("tid");
			// This replaces the empty list created above with the category sent by the previous
			// screen; it is null if the "listtid" extra is absent.
			listtid = (List<CommodityType>) intent.getSerializableExtra("listtid");
	}

	private void initView()
	{
		tv_title = (TextView) findViewById(R.id.head_title);
		tv_all = (TextView) findViewById(R.id.tv_plc_all);
		tv_price = (TextView) findViewById(R.id.tv_plc_price);
		tv_sales = (TextView) findViewById(R.id.tv_plc_sales);
		tv_popularity = (TextView) findViewById(R.id.tv_plc_popularity);
		lv = (ListView) findViewById(R.id.lv_plc_type);
		gv = (GridView) findViewById(R.id.content_view_plc);
		prl_product = (PullToRefreshLayout) findViewById(R.id.refresh_view_plc);
		typeAdapter = new ProductsHorListAdapter(this, list_type);
		productAdapter = new ProductListAdapter(this, list_product,1,mitemWidth);
		lv.setAdapter(typeAdapter);
		gv.setAdapter(productAdapter);
		tv_title.setText(title);
		getChangeTvn();
		tv_all.setOnClickListener(click);
		tv_price.setOnClickListener(click);
		tv_sales.setOnClickListener(click);
		tv_popularity.setOnClickListener(click);
		prl_product.setOnRefreshListener(prlistener);
		gv.setOnItemClickListener(gvlistener);
		lv.setOnItemClickListener(lvlistener);
	}

	private void initLoad()
	{
		// list_type was just created empty in initData, so when called from onCreate this always
		// posts the type request.
		if(list_type.size()==0)
		{
			productload = 0;
			postType();
		}
	}

	String sort = "";

	public void getChangeTvn()
	{
		// tvn codes are 0 for all, 1 for popularity, 2 for sales, and 3 or 4 for the two price
		// directions, which both highlight the price tab.
		tv_all.setTextColor(getResources().getColor(tvn == 0 ?R.color.blue_light:R.color.light_gray));
		tv_popularity.setTextColor(getResources().getColor(tvn == 1 ?R.color.blue_light:R.color.light_gray));
		tv_sales.setTextColor(getResources().getColor(tvn == 2 ?R.color.blue_light:R.color.light_gray));
		tv_price.setTextColor(getResources().getColor(tvn == 3||tvn==4 ?R.color.blue_light:R.color.light_gray));
	}

	private void PullRlRefresh()
	{
		productload=1;
		list_product.clear();
		// A non-empty tmid means a subtype is chosen, so its products are fetched; otherwise the
		// types are requested again, and their onFinish sets tmid and starts another refresh.
		if(!tmid.equals("")&&tmid!=null)
		{
			postProducts();
		}else
		{
			postType();
		}
			
	}

	private void PullRlLoadMore()
	{
		// The list is not cleared, so the next page is appended and the offset sent is the current
		// product count.
		productload=2;
		postProducts();
	}

	 // Listener
	 View.OnClickListener click = new View.OnClickListener()
	 {
	 @Override
	 public void onClick(View v)
	 {
	 switch (v.getId())
	 {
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
		 // Price alternates between two codes: from any other tab or from 4 it sends "minmoney"
		 // and becomes 3; from 3 it sends "maxmoney" and becomes 4.
		 sort = tvn==3?"maxmoney":"minmoney";
		 changeTvnLaod(tvn==3?4:3);
		 break;
	 }
	 }
	 };
	 
	int tvn = 0;
	private void changeTvnLaod(int n)
	{
		// Tapping the tab already selected does nothing, except the price tab, which always
		// switches between codes 3 and 4.
		if(tvn !=n)
		{
			tvn = n;
			getChangeTvn();
			// Resetting to mode 0 and clearing the list makes the refresh start from offset 0 with
			// the new sort order.
			productload = 0;
			list_product.clear();
			prl_product.autoRefresh();
		}
	}
	 
	 
	// Listener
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

		AdapterView.OnItemClickListener lvlistener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				typenew = position;
				// tmid is set before the comparison, so tapping the current subtype only reassigns
				// the same id and does not reload.
				tmid = list_type.get(position).get_id();
				if (typenew != typeold)
				{
					// The highlight moves from the old index to the new one, keeping exactly one
					// subtype selected.
					list_type.get(typeold).setSelected(false);
					list_type.get(typenew).setSelected(true);
					typeAdapter.notifyDataSetChanged();
					productload = 0;
					list_product.clear();
					prl_product.autoRefresh();
					typeold = typenew;
					// Scrolls the grid back to the top for the new subtype's products.
					gv.setSelection(0);
				}
			}
		};

		AdapterView.OnItemClickListener gvlistener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				intent = new Intent();
				intent.setClass(ProductsListActivity.this, ProductDetailsActivity2.class);
				// The numeric product id is sent as a string extra.
				intent.putExtra("pid", ""+list_product.get(position).getId());
				startActivity(intent);
			}
		};

		int mScreenHeight = 0;
		int mScreenWidth = 0;
		int mitemWidth = 0;
		int itemN = 0;
		
	CommodityType comtype;
	public void postType()
	{
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("typeid", tbid));

		// TreeMap keeps the keys in alphabetical order (appid, sign, typeid), and the signature is
		// built from appid then typeid, matching that order.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("typeid", tbid);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		CusHttpUtil.post("http://api.shop.example/app/products_app/product_type?", params, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				try
				{
					if (response.optString("status").equals("n"))
					{
						// With no subtypes, the category passed from the previous screen becomes
						// the only entry in the list.
						list_type.add(listtid.get(0));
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
							comtype.setSelected(i==0);
							list_type.add(comtype);
						}
					}
					typeAdapter.notifyDataSetChanged();
				} catch (Exception e)
				{
				}
			}

			@Override
			public void onFailure(Throwable error)
			{
			}
			
			public void onFinish(String url)
			{
			      // When at least one type is present, the first one's id becomes tmid and the
			      // auto refresh loads its products.
			      if (list_type.size() != 0)
				    {
						tmid = list_type.get(0).get_id();
						prl_product.autoRefresh();
				    }
			}
		});
	}
		
	Product product;
	private void postProducts()
	{
		// Records the product count before this page arrives so that productLoadOk can scroll to
		// the first new item.
		itemN = list_product.size();
		 // The signed pairs follow the same alphabetical key order as the TreeMap. As an example
		 // of the paging, with 20 products shown the request is offset 20, limit 10, which asks
		 // for items 21 to 30.
		 String sign = Sign.sign(SignPut.put("appid","YOUR_APP_ID")+ SignPut.put("limit","10")+
		 SignPut.put("offset",list_product.size() + "")+SignPut.put("sort",sort)+SignPut.put("typeid", tmid));
		 TreeMap<String, String> params = new TreeMap<String, String>();
		 params.put("typeid", tmid);
		 params.put("limit", "10");
		 params.put("offset", list_product.size()+"");
		 params.put("sort", sort);
		 params.put("appid", "YOUR_APP_ID");
		 params.put("sign", sign);
		 CusHttpUtil.post("http://api.shop.example/app/products_app/products?", params, new JsonHttpResponseHandler()
		  {
		 @Override
		 public void onSuccess(JSONObject response)
		 {
			 Log.d("dev", ".............response="+response);
		  try
		  {
		   if (response.optString("status").equals("n"))
		   {
			   // When the only subtype has no products, the type list is emptied, which hides the
			   // fallback entry.
			   if(list_type.size()==1)
			   {
				   list_type.clear();
				   typeAdapter.notifyDataSetChanged();
			   }
		    toast(response.optString("info"));
		   } else
		   {
		    JSONArray rootJson = new JSONArray(response.optString("products"));
		    for (int i = 0; i < rootJson.length(); i++)
			    {
							   product = new Product();
							   // parseInt and Double.valueOf throw on non-numeric text, which
							   // leads to the failure toast and closes the indicator.
							   product.setId(Integer.parseInt(rootJson.optJSONObject(i).optString("_id")));
						       product.setName(rootJson.optJSONObject(i).optString("g_name"));
						       product.setPrice(Double.valueOf(rootJson.optJSONObject(i).optString("g_price")));
						       product.setImag(rootJson.optJSONObject(i).optString("g_img").replaceAll("\\\\", ""));
						       product.setG_yprice(rootJson.optJSONObject(i).optString("g_yprice"));
						       list_product.add(product);
			    }
		    productAdapter.notifyDataSetChanged();
		   }
		  } catch (Exception e)
		  {
			  toast("数据加载失败");
			  productLoadOk();
		  }
		 }
		
		 @Override
		 public void onFailure(Throwable error)
		 {
			   if(list_type.size()==1)
			   {
				   list_type.clear();
				   typeAdapter.notifyDataSetChanged();
			   }
			   productLoadOk();
		 }
		 
		public void onFinish(String url)
		 {
			productLoadOk();
		 }
		});
	}
	
	private void productLoadOk()
	{
		switch(productload)
		{
			case 0:
				prl_product.refreshFinish(0);
				break;
			case 1:
				prl_product.refreshFinish(0);
				break;
				
			case 2:
				prl_product.loadmoreFinish(0);
				// Scrolls to the first newly loaded item; for example, with itemN 20 and 30
				// products now, it scrolls to position 20, and an empty page causes no scroll.
				if(list_product.size()>itemN)
				{
					gv.smoothScrollToPosition(itemN);
				}
				break;
		}
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		ImageUtil.initClear();
	}
}
