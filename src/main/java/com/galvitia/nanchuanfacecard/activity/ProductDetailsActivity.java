/*
 * Shows one product's details. onCreate reads the product id from the launching intent, binds the
 * views, fills fixed shop text and sample comments, then posts a detail request. The response
 * callback only copies fields into the p* strings. The finish and failure callbacks, and any
 * exception while parsing, send message 1 to the handler, which pushes those strings into the
 * views and builds the spec popup. The popup's minus and plus clicks keep its quantity, the
 * product's count and tv_namenum in step.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.EvaluationAdapter;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.base.Evaluation;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.view.SelectPicPopupWindow;
import com.galvitia.nanchuanfacecard.ysnow.SlidingMenus;
import com.galvitia.nanchuanfacecard.ysnow.YsnowScrollViewPageOne;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 商品详情
 * 
 */
@Deprecated
public class ProductDetailsActivity extends BaseActivity {
	TextView tv_slckxq, tv_title, tv_price, tv_discount, tv_name, tv_n, tv_address,
			tv_freight, tv_namenum, tv_addshoppingcart, tv_more, tv_shopsname,
			tv_shopspaynum, tv_shopsproducts, tv_shopstitle,tv_text;
	SelectPicPopupWindow menuWindow;
	EvaluationAdapter adapter;
	Evaluation evaluation;
	LinearLayout ll_choice;
	ImageView img_logo, img_payto;
	SlidingMenus slidingMenu;
	YsnowScrollViewPageOne scrollViewPageOne;
	Button btn_shopscome;
	RatingBar rb_payto;
	LinearLayout rl_payto;
	RelativeLayout rl_shoppingcart;
	private LinearLayout mainline;
	private View itemview;
	List<Evaluation> list;
	List<CommodityType> list1, list2;
	CommodityType commodityType;
	Intent intent;
	/**
	 * viewn counts the comment rows already inflated into mainline, so addCommentView adds only
	 * new entries.
	 */
	int mScreenHeight, mScreenWidth, viewn = 0;
	Boolean frist = true, paytowo = false;
	Product product;
	/**
	 * All product strings start empty and stay so until a successful response fills them;
	 * getInitProduct relies on an empty pprice to mean no price was loaded.
	 */
	String pid = "", pname = "", pprice = "", pdiscount = "", pimg = "",pnote="";

	/**
	 * Message 1 is sent once the detail request ends. It fills the views from the p* fields and
	 * rebuilds the spec popup once a price has been loaded.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initDetails();
				getInitProduct();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_activity);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;

		// initData must run first so pid is set before initLoat posts the request.
		initData();
		initView();
		initLoat();
	}

	private void initData() {
		list1 = new ArrayList<CommodityType>();
		list2 = new ArrayList<CommodityType>();
		list = new ArrayList<Evaluation>();

		intent = getIntent();
		pid = intent.getStringExtra("pid");

	}

	private void initView() {
		tv_text=(TextView)findViewById(R.id.tv_pda_text);
		// This id is taken from com.nc.stepview.R, not from the app's own R class.
		slidingMenu = (SlidingMenus) findViewById(com.nc.stepview.R.id.expanded_menu);
		scrollViewPageOne = (YsnowScrollViewPageOne) findViewById(R.id.ysnowScrollViewPageOne_pda);
		mainline = (LinearLayout) findViewById(R.id.ll_pda_main);
		tv_address = (TextView) findViewById(R.id.tv_pda_address);
		tv_addshoppingcart = (TextView) findViewById(R.id.tv_pda_addshoppingcart);
		tv_freight = (TextView) findViewById(R.id.tv_pda_freight);
		tv_more = (TextView) findViewById(R.id.tv_pda_commentmore);
		tv_n = (TextView) findViewById(R.id.tv_pda_n);
		tv_name = (TextView) findViewById(R.id.tv_pda_name);
		tv_namenum = (TextView) findViewById(R.id.tv_pda_namenum);
		tv_price = (TextView) findViewById(R.id.tv_pda_price);
		tv_slckxq = (TextView) findViewById(R.id.tv_pda_details);
		tv_title = (TextView) findViewById(R.id.head2_title);

		img_logo = (ImageView) findViewById(R.id.img_pda_logo);
		img_payto = (ImageView) findViewById(R.id.img_pda_paytow);

		rl_payto = (LinearLayout) findViewById(R.id.rl_pda_payto);
		rl_shoppingcart = (RelativeLayout) findViewById(R.id.rl_pda_shoppingcart);
		ll_choice = (LinearLayout) findViewById(R.id.ll_pda_choice);

		tv_discount = (TextView) findViewById(R.id.tv_pda_discount);

		tv_shopsname = (TextView) findViewById(R.id.tv_pda_shopsname);
		tv_shopspaynum = (TextView) findViewById(R.id.tv_pda_shopspaynum);
		tv_shopsproducts = (TextView) findViewById(R.id.tv_pda_shopsproducts);
		tv_shopstitle = (TextView) findViewById(R.id.tv_pda_shopstitle);
		rb_payto = (RatingBar) findViewById(R.id.rb_pda_shopspayto);
		btn_shopscome = (Button) findViewById(R.id.btn_pda_shopscome);
		// Both scrolling views get the screen height minus dip2px(this, 90), taken from the
		// metrics read in onCreate.
		slidingMenu.mScreenHeight = mScreenHeight - dip2px(this, 90);
		scrollViewPageOne.mScreenHeight = mScreenHeight - dip2px(this, 90);
		tv_addshoppingcart.setOnClickListener(click);
		tv_more.setOnClickListener(click);
		rl_payto.setOnClickListener(click);
		rl_shoppingcart.setOnClickListener(click);
		btn_shopscome.setOnClickListener(click);
		ll_choice.setOnClickListener(click);

	}

	private void initLoat() {
		// The request is asynchronous, so the fixed texts below are set before any product field
		// arrives.
		jiashiju();
		postProductDetails();

		tv_title.setText("商品详情");
		// Starts at one item, which matches the count of 1 that getInitProduct gives the product.
		tv_namenum.setText("1件");

		tv_address.setText("南川");
		tv_freight.setText("运费10元");
		
		setPayto();

		tv_shopsname.setText("百草味品牌旗舰店");
		tv_shopspaynum.setText("(14.6万人关注)");
		tv_shopsproducts.setText("6");
		tv_shopstitle.setText("趣味零售探索家");

		rb_payto.setNumStars(5);
		rb_payto.setRating(5);

	}

	private void initDetails() {
		// The image name is appended to a fixed folder URL; if pimg is still empty, only the
		// folder URL is requested.
		ImageUtil.displayImageUseDefOptions("http://app.example/gift_imgs/" + pimg, img_logo);
		tv_name.setText(pname);
		tv_price.setText("¥" + pprice);
		tv_discount.setText(pdiscount + "折");
		tv_text.setText(pnote);
	}
	
	/**
	 * 假评论
	 */
	private void jiashiju() {
		// Each call appends five sample entries: names and comments end in 0 to 4, and scores are
		// 1 to 5.
		for (int i = 0; i < 5; i++) {
			evaluation = new Evaluation();
			evaluation.setName("好好吃" + i);
			evaluation.setComment("挺好吃的，点个赞+" + i);
			evaluation.setTime("2015-11-" + i);
			evaluation.setScore(i + 1);
			list.add(evaluation);
		}
		addCommentView();
	}

	/** 初始化商品 **/
	private void getInitProduct() {
		// Returns early when the request failed or answered with status "n", so menuWindow stays
		// null and the choice row does nothing.
		if (pprice.isEmpty()) {
			return;
		}
		product = new Product();
		product.setName(pname);
		product.setNum(1);
		// pprice is numeric text here: the request has set it, or the popup is not built.
		product.setPrice(Double.valueOf(pprice));
		product.setImag(pimg);
		// The popup is three quarters of the screen height, in integer pixels: for example, 1920 ×
		// 3 / 4 = 1440.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick, list1, list2,
				product, mScreenHeight * 3 / 4, "1");

	}

	public void toggleMenu(View v) {
		slidingMenu.toggleMenu();
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_pda_choice:
				if (menuWindow != null) {
					menuWindow.showAtLocation(ll_choice, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			case R.id.tv_pda_commentmore:
				// Adds five more samples; on the first press, list grows from 5 to 10 and rows 5
				// to 9 are inflated.
				jiashiju();
				break;
			case R.id.btn_pda_shopscome:
				toast("商铺维护中.....");
				break;
			case R.id.rl_pda_payto:
				// Flips the boolean, then redraws the icon to match.
				paytowo=!paytowo?true:false;
				setPayto();
				break;
			case R.id.tv_pda_addshoppingcart:
				toast("已加入购物车");
				break;
			case R.id.rl_pda_shoppingcart:
				Intent intent = new Intent();
				intent.setClass(ProductDetailsActivity.this,
						N_ShoppingCarActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tv_csc_jian:

				// Reads the count back from the popup's text rather than from a field, so the text
				// is the source of truth for the quantity.
				menuWindow.n = Integer
						.valueOf(menuWindow.tv_num.getText().toString()
								.trim());
				// The quantity never goes below 1: "3" becomes 2, but "1" stays 1.
				if (menuWindow.n > 1) {
					menuWindow.n = menuWindow.n - 1;
					menuWindow.product.setNum(menuWindow.n);
					menuWindow.tv_num.setText(menuWindow.n + "");
					tv_namenum.setText(menuWindow.n + "件");
				}
				break;
			case R.id.tv_csc_jia:
				menuWindow.n = Integer
						.valueOf(menuWindow.tv_num.getText().toString()
								.trim());
				// Plus has no upper limit; the product and the page's "件" label are updated
				// together with the popup's text.
				menuWindow.n = menuWindow.n + 1;
				menuWindow.product.setNum(menuWindow.n);
				menuWindow.tv_num.setText(menuWindow.n + "");
				tv_namenum.setText(menuWindow.n + "件");
				break;
			case R.id.btn_csc_shoppingcar:
				menuWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 添加评论view
	 */
	private void addCommentView() {

		// Starts at viewn, so a second call after list grows from 5 to 10 inflates only indexes 5
		// to 9.
		for (int i = viewn; i < list.size(); i++) {
			itemview = View.inflate(ProductDetailsActivity.this,
					R.layout.evaluation_list_item, null);
			// Each row gets its list index as its view id.
			itemview.setId(i);
			mainline.addView(itemview);
			TextView name, comment, time;
			RatingBar score;
			name = (TextView) itemview.findViewById(R.id.tv_eli_name);
			comment = (TextView) itemview.findViewById(R.id.tv_eli_comment);
			time = (TextView) itemview.findViewById(R.id.tv_eli_time);
			score = (RatingBar) itemview.findViewById(R.id.rb_eli_xx);

			evaluation = list.get(i);
			name.setText(evaluation.getName());
			comment.setText(evaluation.getComment());
			time.setText(evaluation.getTime());
			// The star count is set to the score itself, so a score of 3 shows three full stars
			// out of three.
			score.setNumStars(evaluation.getScore());
			score.setRating(evaluation.getScore());

		}
		// Records how many rows now exist, for the next call.
		viewn = list.size();
	}

	private void postProductDetails() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("productid", pid);
		CusHttpUtil.post("http://app.example/app/products_app/product_detail?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// Status "n" shows the server's info text and leaves the product
							// fields empty.
							if (response.optString("status").equals("n")) {
								toast(response.optString("info"));
							} else {
								// Reading "products" as text and parsing it again works whether
								// the value is a nested object or a JSON string.
								JSONObject rootJson = new JSONObject(
										response.optString("products"));
								pname=rootJson.optString("name");
								// The regex matches a single backslash, so all backslashes are
								// removed from the image path.
								pimg=rootJson.optString("img").replaceAll("\\\\", "");
								// Passes the parsed price through BigNumber.mulByTwoBit with a
								// factor of 1.0 and stores the string it returns; a price that is
								// not numeric throws here and goes to the catch.
								pprice=BigNumber.mulByTwoBit(Double.valueOf(rootJson.optString("price")), 1.0);
								pdiscount=rootJson.optString("discount");
								pnote=rootJson.optString("note");
							}
						} catch (Exception e) {
							// Parse errors still trigger the view update, which then shows
							// whatever fields were set before the error.
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFailure(Throwable error) {

						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFinish(String url) {
						// Sends message 1 after the request ends.
						handler.sendEmptyMessage(1);
					}
				});
	}

	/**
	 * Picks one of two drawables from paytowo; called at start-up and after each toggle.
	 */
	private void setPayto() {
		if(paytowo){
			img_payto.setImageResource(R.drawable.payto_red);
		}else{
			img_payto.setImageResource(R.drawable.pay_att_to);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and hands image cleanup to ImageUtil.
		ImageUtil.initClear();
	}

}
