/*
 * Shows one product's details and lets the user add it to the cart or, when the launching Intent's
 * "payfor" is "2" (a flash sale), go straight to order confirmation. onCreate measures the screen,
 * reads the product id, purchase mode and a serialized Product from the Intent, binds the views,
 * and then posts a signed detail request. The response fills the p-prefixed string fields. Handler
 * message 1 then renders them on the main thread, builds the temporary cart Product and creates
 * the spec popup. Taps on the choice row or the action button first check the sale window from
 * setTimeNumBer, then open that popup, whose buttons change the quantity and submit.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.EvaluationAdapter;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.base.Evaluation;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.view.HProgressWebView;
import com.galvitia.nanchuanfacecard.view.SelectPicPopupWindow;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

@Deprecated
public class ProductDetailsActivity3 extends BaseActivity{
	HProgressWebView webView;
	ImageView img_logo,img_payto;
	TextView  tv_addshoppingcart,tv_text,tv_name,tv_namenum,tv_price,tv_yprice,tv_discount,tv_n,tv_title,tv_freight;
	EvaluationAdapter adapter;
	/**
	 * rl_payto toggles the "second portion" flag; ll_choice opens the spec and quantity popup.
	 */
	LinearLayout rl_payto, ll_choice;// 第二份  购买数量窗口的弹出
	RelativeLayout rl_shoppingcart;// 购物车
	CommodityType commodityType;
	SelectPicPopupWindow menuWindow;// 商品规格窗口
	/**
	 * Shown when the detail request starts and cancelled by the handler once message 1 arrives.
	 */
	private ProgressDialog pd = null;
	List<Evaluation> list;
	List<CommodityType> list1,list2;
	List<Product> listgoto;
	/**
	 * product is the cart item built from the detail response; product2 comes from the Intent and
	 * supplies the sale start, end, remaining time and stock checked before any purchase.
	 */
	Product product,product2;// 临时商品   参数商品
	Evaluation evaluation;
	Intent intent;
	int mScreenHeight,mScreenWidth;
	DateFormat df;// 时间格式
	/**
	 * Set to the formatted current time just before each setTimeNumBer call, which parses it back
	 * with the same df.
	 */
	String date;// 当前时间
	
	Boolean frist = true;
	Boolean paytowo = false;// 第二份
	
	/**
	 * The "0.00" defaults keep Double.valueOf in initDetails parseable when the server answers
	 * status "n" and these fields are never overwritten.
	 */
	String pid = "",pname = "",pprice = "0.00",pyprice = "0.00",pdiscount = "";
	String pimg = "",pnote = "";
	String memberid = "";
	String payfor = "";// 购买方式  是否是抢购
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 显示商品详情
				initDetails();
				pd.cancel();
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_activity2);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;// 获取屏幕高
		mScreenWidth = outMetrics.widthPixels;// 获取屏幕宽
		// The same pattern formats the current time and parses the sale start and end strings, so
		// product2's times must use it.
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		
		// Order matters: initView reads payfor and product2 set by initData, and initLoat writes
		// into views bound by initView.
		initData();
		initView();
		initLoat();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-read on every start, so a member id saved while this screen was in the background is
		// picked up before the next purchase tap.
		if (PreferencesUtils.getString(this,"member_id") != null) {
			Log.d("lxm", PreferencesUtils.getString(this,"member_id"));
			memberid = PreferencesUtils.getString(this,"member_id");
		}
	}
	
	private void initData(){
		pd = new ProgressDialog(this);// 进度条
		pd.setMessage("正在加载");
		list1 = new ArrayList<CommodityType>();
		list2 = new ArrayList<CommodityType>();
		list = new ArrayList<Evaluation>();
		listgoto = new ArrayList<Product>();
		product = new Product();
		
		intent = getIntent();
		pid = intent.getStringExtra("pid");
		payfor = intent.getStringExtra("payfor");
		product2 = new Product();
		// Replaces the Product created on the line above with the one from the Intent.
		product2 = (Product) intent.getSerializableExtra("product");
		
	}
	
	private void initView(){
		img_logo = (ImageView) findViewById(R.id.img_pda2_logo);
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// With width MATCH_PARENT and height set to the screen width, the logo is square; for
		// example, a 1080-pixel-wide screen gives 1080 by 1080.
		sp_params.height = mScreenWidth;
		img_logo.setLayoutParams(sp_params);
		tv_text = (TextView) findViewById(R.id.tv_pda2_text);
		tv_addshoppingcart = (TextView) findViewById(R.id.tv_pda2_addshoppingcart);
		tv_freight = (TextView) findViewById(R.id.tv_pda2_freight);
		tv_n = (TextView) findViewById(R.id.tv_pda2_n);
		tv_name = (TextView) findViewById(R.id.tv_pda2_name);
		tv_namenum = (TextView) findViewById(R.id.tv_pda2_namenum);
		tv_price = (TextView) findViewById(R.id.tv_pda2_price);
		tv_yprice = (TextView) findViewById(R.id.tv_pda2_yprice);
		tv_title = (TextView) findViewById(R.id.head2_title);
		tv_yprice.getPaint().setFlags(tv_yprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
		img_payto = (ImageView) findViewById(R.id.img_pda2_paytow);
		rl_payto=(LinearLayout) findViewById(R.id.rl_pda2_payto);
		rl_shoppingcart = (RelativeLayout) findViewById(R.id.rl_pda2_shoppingcart);
		ll_choice = (LinearLayout) findViewById(R.id.ll_pda2_choice);
		tv_discount = (TextView) findViewById(R.id.tv_pda2_discount);
		webView = (HProgressWebView) findViewById(R.id.description);
		
		// Only flash-sale mode relabels the button, and the Intent must supply payfor. A negative
		// remaining time means not started, a positive one means running (then stock decides), and
		// zero means ended.
		if (payfor.equals("2")) {// 抢购
			if (product2.getRemainTime()<0) {// 还没开始
				tv_addshoppingcart.setText(product2.getTimex()+"开抢");
			} else if (product2.getRemainTime()>0) {//开始
				if (product2.getNum() > 0) {// 还有几件
					tv_addshoppingcart.setText("马上抢");
				} else {
					tv_addshoppingcart.setText("已抢光");
				}
			} else {
				tv_addshoppingcart.setText("已结束");
			}
		} 
		
		tv_addshoppingcart.setOnClickListener(click);
		rl_payto.setOnClickListener(click);
		rl_shoppingcart.setOnClickListener(click);
		ll_choice.setOnClickListener(click);
	}
	
	private void initLoat(){
		// The request is asynchronous, so the labels below are set at once while the product
		// details fill in later through the handler.
		postProductDetails();// 商品信息
		tv_title.setText("商品详情");
		tv_namenum.setText("1件");
		tv_freight.setText("运费10元");
		setPayto();// 是否是2份
	}
	
	private void initDetails(){// 单品数据 
		ImageUtil.displayImageUseDefOptions("http://shop.example/gift_imgs/" + pimg,img_logo);
		tv_name.setText(pname);
		tv_price.setText("¥" + pprice);
		tv_yprice.setText("¥" + pyprice);
		// The struck-through original price shows only when it is higher, e.g. price 8.00 and
		// original 10.00 shows it, while 10.00 and 10.00 hides it.
		if (Double.valueOf(pprice) < Double.valueOf(pyprice)) {// 判断折扣价 确定是否打折
			tv_yprice.setVisibility(View.VISIBLE);
		} else {
			tv_yprice.setVisibility(View.GONE);
		}
		// "10" means full price; any other value is shown with 折, e.g. "8" becomes "8折".
		if (pdiscount.equals("10")) {// 折扣价
			tv_discount.setText("不打折");
		} else {
			tv_discount.setText(pdiscount + "折");
		}
		
		setWebViwShow(pnote, webView, 0);
		getInitProduct();// 临时product 购物车
	}
	
	private void getInitProduct(){// 临时Product 到购物车
		// The quantity starts at 1 to match the "1件" label. The popup gets three quarters of the
		// screen height, e.g. 1920 gives 1440.
		product.setId(Integer.valueOf(pid));
		product.setName(pname);
		product.setNum(1);
		product.setPrice(Double.valueOf(pprice));
		product.setImag(pimg);
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick, list1, list2, product,mScreenHeight*3/4,payfor);
	}
	
	/**
	 * 商品信息接口
	 */
	private void postProductDetails() {
		pd.show();
		// The signature covers appid then productid, the same alphabetical key order in which the
		// TreeMap sends the parameters.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")+SignPut.put("productid",pid));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("productid", pid);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		
		CusHttpUtil.post("http://shop.example/app/products_app/product_detail?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d("lxm", "response="+response);
				try {
					// Status "n" shows the server's info text and leaves every field at its
					// default. Otherwise the "products" value is parsed as a nested JSON object.
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						JSONObject rootJson = new JSONObject(response.optString("products"));
						
						pname = rootJson.optString("name");
						// The regex removes every backslash, so an escaped path like "a\/b.jpg"
						// becomes "a/b.jpg".
						pimg = rootJson.optString("img").replaceAll("\\\\", "");
						pprice = rootJson.optString("price");
						pyprice = rootJson.optString("g_yprice");
						pdiscount = rootJson.optString("discount");
						pnote = rootJson.optString("note");
					}
				} catch (Exception e) {
					// A parse error still sends message 1, so the dialog closes and whatever
					// fields were already set are shown.
					handler.sendEmptyMessage(1);// 参数解析异常
				}
			}

			@Override
			public void onFailure(Throwable error) {// 网络失败
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onFinish(String url) {
				// onSuccess sends nothing on its normal path; this message is what renders the
				// parsed details after a successful response.
				handler.sendEmptyMessage(1);
			}
		});
	}
	
	/**
	 * 加入购物车接口
	 */
	private void postAddShoppingCart() {// 加入购物车
		// The quantity is read back from the label by stripping "件", e.g. "3件" gives "3". Signed
		// keys follow the TreeMap's alphabetical order: appid, member_id, num, product_id.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")+SignPut.put("member_id", memberid)+SignPut.put("num", tv_namenum.getText().toString().trim().replace("件",""))+SignPut.put("product_id", ""+pid));
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("member_id", memberid);
		params.put("num", tv_namenum.getText().toString().trim().replace("件",""));
		params.put("product_id", ""+pid);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);

		CusHttpUtil.post("http://shop.example/app/cart/inst_cart_product?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					toast(response.optString("info"));
				} catch (Exception e) {
					toast("数据加载失败");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				toast("网络异常");
			}

			@Override
			public void onFinish(String url) {
			}
		});
	}
	
	/**
	 * 商品监听器
	 */
	OnClickListener click = new OnClickListener(){// 主页监听器
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_pda2_choice:// 选择器
				date = df.format(new Date());// 获取当前时间
				// A negative result means the sale has not started, zero means it has ended, and a
				// positive value is the remaining milliseconds. This check runs in every payfor
				// mode, so product2 needs start and end times here.
				long time = Long.valueOf(setTimeNumBer(product2.getTimestart(),product2.getTimeend()));
				if (time<0) {
					toast("未开始");
				}else if (time==0) {
					toast("已结束");
				}else {
					if (product2.getNum()>0) {
						// The name is set only by getInitProduct, so taps before the details have
						// rendered do nothing instead of using a null menuWindow.
						if (product.getName() != null) {// 初始后产品名字不为空
							menuWindow.showAtLocation(ll_choice,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 菜单布局
						}
					} else {
						toast("已抢光");
					}
				}
				break;
			case R.id.rl_pda2_payto:
				paytowo = !paytowo;// 是否是2份
				setPayto();
				break;
			case R.id.tv_pda2_addshoppingcart:
				date = df.format(new Date());// 获取当前时间
				// Same sale-window and stock checks as the choice row, leading to the same popup.
				long time1 = Long.valueOf(setTimeNumBer(product2.getTimestart(),product2.getTimeend()));
				if (time1<0) {
					toast("未开始");
				}else if (time1==0) {
					toast("已结束");
				}else {
					if (product2.getNum()>0) {
						if (product.getName() != null) {// 初始后产品名字不为空
							menuWindow.showAtLocation(ll_choice,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 菜单布局
						}
					} else {
						toast("已抢光");
					}
				}
				break;
			case R.id.rl_pda2_shoppingcart:
				// An empty member id means no one is logged in, so the cart screen is not opened.
				if (memberid.equals("")) {
					showAlertDialogToLogin();
				} else {
					Log.d("lxm", "memberid1="+memberid);
					Intent intent = new Intent();
	            	intent.setClass(ProductDetailsActivity3.this, N_ShoppingCarActivity.class);// 跳转
	            	startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
	
	private OnClickListener itemsOnClick = new OnClickListener() {// 监听器

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_csc_jian:
				// The current count is re-read from the popup's text on each tap, not taken from
				// the stored n.
				menuWindow.n = Integer.valueOf(menuWindow.tv_num.getText().toString().trim());
				// In flash-sale mode the quantity stays fixed at its initial value. Otherwise it
				// never drops below 1.
				if (!payfor.equals("2")) {// 非抢单
					if (menuWindow.n>1) {// 大于一才能减
						menuWindow.n -= 1;// 数量自减一
						menuWindow.product.setNum(menuWindow.n);
						menuWindow.tv_num.setText(""+menuWindow.n);
						tv_namenum.setText(menuWindow.n+"件");
					}
				}
				break;
			case R.id.tv_csc_jia:
				// Increments have no upper bound here; stock is not checked.
				menuWindow.n = Integer.valueOf(menuWindow.tv_num.getText().toString().trim());
				if (!payfor.equals("2")) {// 非抢单
					menuWindow.n += 1;// 数量自加一
					menuWindow.product.setNum(menuWindow.n);
					menuWindow.tv_num.setText(""+menuWindow.n);
					tv_namenum.setText(menuWindow.n+"件");
				}
				break;
			case R.id.btn_csc_shoppingcar:// 加入购物车
				Log.d("lxm", "memberid2="+memberid);
				if (memberid.equals("")) {
					showAlertDialogToLogin();
				} else {
					if (payfor.equals("2")) {// 抢单
						// The single-item list goes to order confirmation and is cleared
						// afterward, so the next tap does not send the product twice.
						listgoto.add(product);
						intent = new Intent();
						intent.setClass(ProductDetailsActivity3.this,ConfirmationOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", (Serializable)listgoto);
						intent.putExtras(bundle);
						intent.putExtra("payfor", "2");
						startActivity(intent);
						listgoto.clear();
					} else {
						postAddShoppingCart();
					}
				}
				
				// The popup closes whether or not the user was logged in.
				menuWindow.dismiss();
				break;
			default:
				break;
			}
			
		}
	};
	
	private void setPayto(){
		// The red icon marks the second-portion option as chosen. initLoat calls this once with
		// the initial false.
		if (paytowo) {
			img_payto.setImageResource(R.drawable.payto_red);
		} else {
			img_payto.setImageResource(R.drawable.pay_att_to);
		}
	}
	
	/**
	 * 计算时间差
	 * @param start 开始时间
	 * @param end 结束时间
	 * @return 未开始为负数，已结束为0，否则为剩余时间
	 */
	private String setTimeNumBer(String start,String end){
		// Example: with start 10:00 and end 12:00, a 09:00 now returns -3600000, an 11:00 now
		// returns 3600000, and a 12:30 now returns 0. If any string fails to parse, time is still
		// 0, so the caller treats the sale as ended.
		Date startDate = null;
		Date endDate = null;
		Date nowDate = null;
		long time = 0;
		try {
			startDate = df.parse(start);
			endDate = df.parse(end);
			nowDate = df.parse(date);
			
			time = nowDate.getTime()-startDate.getTime();
			if(time<0){// 未开始
				return "" + time;
			}else{
				time = endDate.getTime()-nowDate.getTime();
				if(time<=0){// 已结束
					time = 0;
					return "" + time;
				}
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "" + time;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
