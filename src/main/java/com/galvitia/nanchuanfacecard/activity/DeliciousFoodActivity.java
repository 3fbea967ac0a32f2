/*
 * Shows a grid of food shops that loads in pages and can be narrowed by a category picked from a
 * drop-down. onCreate runs initData, initView and initLoad in that order, and initLoad starts the
 * first pull-to-refresh. The first refresh calls postType, which fills listdctype1 and asks the
 * handler to build the drop-down, and then calls postProductdc. postProductdc sends a signed POST
 * and appends the returned shops to listdc, which is also the grid's adapter list. The dc field
 * records whether a request came from a refresh or a load-more, so productLoadOk can close the
 * matching indicator.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.util.StringUtils;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.DcListAdapter;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.model.EntertainmentInfo;
import com.galvitia.nanchuanfacecard.model.TypesBean;
import com.galvitia.nanchuanfacecard.oil.ui.activity.CateSearchActivity;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.Cloation;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.view.DownPopupWindow;
import com.galvitia.nanchuanfacecard.view.SelectPicPopupWindow2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliciousFoodActivity extends BaseActivity {
	TextView tv_dc,tv_tg,head0_title,dc_1,dc_3;
	LinearLayout ll_dc,dc_2,dc_4;
	GridView gv_dc;
	PullToRefreshLayout prl_dc;
	DcListAdapter adapterdc;
	/**
	 * listdc backs the grid adapter, and its size is used as the paging offset. listdctype1 holds
	 * the categories shown in the drop-down. listdctype2 is only read by handler case 3.
	 */
	List<Product> listdc,listdctype1,listdctype2;//美食信息
	Product product;
	EntertainmentInfo info;
	List<EntertainmentInfo>noteList;//体验信息列表
	/**
	 * type is the selected tab, and only 0 shows the food list. dc is 1 after a pull-down refresh,
	 * 2 after a load-more and 0 before either.
	 */
	int type=0,dc=0;
	SelectPicPopupWindow2 menuWindow;
	/**
	 * An empty typeiddc1 means no category is chosen. postProductdc then falls back to the
	 * plate_id in typesBean, or sends no filter if typesBean is null.
	 */
	String typeiddc1 = "",typeiddc2 = "";
	int tg=0;
	TypesBean typesBean;
	DownPopupWindow downPopWindow,downPopWindow2,downPopWindow3,downPopWindow4;
	Intent intent;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by initTypeUI once every category is in listdctype1, so the popup gets the
			// complete list.
			case 1:
			    Log.d("food","listdctype1.size()3="+listdctype1.size());
				downPopWindow=new DownPopupWindow(DeliciousFoodActivity.this, listdctype1, handler, 1);
				break;
			case 3:
				downPopWindow2=new DownPopupWindow(DeliciousFoodActivity.this, listdctype2, handler, 2);
				break;
			case 10:
				Log.d("food","typeiddc1..="+typeiddc1);
				Log.d("food","(String) msg.obj..="+msg.obj);
				// The message carries "id_name"; only a different id than the current one updates
				// the label and triggers a reload, so reselecting the same category does nothing.
				// Without an underscore the whole string becomes the id and the label is left
				// unchanged.
				String[] info = ((String) msg.obj).split("_");
				if(!typeiddc1.equals(info[0])){
					if(info.length>1){
						dc_dfa_text.setText(info[1]);
					}
					typeiddc1=info[0];
					prl_dc.autoRefresh();
				}
				break;
			case 20:
				if(!typeiddc2.equals(msg.obj)){
					Log.d("food","..........................2.....");
				}
			default:
				break;
			}
			
		};
	};
	 View.OnClickListener click=new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_dfa_dc:
				// Tapping the food tab while the list is empty starts a load, so the tab can
				// recover an earlier empty or failed result.
				if(listdc.size()==0){
					prl_dc.autoRefresh();
				}
				if (type!=0) {
					setTypeChange(0);
				}
				break;
			// Both this button and dc_dfa_3 clear the category and reload, which shows the
			// unfiltered or plate-level list.
			case R.id.dc_dfa_1:
				typeiddc1="";
				prl_dc.autoRefresh();
				break;
			case R.id.dc_dfa_2:
				Log.d("food","listdctype1.size()="+listdctype1.size());
				// The popup opens only after the categories are loaded and case 1 has created
				// downPopWindow; until then the tap does nothing.
				if(listdctype1.size()!=0){
					if (downPopWindow!=null) {
						downPopWindow.showPopupWindow(dc_2);
					}
				}
				break;
			case R.id.dc_dfa_3:
				typeiddc1="";
				prl_dc.autoRefresh();
				break;
			case R.id.dc_dfa_4:
				toast("暂未开通");
				break;
				
			default:
				break;
			}
		}
	};
	AdapterView.OnItemClickListener listenerdc=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			intent=new Intent();
			intent.setClass(DeliciousFoodActivity.this, GourmetMerchantDetailsActivity3.class);
			// The shop id is passed as a string together with the Product itself and its open and
			// booking flags, all read from the tapped row of listdc.
			intent.putExtra("mid", ""+listdc.get(position).getId());
			intent.putExtra("item", listdc.get(position));
			
			intent.putExtra("closeFlag",listdc.get(position).shop_isopen);
			intent.putExtra("canyuyue",listdc.get(position).shop_canyuyue);
			startActivity(intent);	
		}
	};
	AdapterView.OnItemClickListener listenertg=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			intent=new Intent(DeliciousFoodActivity.this, EntertainmentKTV.class);
			intent.putExtra("id", noteList.get(position).getId());
			intent.putExtra("bespeakid", "972");
			startActivity(intent);
		}
	};
	/**
	 * Attached to prl_dc in initView: pull-down restarts the list and pull-up fetches the next
	 * page.
	 */
	PullToRefreshLayout.OnRefreshListener prlistenerdc=new PullToRefreshLayout.OnRefreshListener() {
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			PullRlRefreshdc();
		}
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			PullRlLoadMoredc();
		}
	};
	PullToRefreshLayout.OnRefreshListener prlistenertg=new PullToRefreshLayout.OnRefreshListener() {
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			PullRlRefreshtg();
		}
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			PullRlLoadMoretg();
		}
	};
	AdapterView.OnItemClickListener listenerpw=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			intent=new Intent();
			intent.setClass(DeliciousFoodActivity.this, GourmetBuyDetailsActivity.class);
			startActivity(intent);	
		}
	};
	TextView dc_dfa_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delicious_food_activity);
		// typesBean is null when the caller passes no "items" extra, and every later use checks
		// for that.
		typesBean = (TypesBean) getIntent().getSerializableExtra("items");
		// initData has to run first because initView builds the adapter around listdc, which
		// initData creates.
		initData();
		initView();
		initLoad();
	}
	@Override
	public void hotSearch(View v) {
		intent = new Intent();
		intent.setClass(this, CateSearchActivity.class);
		startActivity(intent);
	}

	/*
	 * 控件初始化
	 */
	private void initView() {
		head0_title=(TextView) findViewById(R.id.head0_title);
		tv_dc=(TextView) findViewById(R.id.tv_dfa_dc);
		tv_tg=(TextView) findViewById(R.id.tv_dfa_tg);
		dc_dfa_text = (TextView)findViewById(R.id.dc_dfa_text);
		tv_dc.setOnClickListener(click);
		dc_1=(TextView) findViewById(R.id.dc_dfa_1);
		dc_3=(TextView) findViewById(R.id.dc_dfa_3);
		dc_2=(LinearLayout) findViewById(R.id.dc_dfa_2);
		dc_4=(LinearLayout) findViewById(R.id.dc_dfa_4);
		ll_dc=(LinearLayout) findViewById(R.id.ll_dfa_dc);
		gv_dc=(GridView) findViewById(R.id.gv_pca_dfa_dc);
		prl_dc=(PullToRefreshLayout) findViewById(R.id.refresh_view_dfa_dc);
		adapterdc=new DcListAdapter(DeliciousFoodActivity.this, listdc);
		gv_dc.setAdapter(adapterdc);
		dc_1.setOnClickListener(click);
		dc_2.setOnClickListener(click);
		dc_3.setOnClickListener(click);
		dc_4.setOnClickListener(click);
		gv_dc.setOnItemClickListener(listenerdc);
		prl_dc.setOnRefreshListener(prlistenerdc);
		
		// The same b_val extra is also sent as the "attributes" filter in postProductdc.
		if (getIntent().hasExtra("b_val"))
			findViewById(R.id.options).setVisibility(View.GONE);
	}
	/*
	 * 数据集合初始化
	 */
	private void initData() {
		listdc=new ArrayList<Product>();
		listdctype1=new ArrayList<Product>();
		listdctype2=new ArrayList<Product>();
		noteList= new ArrayList<EntertainmentInfo>();
		intent=getIntent();
		type=intent.getIntExtra("type", 0);
	}
	/*
	 * 数据加载实现
	 */
	private void initLoad() {
		// With any other type, nothing loads until the food tab is tapped.
		if (type==0) {
			setTypeChange(0);
			prl_dc.autoRefresh();
		}
	}
	/*
	 * 标签样式操作
	 */
	private void setTypeChange(int i) {
		// The selected tab's text turns white and the food panel is shown. Any other value hides
		// the panel.
		tv_dc.setTextColor(i==0?getResources().getColor(R.color.white):getResources().getColor(R.color.blue_light));
		if(getIntent().hasExtra("title"))
			head0_title.setText(getIntent().getStringExtra("title"));
		ll_dc.setVisibility(i==0?View.VISIBLE:View.GONE);
		type=i;
	}

	/*
	 * 美食下拉刷新
	 */
	private void PullRlRefreshdc() {
		// Clearing here keeps the offset of the next request at 0; the grid drops its cells with it.
		dc=1;
		listdc.clear();
		adapterdc.notifyDataSetChanged();
		// listdctype1 is never cleared, so categories are fetched only until they have been loaded
		// once. If no plate list is cached, every refresh goes through postType.
		if(listdctype1.size() == 0){
			postType();
		}else{
			postProductdc();
		}
	}
	/*
	 * 美食上拉刷新
	 */
	private void PullRlLoadMoredc() {
		// The offset comes from listdc.size(), so with 16 shops loaded the next page asks for
		// offset 16 with limit 16.
		dc=2;
		postProductdc();
	}
	/*
	 * 体验下拉刷新
	 */
	private void PullRlRefreshtg() {
		tg=1;
		noteList.clear();
	}
	/*
	 * 体验上拉刷新
	 */
	private void PullRlLoadMoretg() {
		tg=2;
	}

	/*
	 * 美食数据请求
	 */
	private void postProductdc() {
		// The location callback only stores coordinates. The request below reads whatever jd and
		// wd hold when it is built, so new coordinates are used only if the callback has already
		// run by then.
		new Cloation(DeliciousFoodActivity.this, new Cloation.CurrentLoactionCallBack() {
			
			@Override
			public void onGetCurrentloation(String jd, String wd) {
				PerfHelper.setInfo("jd", jd);
				PerfHelper.setInfo("wd", wd);
			}
		});
		// The signed string covers appid, limit, offset and scate_id, using the same limit and
		// offset values put into params. Sign.sign turns it into the "sign" parameter.
		String sigin=SignPut.put("appid","YOUR_APP_ID")+
					SignPut.put("limit",String.valueOf(16))+SignPut.put("offset",listdc.size()+"")+SignPut.put("scate_id",typeiddc1);
		sigin=Sign.sign(sigin);
		TreeMap<String, String> params=new TreeMap<String, String>();
		// If typesBean carries scate_arr, the chosen id is sent as scate_id under typesBean's
		// plate. Otherwise a chosen id is sent as plate_id, and if none is chosen, typesBean's
		// plate_id is sent. For example, with typesBean null and typeiddc1 "5", only plate_id=5 is
		// sent.
		if(typesBean != null && !StringUtils.isEmpty(typesBean.scate_arr)){
			params.put("scate_id", typeiddc1);
			params.put("plate_id", typesBean.plate_id);
		}else if(!StringUtils.isEmpty(typeiddc1)){
			params.put("plate_id", typeiddc1);
		}else if(typesBean != null){
			params.put("plate_id", typesBean.plate_id);
		}
		params.put("limit", String.valueOf(16));
		params.put("offset", listdc.size()+"");
		params.put("appid","YOUR_APP_ID");
		if (getIntent().hasExtra("b_val"))
			params.put("attributes", getIntent().getStringExtra("b_val"));
		params.put("longitude", PerfHelper.getStringData("jd"));
		params.put("latitude", PerfHelper.getStringData("wd"));
		params.put("sign",sigin);
		CusHttpUtil.post("http://api.example/api/app_api/getShopsList",params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONArray rootJson) {
				try {
					// Each array element becomes one Product added to listdc. A refresh cleared
					// the list first, while a load-more appends after the existing shops.
					for (int i = 0; i < rootJson.length(); i++) {
						product=new Product();
						product.setId(Integer.parseInt(rootJson.optJSONObject(i).optString("shop_id")));
						product.setName(rootJson.optJSONObject(i).optString("name"));
						
						product.setImag(rootJson.optJSONObject(i).optString("picture").replaceAll("\\\\", ""));
						product.setB_phone(rootJson.optJSONObject(i).optString("telphone"));
						product.setB_address(rootJson.optJSONObject(i).optString("address"));
						product.starting_price = rootJson.optJSONObject(i).optString("starting_price");
						product.sales_num = rootJson.optJSONObject(i).optString("sales_num");
						product.freight = rootJson.optJSONObject(i).optString("freight");
						product.shop_canyuyue=rootJson.optJSONObject(i).optInt("shop_canyuyue");
						product.shop_isopen=rootJson.optJSONObject(i).optInt("shop_isopen");
						product.distance=rootJson.optJSONObject(i).optString("distance");
						product.delivery_time = rootJson.optJSONObject(i).optString("delivery_time");
						product.express_rating = (float) rootJson.optJSONObject(i).optDouble("express_rating");
						// A type "1" campaign is appended to campaign_info followed by ";", and a
						// type "2" campaign is appended to campaign_info_first. A missing
						// campaign_info array throws here and is swallowed, so the shop is still
						// added.
						try {
							JSONArray campaign_info=rootJson.optJSONObject(i).getJSONArray("campaign_info");//优惠信息
							if(campaign_info!=null){
								int l=campaign_info.length();
								for (int y = 0; y < l; y++) {
									JSONObject cmpaign=campaign_info.getJSONObject(y);
									if("1".equals(cmpaign.getString("typ"))){
										product.campaign_info=product.campaign_info+cmpaign.getString("conddesc")+";";
									}else if("2".equals(cmpaign.getString("typ"))){
										product.campaign_info_first= product.campaign_info_first+cmpaign.getString("conddesc");
									}
								}
							}
						} catch (Exception e) {
						}
						listdc.add(product);
					}
					// The grid is notified once, after the whole page has been appended.
					adapterdc.notifyDataSetChanged();
				} catch (Exception e) {
					toast("数据加载失败");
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
	/*
	 * 美食刷新数据加载完成
	 */
	private void productLoadOk() {
		// Cases 0 and 1 close the refresh indicator and case 2 closes load-more, matching the
		// gesture that set dc.
		switch (dc) {
		case 0:
			prl_dc.refreshFinish(0);
			break;
		case 1:
			prl_dc.refreshFinish(0);
			break;
		case 2:
			prl_dc.loadmoreFinish(0);
			break;
		default:
			break;
		}
	}
	
	public void postType() {
		// The plate list is read from the value HomeFragment caches under its request URL; if nothing
		// is cached, no tabs are built, but the products still load.
		String conent = PerfHelper.getStringData("http://app3.service.example/api/shop_app_api/getPlate");
		if(!TextUtils.isEmpty(conent)){
			try {
				JSONArray jsonArray = new JSONArray(conent);
				// When typesBean carries scate_arr, its subcategories replace the cached plates,
				// and the label shows typesBean's name.
				if(typesBean != null && !TextUtils.isEmpty(typesBean.scate_arr))
					jsonArray = new JSONArray(typesBean.scate_arr);;
				if(typesBean != null)
					dc_dfa_text.setText(typesBean.name);
				initTypeUI(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs after the category step even if the JSON failed to parse, so shops still load
		// without a drop-down.
		postProductdc();
	}
	
	/**
	 * Uses the same scate_arr test as postType to choose scate_id or plate_id as each entry's id.
	 * A non-numeric id jumps to the catch before message 1 is sent, so no popup is built.
	 */
	public void initTypeUI(JSONArray rootJson) {
        try {
            for (int i = 0; i < rootJson.length(); i++) {
                product = new Product();
                if(typesBean != null && !TextUtils.isEmpty(typesBean.scate_arr)){
                    product.setId(Integer.parseInt(rootJson.optJSONObject(i).optString("scate_id")));
                    product.setName(rootJson.optJSONObject(i).optString("name"));
                }else{
                	product.setId(Integer.parseInt(rootJson.optJSONObject(i).optString("plate_id")));
                    product.setName(rootJson.optJSONObject(i).optString("name"));
                }
                listdctype1.add(product);
            }
            Log.d("food","listdctype1.size()2="+listdctype1.size());
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
e.printStackTrace();
        }
    }
	
	
	/*
	 * 两秒后向handler发送一次消息13
	 */
	private void doNextSleepQuestion() {
		 // Sleeps 2000 ms on a new thread and then sends what 13 to handler, whose switch passes
		 // it to default.
		 new Thread() {
				public void run() {
					boolean isLive=true;
					if (isLive) {
						try {
							sleep(2000);
							handler.sendEmptyMessage(13);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				};
		 }.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
