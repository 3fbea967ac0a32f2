/*
 * Lists food discount items in a paged grid inside a pull-to-refresh layout. onCreate builds the
 * list, then the views and the adapter over it, then starts an automatic refresh. Each pull posts
 * limit 16 with the current list size as offset and appends the reply's items when status is "y".
 * The dc field records whether a refresh or a load-more is running, so productLoadOk can close the
 * matching indicator. Tapping an item opens the merchant detail screen with that item's shop,
 * goods and picture values.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.PreferenceListAdapter;
import com.galvitia.nanchuanfacecard.model.EntertainmentInfo;
import com.galvitia.nanchuanfacecard.model.PreferenceResponse;
import com.galvitia.nanchuanfacecard.model.TypesBean;
import com.galvitia.nanchuanfacecard.oil.ui.activity.CateSearchActivity;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.view.SelectPicPopupWindow2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 美食优惠
 * 
 */
public class PreferenceFoodActivity extends BaseActivity {
	//美食模块的tv
	TextView tv_dc, tv_tg;
	//美食模块的ll
	LinearLayout ll_dc, ll_dctg;
	//美食模块的prl，gv，adpter，list<PreferenceResponse> 
	PullToRefreshLayout prl_dc;
	GridView gv_dc;
	PreferenceListAdapter adapterdc;
	List<PreferenceResponse.PreferenceBean> listdc;
	TypesBean typesBean;
	@Override
	public void hotSearch(View v) {
		// Reuses the shared intent field to open the search screen.
		intent =new Intent();
		intent.setClass(this,CateSearchActivity.class);
		startActivity(intent);
	}
	TextView dc_1, dc_3;
	LinearLayout dc_2, dc_4;
	
	SelectPicPopupWindow2 menuWindow;
	List<EntertainmentInfo> noteList;
	Intent intent;
	//默认类型
	int type = 0;
	//默认美食模块的状态
	int dc = 0;
	TextView head0_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delicious_food_activity);
		typesBean = (TypesBean) getIntent().getSerializableExtra("items");
		// initData must come first, because initView hands listdc to the adapter; initLoad needs
		// the views that initView finds.
		initData();
		initView();
		initLoad();
	}
	private void initView() {
		head0_title = (TextView) findViewById(R.id.head0_title);
		tv_dc = (TextView) findViewById(R.id.tv_dfa_dc);
		tv_tg = (TextView) findViewById(R.id.tv_dfa_tg);
		ll_dctg = (LinearLayout) findViewById(R.id.ll_dfa_dctg);
		tv_dc.setOnClickListener(click);
		tv_tg.setOnClickListener(click);
		dc_1 = (TextView) findViewById(R.id.dc_dfa_1);
		dc_3 = (TextView) findViewById(R.id.dc_dfa_3);
		dc_2 = (LinearLayout) findViewById(R.id.dc_dfa_2);
		dc_4 = (LinearLayout) findViewById(R.id.dc_dfa_4);
		ll_dc = (LinearLayout) findViewById(R.id.ll_dfa_dc);
		gv_dc = (GridView) findViewById(R.id.gv_pca_dfa_dc);
		prl_dc = (PullToRefreshLayout) findViewById(R.id.refresh_view_dfa_dc);
		adapterdc = new PreferenceListAdapter(PreferenceFoodActivity.this, listdc);
		gv_dc.setAdapter(adapterdc);

		dc_1.setOnClickListener(click);
		dc_2.setOnClickListener(click);
		dc_3.setOnClickListener(click);
		dc_4.setOnClickListener(click);
		gv_dc.setOnItemClickListener(listenerdc);
		prl_dc.setOnRefreshListener(prlistenerdc);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		listdc = new ArrayList<PreferenceResponse.PreferenceBean>();
		noteList = new ArrayList<EntertainmentInfo>();
		intent = this.getIntent();
		// Type from the caller, default 0; initLoad then resets it to 0 through setTypeChange.
		type = intent.getIntExtra("type", 0);
	}

	/**
	 * 按钮点击事件
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_dfa_dc:
				// Loads only when nothing is shown yet, so reopening the food tab keeps the pages
				// already loaded.
				if(listdc.size()==0){
					prl_dc.autoRefresh();
				}
				if(type!=0){
					setTypeChange(0);
				}

				break;
			case R.id.dc_dfa_4:
				toast("暂未开通");
				break;
			// The other registered views, tv_tg and dc_dfa_1 to dc_dfa_3, land here and do
			// nothing.
			default:
				break;
			}

		}
	};
	Gson gson = new Gson();
	/**
	 * 点击事件的实现
	 */
	AdapterView.OnItemClickListener listenerdc = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			intent = new Intent();
			intent.setClass(PreferenceFoodActivity.this,GourmetMerchantDetailsActivity3.class);
			// Each value is turned into a string by concatenation with an empty string before it
			// is put as an extra.
			intent.putExtra("mid", "" + listdc.get(position).shop_id);
			intent.putExtra("selectproduct", ""+listdc.get(position).getGoods_id());//选中的商品id
			intent.putExtra("shoplogo",""+listdc.get(position).shop_picture);//商家banner
			startActivity(intent);

		}
	};

	PullToRefreshLayout.OnRefreshListener prlistenerdc = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			PullRlRefreshdc();

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			PullRlLoadMoredc();
		}
	};

	/**
	 * 美食条目的初始化
	 */
	private void initLoad() {
		// Shows the food panel and sets its label color before the first automatic refresh.
		setTypeChange(0);
		prl_dc.autoRefresh();
	}

	private void setTypeChange(int type) {
		// Type 0 colors the food label white, and any other value colors it light blue.
		tv_dc.setTextColor(type == 0 ? getResources().getColor(R.color.white): getResources().getColor(R.color.blue_light));
		// A title given by the caller replaces the header text and hides the options view.
		if(getIntent().hasExtra("title")){
			head0_title.setText(getIntent().getStringExtra("title"));
			findViewById(R.id.options).setVisibility(View.GONE);
		}
		ll_dc.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
		this.type = type;
	}


	private void PullRlRefreshdc() {// 美食
		// State 1 tells productLoadOk to end a refresh; the list is cleared first, so the request
		// sends offset 0.
		dc = 1;
		listdc.clear();
		postProductdc();
	}

	private void PullRlLoadMoredc() {// 美食
		// State 2 ends a load-more. The list keeps its items, so the offset is the count already
		// shown, for example 16 after one full page.
		dc = 2;
		postProductdc();
	}
	
	private void postProductdc() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("limit", String.valueOf(16));
		params.put("offset", listdc.size()+"");
		params.put("appid", "YOUR_APP_ID");
		CusHttpUtil.post("http://api-two.example/api/business/pro_special_list",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						productLoadOk();
					}

					@Override
					public void onFinish(String url) {
						// onFinish also calls productLoadOk, so after a failure or a caught
						// exception the indicator is finished more than once.
						productLoadOk();

					}

					@Override
					public void onSuccess(JSONObject rootJson) {
						try {
							Log.d("debug", "response="+rootJson);
							PreferenceResponse preferenceResponse = gson.fromJson(rootJson.toString(), PreferenceResponse.class);
							// Items are appended only when status is "y", but the grid is redrawn
							// in either case.
							if("y".equals(preferenceResponse.getStatus())){
								listdc.addAll(preferenceResponse.getCont());
							}
							adapterdc.notifyDataSetChanged();
						} catch (Exception e) {
							toast("数据加载失败");
							productLoadOk();
						}
					};
				});
	}
	private void productLoadOk() {
		// dc 0, the initial value, is handled like a refresh.
		switch (dc) {
		case 1:
			prl_dc.refreshFinish(0);
			break;
		case 0:
			prl_dc.refreshFinish(0);
			break;
		case 2:
			prl_dc.loadmoreFinish(0);
			break;

		default:
			break;
		}
	}


	/**
	 * Starts a background thread that only sleeps for 2000 ms and then ends, touching no shared
	 * state.
	 */
	private void doNextSleepQuestion() {
		new Thread() {
			@Override
			public void run() {
				boolean isLive = true;
				if (isLive) {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}

}
