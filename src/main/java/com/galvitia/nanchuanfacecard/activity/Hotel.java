/*
 * Shows a pull-to-refresh grid of shops, fetched ten at a time through a signed POST request.
 * onCreate prepares the shared noteList, binds it to the adapter and sends the first request. A
 * pull-down empties the list and reloads from offset zero, while a pull-up appends the next page;
 * the current list size is always used as the offset. The prebusiness field records which gesture
 * started a request, so prebusinessOk can end the matching animation once the response or failure
 * arrives. Tapping a cell passes that shop's fields to HotelDetails.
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
import com.galvitia.nanchuanfacecard.adapter.HotelAdapter;
import com.galvitia.nanchuanfacecard.model.HotelInfo;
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

/**
 * 酒店界面
 */
public class Hotel extends Activity{

	ImageView search,go_back;//搜索，返回
	HotelInfo info;
	List<HotelInfo> noteList;//集合存储数据
	GridView grid;//网格布局
	PullToRefreshLayout prl_prebusiness;//刷新，加载
	HotelAdapter adapter;
	/**
	 * RefreshMyIndent overwrites its sign parameter with a freshly computed signature, so the
	 * value of this field is not used.
	 */
	String bespeakid = "960", sign;//酒店为960
	/**
	 * Holds 0 for the initial load, 1 after a pull-down refresh and 2 after a pull-up load;
	 * prebusinessOk reads it to pick which animation to end and does nothing for 0.
	 */
	int prebusiness = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel);
		// initData must run before initView because the adapter built there wraps noteList.
		// initLoad comes last so that the request goes out with the adapter already bound.
		initData();
		initView();
		initLoad();
	}

	/**
	 * 数据加载
	 */
	private void initLoad() {
		RefreshMyIndent(bespeakid,sign);
	}

	/**
	 * 初始化数据集
	 */
	private void initData() {
		
		noteList = new ArrayList<HotelInfo>();//初始化集合

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		search = (ImageView) findViewById(R.id.head7_search);//搜索
		prl_prebusiness = (PullToRefreshLayout) findViewById(R.id.hotel_pull);//刷新，加载
		grid = (GridView) findViewById(R.id.hotel_grid1);//网格布局
		adapter = new HotelAdapter(Hotel.this, noteList);//实例化适配器
		grid.setAdapter(adapter);//绑定适配器
		prl_prebusiness.setOnRefreshListener(prlistener_prebusiness );
		go_back = (ImageView) findViewById(R.id.head7_backto);
		//点击返回
		go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Hotel.this.finish();
			}
		});
		//点击搜索
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Hotel.this,
						QueryActivtity.class);
				startActivity(intent);
			}
		});
		/**
		 * 网格控件的点击监听将有用的数据传递进下一个页面
		 * id门店的id
		 * name门店名称
		 * phone门店电话
		 * address门店地址
		 * rebate门店折扣
		 */
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Hotel.this, HotelDetails.class);
				// position indexes noteList directly, which is the same list handed to the
				// adapter, so each extra is read from the tapped row's entry.
				intent.putExtra("id",noteList.get(position).getId());
				intent.putExtra("name", noteList.get(position).getName());
				intent.putExtra("phone",noteList.get(position).getPhone());
				intent.putExtra("address", noteList.get(position).getAddress());
				intent.putExtra("rebate", noteList.get(position).getRebate());
				startActivity(intent);
			}

		});
	}
	//刷新、加载事件监听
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
	//刷新
	private void prebusinessRefresh() {
		prebusiness = 1;
		// Clearing first makes noteList.size() zero, so the following request asks for offset 0
		// and the grid empties at once instead of keeping old rows.
		noteList.clear();
		adapter.notifyDataSetChanged();
		RefreshMyIndent(bespeakid,sign);
	}
	//加载
	private void prebusinessLoadMore() {
		prebusiness = 2;
		// The list is not cleared, so the offset becomes the current size: after two pages of 10
		// rows, the request asks for offset 20 and the results are appended.
		RefreshMyIndent(bespeakid,sign);
	}
	/**
	 * 获取酒店信息传递加密后的数据
	 * sign加密后的参数值
	 * limit加载的条数
	 * offset偏移量
	 * bespeakid，appid静态参数
	 */
	private void RefreshMyIndent(String bespeakid, String sign) {
		// The signature input covers the same four parameters sent in the TreeMap below, in the
		// same alphabetical key order, with offset taken from the current list size.
		sign = Sign.sign(SignPut.put("appid", "appjk")//加密
				+ SignPut.put("bespeakid", bespeakid)
				+ SignPut.put("limit", "10")
				+ SignPut.put("offset", noteList.size()+""));
		TreeMap<String,String> params = new TreeMap<String,String>();
		params.put("sign", sign);
		params.put("limit", "10");
		params.put("offset", noteList.size()+"");
		params.put("bespeakid", bespeakid);
		params.put("appid", "appjk");
		CusHttpUtil.post("http://fd.app.example/app/bespeaks/seller",params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Any status other than "n" counts as success. The "shop" field holds the
					// array as text and is parsed into one HotelInfo per element, appended after
					// the existing rows.
					if(!response.optString("status").equals("n")){
						JSONArray rootJson = new JSONArray(response.optString("shop"));
						for(int i=0;i<rootJson.length();i++){
							info = new HotelInfo();
							info.setId(rootJson.optJSONObject(i).optString("id"));
							info.setName(rootJson.optJSONObject(i).optString("name"));
							info.setRebate(rootJson.optJSONObject(i).optString("discount"));
							info.setPhone(rootJson.optJSONObject(i).optString("mobile"));
							info.setAddress(rootJson.optJSONObject(i).optString("address"));
							info.setImg(rootJson.optJSONObject(i).optString("bimgs_url"));
							info.setOld_price(rootJson.optJSONObject(i).optString("oldprice"));
							info.setNew_price(rootJson.optJSONObject(i).optString("newprice"));
							noteList.add(info);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// A parse error shows a toast and still closes the refresh or load indicator.
					Toast.makeText(Hotel.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					prebusinessOk();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(Hotel.this, "网络异常", Toast.LENGTH_SHORT).show();
				prebusinessOk();
			}
			@Override
			public void onFinish(String url) {
				// onFinish also closes the indicator, so a successful response ends the animation
				// as well.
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
