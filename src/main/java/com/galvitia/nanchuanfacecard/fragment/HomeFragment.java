/*
 * Builds the home screen: a rotating banner, paged category icons, four promotion tiles, six
 * advertisement images and a growing list of nearby shops, all filled from HTTP responses.
 * onCreateView inflates the layout once and keeps it, and initView wires the views and fires the
 * first requests, with the promotion and shop requests deferred 100 and 200 ms through a Handler.
 * Each response handler parses JSON into model objects and writes into views held in fields, so a
 * request must not run before initView has assigned them. A pull-to-refresh layout drives
 * goodsRefresh and goodsLoadMore, which set freshGoods so that goodsOk, called when any request
 * finishes or fails, knows which spinner to close. The shop list pages by offset, using listdc as
 * the loaded set and currentSize as the number of rows already on screen.
 */
package com.galvitia.nanchuanfacecard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.asynchttp.AsyncHttpResponseHandler;
import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.Advertisement;
import com.galvitia.nanchuanfacecard.activity.DeliciousFoodActivity;
import com.galvitia.nanchuanfacecard.activity.EntertainmentKTV;
import com.galvitia.nanchuanfacecard.activity.FavorableActivity;
import com.galvitia.nanchuanfacecard.activity.FilmTicketDetails;
import com.galvitia.nanchuanfacecard.activity.GourmetMerchantDetailsActivity3;
import com.galvitia.nanchuanfacecard.activity.HotelDetails;
import com.galvitia.nanchuanfacecard.activity.PreferenceFoodActivity;
import com.galvitia.nanchuanfacecard.activity.ProductDetailsActivity2;
import com.galvitia.nanchuanfacecard.adapter.DcListAdapter;
import com.galvitia.nanchuanfacecard.adapter.ProductListAdapter;
import com.galvitia.nanchuanfacecard.adapter.ViewPagerAdapter;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.model.HomePagerRotate;
import com.galvitia.nanchuanfacecard.model.HomeSeckillsResponse;
import com.galvitia.nanchuanfacecard.model.RotateInfo;
import com.galvitia.nanchuanfacecard.model.TypesBean;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.pullableview.PullableScrollView;
import com.galvitia.nanchuanfacecard.util.Cloation;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.view.MyAdGallery;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class HomeFragment extends Fragment {
	private ViewPager types_gallery;// 分类翻页
	private MyAdGallery gallery;// 轮播图
	private GridView mPhotoWall1;
	private GridView mPhotoWall2;
	private GridView mPhotoWall3;
	private GridView mPhotoWall4;
	private GridView mPhotoWall5;
	private GridView mPhotoWall7;
	private GridView mPhotoWall8;
	private View view;
	/**
	 * Reset to 0 in onResume; nothing else in this class reads it.
	 */
	int n = 0;

	LinearLayout ovalLayout;
	LinearLayout types_ovalLayout;
	Boolean isFirstIn = true;

	// 广告
	private ImageView imgView;
	private ImageView advertisement1;
	private ImageView advertisement2;
	private ImageView advertisement3;
	private ImageView advertisement4;
	private ImageView advertisement5;
	private ImageView advertisement6;

	HomePagerRotate rotate;
	/**
	 * Banner image URLs handed to the gallery; addElement fills it with exactly three entries.
	 */
	private String[] mris = null;
	RotateInfo rotateInfo;
	/**
	 * Banner entries in server order; the gallery click listener indexes it with the gallery's
	 * current index, so the gallery must not show more images than this list holds.
	 */
	List<RotateInfo> rotateList;
	/**
	 * Only setTimeNumBer reads these: date is parsed with the full date-time pattern and date2 is
	 * treated as a yyyy-MM-dd day string.
	 */
	String date, date2;
	Boolean isScoll;

	private ProductListAdapter adapter1;
	List<Product> gridview1_list;
	Product product;
	Handler handler;
	/**
	 * 0 while the first load runs, 1 during a pull-down refresh, 2 during a load-more; goodsOk
	 * switches on it, so in state 0 no spinner is closed.
	 */
	int freshGoods = 0;
	int freshStore = 0;

	int mScreenHeight = 0;
	int mScreenWidth = 0;
	/**
	 * Width of one half-screen column after a 30dp margin; initView also uses it as the banner
	 * height.
	 */
	int mitemWidth = 0;

	/**
	 * Request signatures computed once in initView; both sign only the app id, so they come out
	 * equal.
	 */
	String sign_rotate;
	String sign_ad;
	Gson gson = new Gson();
	DateFormat df;
	DateFormat timeFormat;
	DateFormat dayFormat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the layout, listeners and loaded
		// data survive, for example when the fragment is switched out and back.
		if (view == null) {
			// 获取经纬度
			new Cloation(getContext(), new Cloation.CurrentLoactionCallBack() {
				@Override
				public void onGetCurrentloation(String jd, String wd) {
					PerfHelper.setInfo("jd", jd);// 经度LONGITUDE
					PerfHelper.setInfo("wd", wd);// 纬度LATITUDE
				}
			});

			view = inflater.inflate(R.layout.main_home, container, false);

			// 获取屏幕的分辨率
			WindowManager wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			mScreenHeight = dm.heightPixels;
			mScreenWidth = dm.widthPixels;
			// Example: a 1080px wide screen at density 3 gives (1080 - 90) / 2 = 495px.
			mitemWidth = (mScreenWidth - dip2px(30)) / 2;

			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			timeFormat = new SimpleDateFormat("HH:mm");
			dayFormat = new SimpleDateFormat("yyyy-MM-dd");

			// 加载布局
			initView();

			// The ad request starts before initadvertisement assigns the six ImageViews; its
			// handler only reads them when the response arrives.
			RefreshAdvertisement(sign_ad); // 广告位
			initadvertisement();// 底下的广告图片
		} else {
			// A retained view may still be attached to the old container, and Android refuses to
			// add a view that already has a parent, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Image cache clearing is done both here and in onStop, so it happens whenever the screen
		// leaves view.
		ImageUtil.initClear();
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageUtil.initClear();
	}

	@SuppressWarnings("unchecked")
	private void addElement(String rotate1, String rotate2, String rotate3) {
		List<String> list = new ArrayList<String>();
		list.add(rotate1);
		list.add(rotate2);
		list.add(rotate3);
		// Always three elements, matching the three URLs initRotate builds from the first three
		// banner entries.
		mris = list.toArray(new String[3]);
	}

	@SuppressWarnings("unchecked")
	private void deleteElement(String[] mirs) {
		List<String> list = new ArrayList<String>();
		for (int j = 0; j < 3; j++) {
			if (mirs != null)
				list.add(mirs[j]);
		}
		for (int i = 0; i < 3; i++) {
			list.remove(i);
		}
		mris = list.toArray(new String[0]);
	}

	public int dip2px(float dipValue) {
		float scale = getActivity().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 6dp at density 1.5 gives 9.5
		// and becomes 9, while 30dp at density 2 gives 60.5 and becomes 60.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * These six views are the targets that RefreshAdvertisement fills, matched in order to the
	 * ad_1 to ad_6 keys of the response.
	 */
	private void initadvertisement() {
		advertisement1 = (ImageView) view.findViewById(R.id.advertisement1);
		advertisement2 = (ImageView) view.findViewById(R.id.advertisement2);
		advertisement3 = (ImageView) view.findViewById(R.id.advertisement3);
		advertisement4 = (ImageView) view.findViewById(R.id.advertisement4);
		advertisement5 = (ImageView) view.findViewById(R.id.advertisement5);
		advertisement6 = (ImageView) view.findViewById(R.id.advertisement6);
	}

	public void refresh() {
		// Triggers the layout's refresh, which calls goodsRefresh through the listener set in
		// initView.
		refresh.autoRefresh();
	}

	/**
	 * Clears banner, type and shop state and requests everything again; freshGoods = 1 makes
	 * goodsOk close the pull-down spinner.
	 */
	public void goodsRefresh() {
		gridview1_list.clear();
		freshGoods = 1;
		RefreshRotate(sign_rotate);
		RefreshTypes();
		RefreshSeckills();
		// Emptying listdc and zeroing currentSize makes postProductdc request offset 0 and rebuild
		// shop rows starting at index 0.
		listdc.clear();
		shop_content.removeAllViews();
		currentSize = 0;
		postProductdc();
		RefreshAdvertisement(sign_ad);
	}

	private void goodsLoadMore() {
		// Keeps listdc as it is, so the next request asks for the page starting at listdc.size().
		freshGoods = 2;
		postProductdc();
	}

	PullToRefreshLayout refresh;
	PullableScrollView sv;
	LinearLayout activity_item;

	/**
	 * One indicator dot per category page; initTypes recreates the array and the page listener
	 * recolours it.
	 */
	View[] points;
	@SuppressLint("NewApi")
	private void initView() {
		handler = new Handler();
		sign_rotate = Sign.sign(SignPut.put("appid", "YOUR_APP_ID"));
		sign_ad = Sign.sign(SignPut.put("appid", "YOUR_APP_ID"));

		FinalBitmap.create(getActivity());

		gallery = (MyAdGallery) view.findViewById(R.id.adgallery); // 轮播图
		types_gallery = (ViewPager) view.findViewById(R.id.types_adgallery);
		// 提示点
		ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
		types_ovalLayout = (LinearLayout) view
				.findViewById(R.id.types_ovalLayout);
		activity_item = (LinearLayout) view.findViewById(R.id.activity_item);
		 shop_content=(LinearLayout) view.findViewById(R.id.shop_content);
		types_gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The bounds check stops a page index past the dot array from being used when
				// pages and dots drift apart after a refresh.
				if (points != null && points.length - 1 >= position) {
					// Every dot is first reset to the unselected drawable and the selected one is
					// then repainted, so exactly one dot stands out.
					for (View view : points) {
						view.setBackgroundResource(R.drawable.dot_focused);
					}
					points[position]
							.setBackgroundResource(R.drawable.dot_type_focuse);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 重新给布局的高度赋值
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) gallery
				.getLayoutParams();
		// Makes the banner as tall as one half-width column instead of the layout's own height.
		linearParams.height = mitemWidth * 1;

		gallery.setLayoutParams(linearParams);

		gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				// Routes by the entry's type string; a "商家" entry with id 0 opens the
				// Advertisement page with its note, otherwise the find code chooses hotel (960),
				// KTV (961 or 972) or film (969), and any other code opens nothing.
				if (rotateList.get(curIndex).getType().equals("商家")) {
					if (Integer.valueOf(rotateList.get(curIndex).getId()) == 0) {
						Intent intent = new Intent(getActivity(),
								Advertisement.class);
						intent.putExtra("ad", rotateList.get(curIndex).getId());
						intent.putExtra("note", rotateList.get(curIndex)
								.getNote());
						startActivity(intent);
					} else if (rotateList.get(curIndex).getFind().equals("960")) {
						Intent intent = new Intent(getActivity(),
								HotelDetails.class);
						intent.putExtra("id", rotateList.get(curIndex).getId());
						startActivity(intent);
					} else if (rotateList.get(curIndex).getFind().equals("961") || rotateList.get(curIndex).getFind().equals("972")) {
						Intent intent = new Intent(getActivity(),
								EntertainmentKTV.class);
						intent.putExtra("id", rotateList.get(curIndex).getId());
						intent.putExtra("bespeakid", rotateList.get(curIndex).getFind());
						startActivity(intent);
					} else if (rotateList.get(curIndex).getFind()
							.equals("969")) {

							Intent intent = new Intent(getActivity(), FilmTicketDetails.class);
							intent.putExtra("id", rotateList.get(curIndex).getId());
							startActivity(intent);

					}
				} else if (rotateList.get(curIndex).getType().equals("商品")) {
					// For "商品" entries, id 0 again means an advertisement page; any other id is
					// sent as the product id under "pid".
					if (Integer.valueOf(rotateList.get(curIndex).getId()) == 0) {
						Intent intent = new Intent(getActivity(),
								Advertisement.class);
						intent.putExtra("ad", rotateList.get(curIndex).getId());
						intent.putExtra("note", rotateList.get(curIndex)
								.getNote());
						startActivity(intent);
					} else {
						Intent intent;
						intent = new Intent(getActivity(),
								ProductDetailsActivity2.class);
						intent.putExtra("pid", rotateList.get(curIndex).getId() + "");
						startActivity(intent);
					}
				} else if (rotateList.get(curIndex).getType().equals("商家ID号")) {
					// This type uses the theid field rather than id as the merchant id.
					Intent intent = new Intent(getActivity(),
							GourmetMerchantDetailsActivity3.class);
					intent.putExtra("mid", rotateList.get(curIndex).getTheid());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							Advertisement.class);
					intent.putExtra("ad", rotateList.get(curIndex).getId());
					intent.putExtra("note", rotateList.get(curIndex).getNote());
					startActivity(intent);
				}
			}
		});

		sv = (PullableScrollView) view.findViewById(R.id.homepager_scrollview);
		// View.setOnScrollChangeListener exists only from API 23, hence the version check; the
		// listener does nothing.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX,
										   int oldScrollY) {

				}
			});
		}

		gridview1_list = new ArrayList<Product>();
		rotateList = new ArrayList<RotateInfo>();

		RefreshRotate(sign_rotate); // 轮播图
		// Cached category JSON from the last successful load is shown at once, before the network
		// response replaces it.
		String conent = PerfHelper
				.getStringData("http://app3.service.example/api/shop_app_api/getPlate");
		if (!TextUtils.isEmpty(conent)) {
			initTypes(conent);
		}
		RefreshTypes();
		// The staggered delays start the promotion request 100 ms and the shop request 200 ms
		// after the banner and type requests.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RefreshSeckills(); // 活动。4个活动图片
			}
		}, 100);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Same reset as in goodsRefresh, so the first shop page starts at offset 0.
				listdc.clear();
				shop_content.removeAllViews();
				currentSize = 0;
				postProductdc();
			}
		}, 200);

		refresh = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_homepager);
		refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				goodsRefresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				goodsLoadMore();
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner's automatic scrolling, which startTimer began in initRotate.
		if (gallery != null)
			gallery.stopTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		n = 0;
	}

	// 轮播图
	private void RefreshRotate(String sign) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);

		CusHttpUtil.post("http://app.service.example/app/carousel_figure/home_carousel_figure", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						LogUtil.e(response.toString());
						// Only status "y" is cached and rendered; initRotate itself rejects only
						// "n", so cached content passes its check as well.
						if (response.optString("status").equals("y")) {
							PerfHelper.setInfo("http://app.service.example/app/carousel_figure/home_carousel_figure",
									response.toString());
							initRotate(response.toString());
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// Both failure and finish call goodsOk, so the spinner closes once the
						// request ends even when nothing was rendered.
						goodsOk();
					}

					@Override
					public void onFinish(String url) {
						goodsOk();
					}
				});
	}

	public void initRotate(String content) {
		try {
			JSONObject response = new JSONObject(content);
			// The info field is itself a JSON array in string form, hence the second parse.
			if (!response.optString("status").equals("n")) {
				JSONArray rootJson = new JSONArray(response.optString("info"));
				rotateList.clear();
				for (int i = 0; i < rootJson.length(); i++) {
					rotateInfo = new RotateInfo();
					rotateInfo.setId(rootJson.optJSONObject(i).optString("id"));
					rotateInfo.setImg(rootJson.optJSONObject(i)
							.optString("imgs").replaceAll("\\\\", ""));
					rotateInfo.setType(rootJson.optJSONObject(i).optString(
							"types"));
					rotateInfo.setFind(rootJson.optJSONObject(i).optString(
							"find"));
					rotateInfo
							.setNote(rootJson.optJSONObject(i).optString("note"));
					rotateInfo.setTheid(rootJson.optJSONObject(i).optString(
							"theid"));
					// rotateList is cleared before this loop, so after a refresh its first three
					// indexes point at the new entries.
					rotateList.add(rotateInfo);
				}
				// Exactly the first three entries become banner images; with fewer than three, get
				// throws, the catch below runs goodsOk and the banner is not restarted.
				String rotate1 = "http://app.service.example/app_imgs/"
						+ rotateList.get(0).getImg();
				String rotate2 = "http://app.service.example/app_imgs/"
						+ rotateList.get(1).getImg();
				String rotate3 = "http://app.service.example/app_imgs/"
						+ rotateList.get(2).getImg();
				addElement(rotate1, rotate2, rotate3);
				// The dot drawables and ovalLayout let the gallery draw its own position dots.
				gallery.start(getActivity(), mris, null, 3000, ovalLayout,
						R.drawable.dot_focused, R.drawable.dot_normal);

				gallery.startTimer(); // 轮播图开始滚动;
			}
		} catch (Exception e) {
			goodsOk();
		}
	}

	/**
	 * 分类板块
	 */
	private void RefreshTypes() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");
		CusHttpUtil.post("http://app3.service.example/api/shop_app_api/getPlate",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						initTypes(content);
					}
				});
	}

	public void initTypes(String content) {

		try {
			// Old dots are removed first so that repeated calls, from cache and then from the
			// network, do not stack dot rows.
			types_ovalLayout.removeAllViews();
			// 创建相应的包含轮播页的list集合
			JSONArray jsonArray = new JSONArray(content);
			int count1 = jsonArray.length();
			List<TypesBean> retList = new ArrayList<TypesBean>();
			for (int i = 0; i < count1; i++) {
				TypesBean typesBean = new TypesBean();
				JSONObject object = jsonArray.getJSONObject(i);

				typesBean.plate_id = object.optString("plate_id");
				typesBean.name = object.optString("name");
				typesBean.pic = object.optString("pic");
				// getInt and getString throw when the key is missing, unlike optString, so one
				// incomplete entry aborts the whole update through the catch.
				typesBean.localType = object.getInt("localType");
				typesBean.scate_arr = object.getString("scate_arr");

				retList.add(typesBean);
			}
			int count = retList.size();

			// 每页8个分类
			int paggerCount = count / 8 ;
			if (count % 8 != 0)
				paggerCount++;

			// Cached only after every entry has parsed, so initView never reloads content that
			// failed here.
			PerfHelper
					.setInfo(
							"http://app3.service.example/api/shop_app_api/getPlate",
							content);

			// 生成焦点圈圈
			LinearLayout.LayoutParams pointparam = new LinearLayout.LayoutParams(
					dip2px(6), dip2px(6));
			ArrayList<View> views = new ArrayList<View>();

			pointparam.leftMargin = dip2px(2);
			pointparam.rightMargin = dip2px(2);

			points = new View[paggerCount];
			for (int i = 0; i < paggerCount; i++) {

				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.typeitemsnew, null);
				// Each page view carries its slice of categories as its tag; with 19 entries the
				// last slice is subList(16, 19).
				if ((i + 1) * 8 <= count) {
					view.setTag(retList.subList(i * 8, (i + 1) * 8));
				} else {
					view.setTag(retList.subList(i * 8, count));
				}

				views.add(view);

				points[i] = new View(getContext());

				// The first page starts selected, matching the pager's initial position.
				if (i == 0) {
					points[i].setBackgroundResource(R.drawable.dot_type_focuse);
				} else {
					points[i].setBackgroundResource(R.drawable.dot_focused);
				}

				types_ovalLayout.addView(points[i], pointparam);

			}
			// A new adapter replaces the old pages on every call, which is what lets a refresh
			// change the page count.
			types_gallery.setAdapter(new ViewPagerAdapter(views));

		} catch (Exception e) {
			e.printStackTrace();
			goodsOk();
		}
	}

	/***
	 * 秒杀特卖
	 */
	private void RefreshSeckills() {

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");

		CusHttpUtil.post("http://app.service.example/app/adve?parentid=20733", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						LogUtil.e(response.toString());
						try {
							// The response is parsed twice: optString checks the status and Gson
							// maps the whole body into HomeSeckillsResponse.
							if (!response.optString("status").equals("n")) {

								HomeSeckillsResponse homeSeckillsResponse = gson
										.fromJson(response.toString(),
												HomeSeckillsResponse.class);

								if (homeSeckillsResponse.getData() != null) {
									int count = homeSeckillsResponse.getData()
											.size();
									// At most four entries are used, one per tile tagged icon_1 to
									// icon_4; with six entries the last two are ignored.
									for (int i = 0; i < count && i < 4; i++) {
										ImageView icon = (ImageView) activity_item
												.findViewWithTag("icon_"
														+ (i + 1));

										HomeSeckillsResponse.DataBean dataBean = homeSeckillsResponse
												.getData().get(i);
										// The data bean is stored under a keyed tag so the plain
										// tag stays the "icon_N" string that findViewWithTag and
										// skillclick match on.
										icon.setTag(R.layout.activityitems,
												dataBean);

										ImageUtil
												.displayImageUseDefOptions(
														"http://app.service.example"
																+ dataBean.getPic(),
														icon);
										icon.setOnClickListener(skillclick);
									}
								}
							}
						} catch (Exception e1) {
							goodsOk();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						goodsOk();
					}

					@Override
					public void onFinish(String url) {
						goodsOk();
					}
				});
	}

	View.OnClickListener skillclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The destination comes only from the tile's position tag, not from the data bean, so
			// the four targets stay fixed whatever the server sends.
			String tag = (String) v.getTag();
			if ("icon_1".equals(tag)) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FavorableActivity.class);
				intent.putExtra("title", "秒杀专区");
				startActivity(intent);
			} else if ("icon_2".equals(tag)) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PreferenceFoodActivity.class);
				intent.putExtra("b_val", "1");
				intent.putExtra("title", "特惠套餐");
				startActivity(intent);
			} else if ("icon_3".equals(tag)) {
				HomeSeckillsResponse.DataBean tag1 = (HomeSeckillsResponse.DataBean) v
						.getTag(R.layout.activityitems);

				Intent intent = new Intent();
				intent.setClass(getActivity(), DeliciousFoodActivity.class);
				intent.putExtra("b_val", "2");
				intent.putExtra("title", "天天满减");
				startActivity(intent);
			} else if ("icon_4".equals(tag)) {
				HomeSeckillsResponse.DataBean tag1 = (HomeSeckillsResponse.DataBean) v
						.getTag(R.layout.activityitems);

				Intent intent = new Intent();
				intent.setClass(getActivity(), DeliciousFoodActivity.class);
				intent.putExtra("title", "新店特惠");
				intent.putExtra("b_val", "1");
				startActivity(intent);
			}
		}
	};

	/**
	 * 所有的商户
	 */
	List<Product> listdc = new ArrayList<Product>();
	DcListAdapter dcListAdapter;
	LinearLayout footerLinear;
	LinearLayout shop_content;
	LinearLayout lunbo;
	RelativeLayout layout;
	int currentSize;
	/***
	 * 所有商户
	 */
	private void postProductdc() {

		// The signature covers appid, limit, offset and scate_id only; index_dis, longitude and
		// latitude are sent unsigned.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("limit", String.valueOf(16))
				+ SignPut.put("offset", listdc.size() + "")
				+ SignPut.put("scate_id", ""));

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("scate_id", "");
		params.put("limit", String.valueOf(16));
		// The offset is the number of shops already loaded: after two full pages it is 32.
		params.put("offset", listdc.size() + "");
		params.put("appid", "YOUR_APP_ID");
		params.put("index_dis", "1");
		params.put("longitude", PerfHelper.getStringData("jd"));
		params.put("latitude", PerfHelper.getStringData("wd"));
		params.put("sign", sign);

		CusHttpUtil.post("http://app3.service.example/api/shop_app_api/getShopsList",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONArray rootJson) {
						try {
							for (int i = 0; i < rootJson.length(); i++) {
								Product product = new Product();
								// A shop_id that is not an integer throws, and the outer catch
								// drops that shop, the rest of the page and the row building
								// below.
								product.setId(Integer.parseInt(rootJson
										.optJSONObject(i).optString("shop_id")));
								product.setName(rootJson.optJSONObject(i)
										.optString("name"));
								product.setImag(rootJson.optJSONObject(i)
										.optString("picture")
										.replaceAll("\\\\", ""));
								product.setB_phone(rootJson.optJSONObject(i)
										.optString("telphone"));
								product.setB_address(rootJson.optJSONObject(i)
										.optString("address"));
								product.starting_price = rootJson
										.optJSONObject(i).optString(
												"starting_price");
								product.sales_num = rootJson.optJSONObject(i)
										.optString("sales_num");
								product.freight = rootJson.optJSONObject(i)
										.optString("freight");
								product.shop_canyuyue = rootJson
										.optJSONObject(i)
										.optInt("shop_canyuyue");
								product.shop_isopen = rootJson.optJSONObject(i)
										.optInt("shop_isopen");
								product.distance = rootJson.optJSONObject(i)
										.optString("distance");
								product.delivery_time = rootJson
										.optJSONObject(i).optString(
												"delivery_time");
								product.express_rating = (float) rootJson
										.optJSONObject(i).optDouble(
												"express_rating");

								// campaign_info may be absent; getJSONArray then throws, and this
								// inner catch keeps the shop with no campaign text.
								try {
									JSONArray array = rootJson.optJSONObject(i)
											.getJSONArray("campaign_info");
									if (array != null) {
										int count = array.length();

										for (int j = 0; j < count; j++) {

											JSONObject campaign = array
													.getJSONObject(j);
											// Type "1" descriptions are appended with a trailing
											// ";" each, while type "2" descriptions are
											// concatenated with no separator into
											// campaign_info_first.
											if ("1".equals(campaign
													.getString("typ"))) {
												product.campaign_info += campaign
														.getString("conddesc")
														+ ";";
											} else if ("2".equals(campaign
													.getString("typ"))) {
												product.campaign_info_first += campaign
														.getString("conddesc");
											}
										}
									}
								} catch (Exception e) {
								}
								listdc.add(product);
							}

							// The adapter is created once over the listdc reference, so later
							// pages are seen without building a new adapter.
							if (dcListAdapter == null) {
								dcListAdapter = new DcListAdapter(getActivity(),
										listdc);
							}

							int count = listdc.size();
							// Rows are built directly from the adapter and added to a LinearLayout
							// inside the scroll view; starting at currentSize adds only the new
							// page, for example rows 16 to 31 after the second page.
							for (int i = currentSize; i < count; i++) {
								View itemview = dcListAdapter.getView(i, null, null);
								itemview.setTag(listdc.get(i));
								itemview.setOnClickListener(productClickListener);
								shop_content.addView(itemview);

							}

							// currentSize only moves forward, so if a page adds nothing the next
							// one continues from the same row.
							if (listdc.size() != 0) {
								currentSize = listdc.size();
							}

							// A multiple of 16 is taken as a sign of further pages: 32 shops allow
							// pull-up, 37 do not; an empty list also counts as 0 and allows it.
							if (listdc.size() % 16 == 0) {
								refresh.canPullUp = true;
							} else {
								refresh.canPullUp = false;
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error) {
						goodsOk();
					}

					@Override
					public void onFinish(String url) {
						goodsOk();
					}
				});
	}

	// 加载广告图片
	private void RefreshAdvertisement(String sign) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("sign", sign);
		params.put("appid", "YOUR_APP_ID");

		CusHttpUtil.post("http://app.service.example/app/advertising/home_ad", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// The info field is a JSON object in string form, holding one image
							// path for each of the keys ad_1 to ad_6.
							if (!response.optString("status").equals("n")) {

								JSONObject rootJson = new JSONObject(
										response.optString("info"));
								ImageUtil.displayImageUseDefOptions(
										"http://app.service.example/app_imgs/"
												+ (rootJson
												.optString("ad_1").replaceAll(
														"\\\\", "")),
										advertisement1);
								ImageUtil.displayImageUseDefOptions(
										"http://app.service.example/app_imgs/"
												+ (rootJson
												.optString("ad_2").replaceAll(
														"\\\\", "")),
										advertisement2);
								ImageUtil.displayImageUseDefOptions(
										"http://app.service.example/app_imgs/"
												+ (rootJson
												.optString("ad_3").replaceAll(
														"\\\\", "")),
										advertisement3);
								ImageUtil.displayImageUseDefOptions(
										"http://app.service.example/app_imgs/"
												+ (rootJson
												.optString("ad_4").replaceAll(
														"\\\\", "")),
										advertisement4);
								ImageUtil.displayImageUseDefOptions(
										"http://app.service.example/app_imgs/"
												+ (rootJson
												.optString("ad_5").replaceAll(
														"\\\\", "")),
										advertisement5);
								ImageUtil.displayImageUseDefOptions(
										"http://app.service.example/app_imgs/"
												+ (rootJson
												.optString("ad_6").replaceAll(
														"\\\\", "")),
										advertisement6);
							}
						} catch (Exception e) {
							goodsOk();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						goodsOk();
					}

					@Override
					public void onFinish(String url) {
						goodsOk();
					}
				});
	}

	private void goodsOk() {
		// During a load-more both finish calls are made, so the layout is left in its normal state
		// whichever gesture started it.
		switch (freshGoods) {
			case 1:
				refresh.refreshFinish(0);
				break;
			case 2:
				refresh.loadmoreFinish(0);
				refresh.refreshFinish(0);
				break;
			default:
				break;
		}
	}

	public View.OnClickListener productClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the Product that postProductdc attached to the row.
			Product product = (Product) v.getTag();

			Intent intent;

			intent = new Intent();

			intent.setClass(getActivity(),
					GourmetMerchantDetailsActivity3.class);

			// The merchant id travels as a string, with the whole Product and its open and
			// reservation flags alongside.
			intent.putExtra("mid", product.getId() + "");
			intent.putExtra("item", product);
			intent.putExtra("closeFlag", product.shop_isopen);
			intent.putExtra("canyuyue", product.shop_canyuyue);

			startActivity(intent);
		}
	};

	/**
	 * 根据开始、结束时间和当前时间生成显示文字
	 *
	 * @return n为1时返回剩余毫秒数，否则返回时间描述
	 */
	private String setTimeNumBer(String hstart, String hend, int n) {

		// Stays 0 when parsing fails, so n == 1 then yields "0".
		long timex = 0l;
		String dateString = "";
		try {
			Date starttime = df.parse(hstart);

			Date endtime = df.parse(hend);
			Date today = df.parse(date);
			// Negative means the start time is still ahead of the moment parsed from date.
			timex = today.getTime() - starttime.getTime();
			dateString = timeFormat.format(starttime);

			if (timex < 0 && !dayFormat.format(starttime).equals(date2)) {
				// Whole days between the start and the first second of date2, with integer
				// division dropping any fraction: a start 50 hours later gives 2, so the text
				// becomes "后天" and the start time.
				int d = (int) ((starttime.getTime() - (df.parse(date2
						+ " 00:00:01").getTime())) / (1000 * 60 * 60 * 24));

				if (d == 0 || d == 1) {
					dateString = "明天" + timeFormat.format(starttime);
				} else if (d == 2) {
					dateString = "后天" + timeFormat.format(starttime);
				} else {
					dateString = d + "天后";
				}
			}

			// Once started, the value becomes milliseconds left until the end, floored at 0, and
			// the text shows the end time as HH:mm.
			if (timex >= 0) {
				timex = endtime.getTime() - today.getTime();
				dateString = timeFormat.format(endtime);
				if (timex <= 0)
					timex = 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (n == 1) {
			dateString = "" + timex;
		}

		return dateString;
	}
}
