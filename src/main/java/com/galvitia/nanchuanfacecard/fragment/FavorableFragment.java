/*
 * Shows three product grids, each inside a pull-to-refresh layout: seckill items, preferential
 * businesses and time-limited purchases. Only one grid is visible at a time, chosen by a radio
 * group or by a popup list. Each grid pages through a signed POST 16 rows at a time, using the
 * list's current size as the offset. A per-list mode flag (0 first load, 1 refresh, 2 load more)
 * decides how completion is reported: by finishing the pull layout, or by a background thread that
 * waits 3 seconds and then asks the main-thread handler to redraw that list. The list fields, the
 * shared scratch `product` and the `date`/`date2` fields tie the request, parse and
 * time-formatting steps together.
 */
package com.galvitia.nanchuanfacecard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.EntertainmentKTV;
import com.galvitia.nanchuanfacecard.activity.HotelDetails;
import com.galvitia.nanchuanfacecard.activity.ProductDetailsActivity2;
import com.galvitia.nanchuanfacecard.adapter.PoupWindowAdapter;
import com.galvitia.nanchuanfacecard.adapter.PreferentialBusinessAdapter;
import com.galvitia.nanchuanfacecard.adapter.ProductListAdapter;
import com.galvitia.nanchuanfacecard.base.Business;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppressions cover the fixed-pattern SimpleDateFormat instances and the popup layout,
 * which is inflated with a null root.
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class FavorableFragment extends Fragment {
	// Built once and reused on later onCreateView calls, so the grids and the lists already loaded
	// survive the fragment being re-shown.
	View view;// 缓存页面
	// Holds the chosen panel index. The radio group writes 0 for preferential businesses and 1 for
	// time buying, while the popup writes its row index: 0 seckill, 1 preferential, 2 time buying.
	int rb = 1;
	PullToRefreshLayout prl_prebusiness, prl_timebuying, prl_seckill;
	GridView gv_prebusiness, gv_timebuying, gv_seckill;
	RadioGroup xsth;
	Intent intent;
	// Scratch field reassigned for every parsed row; a new Product is created before each add, so
	// list entries are distinct objects.
	Product product;
	CommodityType types;
	// 加载方式:0首次加载,1下拉刷新,2加载更多
	int prebusiness = 0, timebuying = 0, seckill = 0;
	PreferentialBusinessAdapter preAdapter;
	ProductListAdapter timeAdapter, seckillAdapter;
	// Owned by the fragment and handed to the adapters by reference. The request methods read
	// their size as the paging offset, so clearing a list restarts paging at 0.
	List<Product> list_prebusiness, list_timebuying, list_seckill;
	// date and date2 are stamped just before a product request is sent, and setTimeNumBer reads
	// them while parsing the response. "Now" for countdowns is therefore the request time.
	String date, date2, typeidt, typeidt2, typeidtime, typeidseckill;
	// df must match the server's begintime/endtime strings; timeFormat gives the clock text and
	// dayFormat the calendar day used for the same-day check.
	DateFormat df, timeFormat, dayFormat;
	LinearLayout ll_timebuying, ll_seckill;
	// 限时惠特
	RelativeLayout rl_xsth;
	TextView tv_xm;
	// 存放各个分类的id
	String[] typeIds = { "972", "969", "968", "961", "960" };
	private static final String WINDOW_SERVICE = null;
	PopupWindow popupWindow;
	int mScreenHeight = 0;
	int mScreenWidth = 0;
	// Column width shared by all three adapters: (screen width − 30dp) / 2, e.g. a 1080 px screen
	// at density 3 gives (1080 − 90) / 2 = 495 px.
	int mitemWidth = 0;
	// 弹出PopupWindow所需要的属性
	ListView lv_group;
	PoupWindowAdapter groupAdapter;
	List<String> groups;
	Business business;
	// Each snapshots its list size before a request, so a load-more that added rows can scroll to
	// the first new one.
	int seckillLoaded = 0, prebusinessLoaded = 0, timebuyingLoaded = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First creation: measure the screen, build the formats, then wire the views. initData
		// must run before initView because the adapters take the lists, and seckill loads first
		// because its panel starts visible.
		if (view == null) {
			view = inflater.inflate(R.layout.main_favorable, container, false);
			WindowManager wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			mScreenHeight = outMetrics.heightPixels; 
			mScreenWidth = outMetrics.widthPixels;
			mitemWidth = (mScreenWidth - dip2px(30))/2;
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			timeFormat = new SimpleDateFormat("HH:mm");
			dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			initData();
			initView();
			initLoadseckill();
		} else {
			// A cached view may still be attached to the previous container; adding a view that
			// already has a parent throws IllegalStateException.
			ViewGroup p = (ViewGroup) view.getParent();
			if (null != p) {
				p.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initData() {
		typeidt = "630";
		typeidt2 = "630";
		list_prebusiness = new ArrayList<Product>();
		list_timebuying = new ArrayList<Product>();
		list_seckill = new ArrayList<Product>();

	}

	private void initView() {
		// 限时惠特
		rl_xsth = (RelativeLayout) view.findViewById(R.id.rl_mf_xsth);
		tv_xm = (TextView) view.findViewById(R.id.tv_mf_xz);
		rl_xsth.setOnClickListener(click);

		xsth = (RadioGroup) view.findViewById(R.id.rg_mf_xsth);// 获取切换样式组
		prl_prebusiness = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view_prebusiness);
		prl_timebuying = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view_timebuying);
		prl_seckill = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view_seckill);
		gv_prebusiness = (GridView) view
				.findViewById(R.id.content_view_prebusiness);
		gv_timebuying = (GridView) view
				.findViewById(R.id.content_view_timebuying);
		gv_seckill = (GridView) view.findViewById(R.id.content_view_seckill);
		ll_timebuying = (LinearLayout) view.findViewById(R.id.ll_mf_timebuying);
		ll_seckill = (LinearLayout) view.findViewById(R.id.ll_mf_seckill);
		// 各个業務廳
		prl_prebusiness.setVisibility(View.GONE);
		ll_timebuying.setVisibility(View.GONE);
		ll_seckill.setVisibility(View.VISIBLE);

		preAdapter = new PreferentialBusinessAdapter(getActivity(),
				list_prebusiness, mitemWidth);
		gv_prebusiness.setAdapter(preAdapter);
		// Time buying and seckill share ProductListAdapter and differ only in the third argument
		// (0 and 2).
		timeAdapter = new ProductListAdapter(getActivity(), list_timebuying, 0,
				mitemWidth);
		gv_timebuying.setAdapter(timeAdapter);
		seckillAdapter = new ProductListAdapter(getActivity(), list_seckill, 2,
				mitemWidth);
		gv_seckill.setAdapter(seckillAdapter);

		prl_prebusiness.setOnRefreshListener(prlistener_prebusiness);
		prl_timebuying.setOnRefreshListener(prlistener_timebuying);
		prl_seckill.setOnRefreshListener(prlistener_seckill);

		xsth.setOnCheckedChangeListener(rglistener);
		gv_prebusiness.setOnItemClickListener(gvlistener_prebusiness);
		gv_timebuying.setOnItemClickListener(gvlistener_timebuying);
		gv_seckill.setOnItemClickListener(gvlistener_seckill);
	}

	private void initLoad() {
		// Loads only while the list is empty, so switching back to this panel later keeps what was
		// already fetched. This direct call runs with mode 0, so completion goes through the
		// delayed handler path.
		if (list_prebusiness.size() == 0) {
			postPreProducts();
		}
	}

	// 首次加载延时结束后刷新对应列表
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				preAdapter.notifyDataSetChanged();
				break;
			case 2:
				timeAdapter.notifyDataSetChanged();
				gv_timebuying.setSelection(0);
				break;
			case 3:
				seckillAdapter.notifyDataSetChanged();
				gv_seckill.setSelection(0);
				break;
			default:
				break;
			}

		};
	};

	public void initLoadtime() {
		// Starts loading through the pull layout's own auto-refresh rather than calling the
		// request method directly.
		prl_timebuying.autoRefresh();
	}

	public void initLoadseckill() {
		prl_seckill.autoRefresh();
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is anchored below the clicked header view.
			showWindow(v);

		}
	};
	// 特惠商家
	PullToRefreshLayout.OnRefreshListener prlistener_prebusiness = new PullToRefreshLayout.OnRefreshListener() {

		// Pull-down clears and reloads from offset 0; pull-up appends the next page.
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			prebusinessRefresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			prebusinessLoadMore();
		}

	};
	// 限时抢购
	PullToRefreshLayout.OnRefreshListener prlistener_timebuying = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			timeRefresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			timeLoadMore();
		}

	};
	// 秒杀
	PullToRefreshLayout.OnRefreshListener prlistener_seckill = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			seckillRefresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			seckillLoadMore();
		}

	};

	// 各个业务厅
	RadioGroup.OnCheckedChangeListener rglistener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only these two ids are handled; any other checked id leaves rb and the panels
			// unchanged.
			switch (checkedId) {
			case R.id.rb_mf_prebusiness:// 特惠商家
				rb = 0;
				prl_prebusiness.setVisibility(View.VISIBLE);
				ll_timebuying.setVisibility(View.GONE);
				ll_seckill.setVisibility(View.GONE);
				initLoad();
				break;
			case R.id.rb_mf_timebuying:// 限时抢购
				rb = 1;
				prl_prebusiness.setVisibility(View.GONE);
				ll_timebuying.setVisibility(View.VISIBLE);
				ll_seckill.setVisibility(View.GONE);
				initLoadtime();
				break;
			}

		}
	};
	// 进入详情
	OnItemClickListener gvlistener_timebuying = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {// pid
			// Both product grids open the same detail screen with payfor 2, the id as a string and
			// the whole Product in the bundle, so Product must be Serializable.
			intent = new Intent(getActivity(), ProductDetailsActivity2.class);
			intent.putExtra("pid", list_timebuying.get(position).getId() + "");
			intent.putExtra("payfor", 2);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", list_timebuying.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	OnItemClickListener gvlistener_seckill = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {// pid
			intent = new Intent(getActivity(), ProductDetailsActivity2.class);
			intent.putExtra("pid", list_seckill.get(position).getId() + "");
			intent.putExtra("payfor", 2);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", list_seckill.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	OnItemClickListener gvlistener_prebusiness = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 根据不同的分类给出不同响应
			String bespeakId = list_prebusiness.get(position).getBranch_id();
			Log.d("lxm", "typenames=" + bespeakId);
			if (bespeakId.equals("961")) {
				intent = new Intent(getActivity(), EntertainmentKTV.class);
				intent.putExtra("id", list_prebusiness.get(position).getId() + "");
				intent.putExtra("bespeakid", "961");
				startActivity(intent);
			} else if (bespeakId.equals("960")) {// 住宿
				intent = new Intent(getActivity(), HotelDetails.class);
				intent.putExtra("id", list_prebusiness.get(position).getId() + "");
				startActivity(intent);
			} else if (bespeakId.equals("972")) {// 娱乐按摩
				intent = new Intent(getActivity(), EntertainmentKTV.class);
				intent.putExtra("id", list_prebusiness.get(position).getId() + "");
				intent.putExtra("bespeakid", "972");
				startActivity(intent);
			} else if (bespeakId.equals("969")) {// 娱乐酒吧
				intent = new Intent(getActivity(), EntertainmentKTV.class);
				intent.putExtra("id", list_prebusiness.get(position).getId() + "");
				intent.putExtra("bespeakid", "969");
				startActivity(intent);
			} else if (bespeakId.equals("968")) {// 娱乐KTV
				intent = new Intent(getActivity(), EntertainmentKTV.class);
				intent.putExtra("id", list_prebusiness.get(position).getId() + "");
				intent.putExtra("bespeakid", "968");
				startActivity(intent);
			}
		}
	};

	private void showWindow(View parent) {
		// The popup, its list and its three labels are built once; later clicks reuse them.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = layoutInflater.inflate(
					R.layout.poupwindow_all, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups = new ArrayList<String>();
			groups.add("秒        杀");
			groups.add("特惠商家");
			groups.add("限时抢购");

			WindowManager wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);

			groupAdapter = new PoupWindowAdapter(getActivity(), groups);
			lv_group.setAdapter(groupAdapter);
			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(view, outMetrics.widthPixels,
					dip2px(getActivity(), 135));
		}
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景,使点击外部可以消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获得位置坐标
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// Centers the popup horizontally on the display. Since it was built at the display width,
		// this comes to 0 (e.g. 1080/2 − 1080/2).
		int xPos = wm.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);

		// 正下方
		popupWindow.showAsDropDown(parent, xPos, (0));

		// Set again on every show. The row index chooses the panel (0 seckill, 1 preferential, 2
		// time buying), updates the header label, triggers that panel's load and closes the popup.
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_xm.setText(groups.get(position));
				rb = position;
				prl_prebusiness.setVisibility(position == 1 ? View.VISIBLE
						: View.GONE);
				ll_timebuying.setVisibility(position == 2 ? View.VISIBLE
						: View.GONE);
				ll_seckill.setVisibility(position == 0 ? View.VISIBLE
						: View.GONE);
				if (position == 1) {
					initLoad();
				} else if (position == 2) {
					initLoadtime();
				} else if (position == 0) {
					initLoadseckill();
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/* 特惠商家 */
	private void postPreProducts() {// 特惠商家
		// Taken before the request so prebusinessOk can tell whether this page added rows.
		prebusinessLoaded = list_prebusiness.size(); 
		// The signed values must equal the posted ones. Offset is the list size, so 32 loaded rows
		// give offset 32 and the next page starts after them.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("limit", String.valueOf(16))
				+ SignPut.put("offset", list_prebusiness.size() + ""));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("limit", String.valueOf(16));
		params.put("offset", list_prebusiness.size() + "");
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		CusHttpUtil.post("http://api.shop.example/app/preferential/shops?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							Log.d("lxm", "特惠商家=" + response);
							// Status "n" shows the server's info text; otherwise the "shop" string
							// is parsed as a JSON array.
							if (response.optString("status").equals("n")) {// 错误提示
								Toast.makeText(getActivity(),
										response.optString("info"),
										Toast.LENGTH_SHORT).show();
							} else {
								JSONArray rootJson = new JSONArray(
										response.optString("shop"));

								for (int i = 0; i < rootJson.length(); i++) {
									// 只获取特惠商家种业务类别ID是961,960,972,969,968的,其他过滤掉:
									if (changeType(rootJson.optJSONObject(i)
											.optString("bespeakid"))) {
										product = new Product();
										// A non-numeric id throws here and ends the loop. Rows
										// already added stay in the list, but this notify is
										// skipped and the catch reports completion.
										product.setId(Integer.parseInt(rootJson
												.optJSONObject(i).optString(
														"id")));
										product.setName(rootJson.optJSONObject(
												i).optString("name"));
										product.setImag(rootJson.optJSONObject(i).optString("imgs"));
										product.setBranch_id(rootJson
												.optJSONObject(i).optString(
														"bespeakid"));
										list_prebusiness.add(product);
									}
								}
								preAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// The completion routine is reached from this catch, from onFailure
							// and from onFinish.
							prebusinessOk();
						}
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable error) {
						prebusinessOk();
					}

					@Override
					public void onFinish(String url) {
						prebusinessOk();
					};
				});
	}

	/**
	 * 限时抢购
	 */
	private void postTimeProducts() {
		timebuyingLoaded = list_timebuying.size(); 
		// Fixes the reference time for this page's countdowns before the request goes out.
		date = df.format(new Date());
		date2 = dayFormat.format(new Date());
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("limit", String.valueOf(16))
				+ SignPut.put("offset", list_timebuying.size() + "")
				+ SignPut.put("typeid", "673"));
		TreeMap<String, String> params = new TreeMap<String, String>();
		// typeid is part of both the signature and the form, as are limit, offset and appid.
		params.put("typeid", "673");
		params.put("limit", String.valueOf(16));
		params.put("offset", list_timebuying.size() + "");
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);

		CusHttpUtil.post("http://api.shop.example/app/products_app/products?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// A status of "n" is ignored without any message.
							if (response.optString("status").equals("n")) {
							} else {
								Log.d("lxm", "response=" + response);
								JSONArray rootJson = new JSONArray(
										response.optString("products"));

								for (int i = 0; i < rootJson.length(); i++) {
									product = new Product();
									product.setId(Integer.parseInt(rootJson
											.optJSONObject(i).optString("_id")));

									product.setName(rootJson.optJSONObject(i)
											.optString("g_name"));
									product.setPrice(Double
											.valueOf(rootJson
													.optJSONObject(i)
													.optString("g_price")));
									product.setImag(rootJson.optJSONObject(i)
											.optString("g_img"));
									product.setG_yprice(rootJson
											.optJSONObject(i).optString(
													"g_yprice"));
									product.setNum(Integer.parseInt(rootJson
											.optJSONObject(i).optString("g_num")));
									// Flag 1 returns milliseconds as a string (negative before
									// start, remaining time after start, 0 once ended); flag 2
									// returns the display text for the same row.
									product.setRemainTime(Long.valueOf(setTimeNumBer(rootJson.optJSONObject(i).optString("begintime"), rootJson.optJSONObject(i).optString("endtime"), 1)));
									product.setTimex(setTimeNumBer(rootJson
											.optJSONObject(i).optString("begintime"),
											rootJson.optJSONObject(i).optString(
													"endtime"), 2));
									product.setTimestart(rootJson
											.optJSONObject(i).optString(
													"begintime"));
									product.setTimeend(rootJson.optJSONObject(i)
											.optString("endtime"));
									// Any parse error in g_price, g_num or _id stops the loop at
									// that row, as in the preferential parser.
									list_timebuying.add(product);
								}
								timeAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							timebuyingOk();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						timebuyingOk();
					};
					@Override
					public void onFinish(String url) {
						timebuyingOk();
					}
				});
	}

	/**
	 * 秒杀
	 */
	public void postSeckillProducts() {
		// Mirrors postTimeProducts with typeid 824 instead of 673; results go to list_seckill.
		seckillLoaded = list_seckill.size(); 
		date = df.format(new Date());
		date2 = dayFormat.format(new Date());
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("limit", String.valueOf(16))
				+ SignPut.put("offset", list_seckill.size() + "")
				+ SignPut.put("typeid", "824"));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("typeid", "824");
		params.put("limit", String.valueOf(16));
		params.put("offset", list_seckill.size() + "");
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);

		CusHttpUtil.post("http://api.shop.example/app/products_app/products?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response.optString("status").equals("n")) {
							} else {
								Log.d("lxm", "response=" + response);
								JSONArray rootJson = new JSONArray(
										response.optString("products"));

								for (int i = 0; i < rootJson.length(); i++) {
									product = new Product();
									product.setId(Integer.parseInt(rootJson
											.optJSONObject(i).optString("_id")));

									product.setName(rootJson.optJSONObject(i)
											.optString("g_name"));
									product.setPrice(Double
											.valueOf(rootJson
													.optJSONObject(i)
													.optString("g_price")));
									product.setImag(rootJson.optJSONObject(i)
											.optString("g_img"));
									product.setG_yprice(rootJson
											.optJSONObject(i).optString(
													"g_yprice"));
									product.setNum(Integer.parseInt(rootJson
											.optJSONObject(i).optString("g_num")));
									product.setRemainTime(Long.valueOf(setTimeNumBer(rootJson.optJSONObject(i).optString("begintime"), rootJson.optJSONObject(i).optString("endtime"), 1)));
									product.setTimex(setTimeNumBer(rootJson
											.optJSONObject(i).optString("begintime"),
											rootJson.optJSONObject(i).optString(
													"endtime"), 2));
									product.setTimestart(rootJson
											.optJSONObject(i).optString(
													"begintime"));
									product.setTimeend(rootJson.optJSONObject(i)
											.optString("endtime"));
									list_seckill.add(product);
								}
								seckillAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							seckillOk();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						seckillOk();
					};
					@Override
					public void onFinish(String url) {
						seckillOk();
					}
				});
	}
	/**
	 * 下拉刷新与加载更多
	 */
	private void prebusinessRefresh() {
		// Mode 1 and an empty list make the next request use offset 0 and end with refreshFinish.
		prebusiness = 1;
		list_prebusiness.clear();
		postPreProducts();
	}

	private void prebusinessLoadMore() {
		// Mode 2 keeps the list, so the offset continues from its current size.
		prebusiness = 2;
		postPreProducts();
	}
	private void timeRefresh() {
		timebuying = 1;
		list_timebuying.clear();
		postTimeProducts();
	}

	private void timeLoadMore() {
		timebuying = 2;
		postTimeProducts();
	}
	private void seckillRefresh() {
		seckill = 1;
		list_seckill.clear();
		postSeckillProducts();
	}

	private void seckillLoadMore() {
		seckill = 2;
		postSeckillProducts();
	}
	// Reports completion according to the mode set by the last refresh or load-more; mode 0 only
	// happens before either has run.
	private void timebuyingOk() {
		switch (timebuying) {
		case 0:
			doNextSleepQuestion(2);
			break;
		case 1:
			prl_timebuying.refreshFinish(0);
			break;
		case 2:
			prl_timebuying.loadmoreFinish(0);
			// Scrolls only if the page added rows, e.g. 16 before and 32 after scrolls to position
			// 16, the first new item.
			if (list_timebuying.size() > timebuyingLoaded) {
				gv_timebuying.smoothScrollToPosition(timebuyingLoaded);
			}
			break;
		}
	}
	private void prebusinessOk() {
		switch (prebusiness) {
		case 0:
			// First load: after 3 seconds the handler redraws the preferential grid (message 1).
			doNextSleepQuestion(1);
			break;

		case 1:
			prl_prebusiness.refreshFinish(0);
			break;
		case 2:
			prl_prebusiness.loadmoreFinish(0);
			if (list_prebusiness.size() > prebusinessLoaded) {
				gv_prebusiness.smoothScrollToPosition(prebusinessLoaded);
			}
			break;
		}
	}
	private void seckillOk() {
		switch (seckill) {
		case 0:
			doNextSleepQuestion(3);
			break;
		case 1:
			prl_seckill.refreshFinish(0);
			break;
		case 2:
			prl_seckill.loadmoreFinish(0);
			if (list_seckill.size() > seckillLoaded) {
				gv_seckill.smoothScrollToPosition(seckillLoaded);
			}
			break;
		}
	}
	// Converts dp to px and rounds to nearest by adding 0.5 before truncating, e.g. 135dp at
	// density 2.0 → 270.5 → 270.
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 过滤不需要的特惠商家
	 */
	private boolean changeType(String typen) {// 960,961,972,969,968
		// Linear scan of the five ids in typeIds; a null or unknown bespeakid gives false because
		// equals on a non-match returns false.
		boolean typeok = false;
		for (int i = 0; i < typeIds.length; i++) {
			if (typeIds[i].equals(typen)) {
				typeok = true;
			}
		}
		return typeok;
	}
	// Compares now (date) with the row's start and end. Before start, the text is the start time,
	// prefixed "明天" or "后天", or replaced by "N天后", when the start falls on another day. From start
	// on, the text is the end time and the number is the time left to end, clamped to 0.
	private String setTimeNumBer(String start, String end, int flag) {
		Date starttime, endtime, today;
		String timex1 = "";
		long timex = 0;
		int days = 0;
		try {
			// 获取开始时间
			starttime = df.parse(start);
			endtime = df.parse(end);
			// date was produced by df, so it parses back; a malformed start or end skips the rest
			// and returns "" for flag 2 or the millis computed so far for flag 1.
			today = df.parse(date);
			timex = today.getTime() - starttime.getTime();
			timex1 = timeFormat.format(starttime);
			// Negative means not started yet, e.g. a start 10 minutes away gives −600000, which
			// flag 1 returns as is.
			if (timex < 0) {
				if (!dayFormat.format(starttime).equals(date2)) {
					// Whole days from today's 00:00:01 to the start, truncated. A start 30 hours
					// later gives 1 ("明天"), 50 hours gives 2 ("后天"), and 80 hours gives "3天后".
					days = (int) ((starttime.getTime() - df.parse(date2 + " 00:00:01").getTime()) / DateUtils.DAY_IN_MILLIS);
					if (days == 0 || days == 1) {
						timex1 = "明天" + timeFormat.format(starttime);
					} else if (days == 2) {
						timex1 = "后天" + timeFormat.format(starttime);
					} else {
						timex1 = days + "" + "天后";
					}
				}
			}
			// Also true at exactly the start instant, which is then treated as running.
			if (timex >= 0) {
				// 结束时间剩余时长
				timex = endtime.getTime() - today.getTime();
				timex1 = timeFormat.format(endtime);
				// An ended item reports 0 remaining rather than a negative value.
				if (timex <= 0) {
					timex = 0;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (flag == 1) {
			Log.d("lxm", "timex=" + timex);
			timex1 = timex + "";
		}
		return timex1;
	}

	// Same conversion using the host activity, so the fragment must be attached when it is called;
	// onCreateView uses it for the column width.
	public int dip2px(float dipValue) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 延时3秒后通知handler刷新对应列表
	 */
	private void doNextSleepQuestion(final int what) {
		// Each call starts its own thread that sleeps 3000 ms and then queues the message on the
		// main-thread handler; if the thread is interrupted, no message is sent.
		new Thread() {

			public void run() {
				boolean isLive = true;
				if (isLive) {
					try {
						sleep(3000);
						handler.sendEmptyMessage(what);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The same image cache call runs in onStop, so it happens on both transitions.
		ImageUtil.initClear();
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageUtil.initClear();
	}

}
