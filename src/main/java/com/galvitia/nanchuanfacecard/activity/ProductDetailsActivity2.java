/*
 * Shows one product's details in three modes chosen by the "payfor" intent extra: 1 is a regular
 * shop item, 2 is a timed or flash-sale item whose Product arrives serialized in the intent, and 3
 * is a points-mall item. onCreate measures the screen, reads the extras, binds views and posts a
 * product_detail request; the success callback stores name, prices, image, note and colour/size
 * lists in fields. onFinish then starts a one-second delay, after which the handler renders those
 * fields and builds the spec popup. Click handlers read the quantity back from the "件" label and
 * either post to the cart endpoint or open the pre-order screen with a JSON item list. menuWindow
 * is created only by that delayed render, so the popup paths depend on it having run.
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
import android.text.TextUtils;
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
import com.bumptech.glide.Glide;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.MobilePhoneCache;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.Utils;
import com.galvitia.nanchuanfacecard.view.HProgressWebView;
import com.galvitia.nanchuanfacecard.view.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ProductDetailsActivity2 extends BaseActivity{
	ImageLoader imageLoader;
	Intent intent;
	private TextView mShopInfo;
	CommodityType commodityType;
	TextView tv_title,tv_shopingcat,tv_name,tv_text,tv_price,tv_discount,tv_yprice,tv_n,tv_namenum,tv_freight;
	TextView tv_addshoppingcart;
	LinearLayout rl_payto;
	ImageView img_logo,img_shopingcat,img_payto;
	RelativeLayout rl_shoppingcart;
	LinearLayout ll_choice;
	HProgressWebView  webView;
	SelectPicPopupWindow menuWindow;
	/**
	 * Flipped by each tap on the pay-to row; setPayto picks the icon from it.
	 */
	Boolean paytowo=false;
	int mScreenHeight,mScreenWidth;
	String pid="";
	String pname="";
	/**
	 * Prices stay "0.00" when the response has status "n" or fails, because onFinish still
	 * triggers rendering and Double.valueOf then parses these defaults.
	 */
	String pprice="0.00";
	String pyprice="0.00";
	String pdiscount="";
	String pimg="";
	String pnote="";
	String memberid="";
	/**
	 * 1, 2 or 3 as described above; defaults to 1 when the extra is absent.
	 */
	int payfor=1;
	List<CommodityType> list1,list2;
	List<Product> listgoto;
	String integral="";
	/**
	 * Stays -1 unless a mode 2 response sets it; only the value 0 blocks checkout.
	 */
	int buy_zt=-1;//0当日不能重复参与
	/**
	 * Set from the detail response; checkout falls back to the "default_shop_id" preference when
	 * it is empty, and addToCar turns null into "".
	 */
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_activity2);
		// The screen width later becomes the logo height so the image is square, and half the
		// height sizes the spec popup.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mScreenWidth = outMetrics.widthPixels;
		// Shared by formatting the current time and parsing the sale start/end strings, so both
		// sides must use this exact pattern.
		df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// initData must run first because initView reads payfor and product2, and initLoat writes
		// into views that initView binds.
		initData();
		initView();
		initLoat();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Refreshed on every start so a return from the login screen picks up the new id; an empty
		// memberid is treated as logged out.
		if (PreferencesUtils.getString(this, "member_id")!=null) {
			memberid=PreferencesUtils.getString(this, "member_id");
		}
	}
	private void initData() {
		imageLoader=ImageLoader.getInstance();
		pd=new ProgressDialog(this);
		pd.setMessage("正在加载");
		product=new Product();
		list1=new ArrayList<CommodityType>();
		list2=new ArrayList<CommodityType>();
		listgoto=new ArrayList<Product>();
		intent=getIntent();
		pid=intent.getStringExtra("pid");
		payfor=intent.getIntExtra("payfor",1);
		product2=new Product();
		// Only mode 2 replaces the empty Product with the one passed in the intent.
		if (payfor==2) {
			product2=(Product) intent.getSerializableExtra("product");
		} 
	}
	private void initView() {
		img_logo=(ImageView)findViewById(R.id.img_pda2_logo);
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// A height equal to the screen width gives a square image slot.
		sp_params.height=mScreenWidth;
		img_logo.setLayoutParams(sp_params);
		tv_text=(TextView) findViewById(R.id.tv_pda2_text);
		tv_addshoppingcart=(TextView) findViewById(R.id.tv_pda2_addshoppingcart);
		tv_freight=(TextView) findViewById(R.id.tv_pda2_freight);
		tv_n=(TextView) findViewById(R.id.tv_pda2_n);
		tv_name=(TextView) findViewById(R.id.tv_pda2_name);
		tv_namenum=(TextView) findViewById(R.id.tv_pda2_namenum);
		tv_price=(TextView) findViewById(R.id.tv_pda2_price);
		tv_yprice=(TextView) findViewById(R.id.tv_pda2_yprice);
		tv_title=(TextView) findViewById(R.id.head2_title);
		tv_shopingcat=(TextView) findViewById(R.id.tv_pda2_shoppingc);
		// Strikes through the original price.
		tv_yprice.getPaint().setFlags(tv_yprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		img_shopingcat=(ImageView) findViewById(R.id.img_pda2_shoppingc);
		img_payto=(ImageView) findViewById(R.id.img_pda2_paytow);
		rl_payto=(LinearLayout) findViewById(R.id.rl_pda2_payto);
		rl_shoppingcart=(RelativeLayout) findViewById(R.id.rl_pda2_shoppingcart);
		ll_choice=(LinearLayout) findViewById(R.id.ll_pda2_choice);
		tv_discount=(TextView) findViewById(R.id.tv_pda2_discount);
		webView = (HProgressWebView) findViewById(R.id.description);
		mShopInfo = (TextView) findViewById(R.id.shop_info);
		if (payfor==2) {
			initTimeLimitAndSeckill();
		}else if (payfor==3) {
			initIntegralMall();
		}
		tv_addshoppingcart.setOnClickListener(click);
		rl_payto.setOnClickListener(click);
		rl_shoppingcart.setOnClickListener(click);
		ll_choice.setOnClickListener(click);
	}
	@SuppressLint("SimpleDateFormat")
	DateFormat df;
	Product product2;
	private void initTimeLimitAndSeckill() {
		tv_shopingcat.setVisibility(View.GONE);
		img_shopingcat.setVisibility(View.GONE);
		// Same sign convention as setTimeNumBer: negative means not started, so the start time is
		// shown; positive means running, then stock decides; zero means ended.
		if (product2.getRemainTime()<0) {

			tv_addshoppingcart.setText(product2.getTimex()+"开抢");
		}else if (product2.getRemainTime()>0) {
			if (product2.getNum()>0) {
				tv_addshoppingcart.setText("马上抢");
			}else {
				tv_addshoppingcart.setText("已抢光");
			}
		}else {
			tv_addshoppingcart.setText("已结束");
		}
	}
	private void initIntegralMall() {
		tv_yprice.setVisibility(View.GONE);
		tv_discount.setVisibility(View.GONE);
	}
	Product product;
	String date;
	OnClickListener click=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// In mode 2 the button goes straight to the flash-sale checkout; otherwise it opens
			// the spec popup once the product has a name.
			case R.id.tv_pda2_addshoppingcart:
				if (payfor==2) {
					setTimeLimitAndSeckill();
				}else {
					if (product.getName()!=null) {
						menuWindow.showAtLocation(ll_choice, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}	
				}
				break;
			case R.id.rl_pda2_payto:
				paytowo= paytowo ? false:true;
				setPayto();
				break;	
			case R.id.rl_pda2_shoppingcart:
				if(memberid.equals("")){
					showAlertDialogToLogin();
				}else{
					// Modes 1 and 2 open the same cart screen; mode 3 opens a separate cart.
					if (payfor==1) {
						Log.d("devlog", "memberid1="+memberid);
						intent=new Intent();
						intent.setClass(ProductDetailsActivity2.this, N_ShoppingCarActivity.class);
						startActivity(intent);
					}else if (payfor==2) {
						Log.d("devlog", "memberid1="+memberid);
						intent=new Intent();
						intent.setClass(ProductDetailsActivity2.this, N_ShoppingCarActivity.class);
						startActivity(intent);
					}else if (payfor==3) {
						intent=new Intent();
						intent.setClass(ProductDetailsActivity2.this, ShoppingCartActivity2.class);
						startActivity(intent);
					}
				}				
				break;	
			case R.id.ll_pda2_choice:
				if (payfor==2) {
					setTimeLimitAndSeckill();
				}else {
					if (product.getName()!=null) {
						menuWindow.showAtLocation(ll_choice, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}	
				}
				break;	
			}
		}
	};
	// <0: not started, 0: ended, >0: milliseconds remaining
	private String setTimeNumBer(String str_time,String str_time2) {
		long time1 = 0;
		try {
			Date startT =  df.parse(str_time);
			Date endT =  df.parse(str_time2);
			Date date2 =  df.parse(date);
			time1= date2.getTime()-startT.getTime();
			if (time1>=0) {
				time1=endT.getTime()-date2.getTime();
				if (time1<=0) {
					time1=0;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ""+time1;
	}
	private void setTimeLimitAndSeckill() {
		// Captures the current time in the df format so setTimeNumBer compares against now.
		date=df.format(new Date());
		long timex=Long.valueOf(setTimeNumBer(product2.getTimestart(), product2.getTimeend())); 
		if (timex<0) {
			toast("未开始");
		}else if (timex==0) {
			toast("已结束");
		}else if (product2.getNum()>0) {
			if (product.getName()!=null) {
				// A buy_zt of 0 from the server means this member already joined today's sale.
				if (buy_zt==0) {
					Utils.showToast("秒杀活动当日不能重复参与");
				}else {
					product.setG_color(menuWindow.mcolor);
					product.setG_size(menuWindow.msix);
					listgoto.add(product);
					PreferencesUtils.getString(this,"member_id");
					// The quantity comes from the label, e.g. "3件" becomes "3".
					String number=tv_namenum.getText().toString().trim().replace("件","");
					if (TextUtils.isEmpty(shopId)) {
						shopId=PreferencesUtils.getString(this, "default_shop_id");
					}
					// Builds a one-item array of {goods_id, num, shop_id, ty "2"} that the
					// pre-order screen receives as "info".
					JSONArray jsonArray=new JSONArray();
					JSONArray jsonArray_ids=new JSONArray();
					JSONObject jsonObject=new JSONObject();
					jsonArray_ids.put(pid);
					try {
						jsonObject.put("goods_id", pid);
						jsonObject.put("num", number);
						jsonObject.put("shop_id", shopId);
						jsonObject.put("ty", "2");
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonArray_ids.length()==0) {
						Utils.showToast("请先选择商品");
					} else {
						Intent intent = new Intent();
						intent.setClass(ProductDetailsActivity2.this, NPreOrderActivity.class);
						intent.putExtra("ids", "");
						intent.putExtra("info", jsonArray.toString());
						intent.putExtra("order_type", "2");
						startActivity(intent);
						// listgoto only holds the product for this one checkout and is emptied
						// once the screen is launched.
						listgoto.clear();
					}
				}		
			}		
		}else {
			toast("已抢光");
		}
	}
	private void initLoat() {
		//网络获取产品数据
		postProductDetails();
		tv_title.setText("商品详情");
		// The "件" label is the quantity source that every checkout and cart path reads later.
		tv_namenum.setText("1件");
		tv_freight.setText("运费10元");
		setPayto();
	}
	

	private void initDetails() {
		// The image path from the response is relative and is appended to the gift image base URL.
		ImageUtil.displayImageUseDefOptions("http://shop.example/gift_imgs/"+pimg, img_logo);
		tv_name.setText(pname);
		if (payfor==3) {
			tv_price.setText("积分："+integral);
		}else {
			tv_price.setText("¥"+pprice);
			tv_yprice.setText("¥"+pyprice);
			// The original price is shown only when it exceeds the current one, e.g. "8.00"
			// against "10.00" shows it; non-numeric strings make Double.valueOf throw.
			if (Double.valueOf(pprice)<Double.valueOf(pyprice)) {
				tv_yprice.setVisibility(View.VISIBLE);
			}else {
				tv_yprice.setVisibility(View.GONE);
			}
			// A discount of "10" is shown as no discount; any other value, e.g. "8", becomes "8折".
			if (pdiscount.equals("10")) {
				tv_discount.setText("不打折");
			}else {
				tv_discount.setText(pdiscount+"折");
			}
			
		}
		setWebViwShow(pnote, webView, 0);
		// Must follow the field updates above because the popup's Product is built from them.
		getInitProduct();
	}

	/**
	 * Copies the fetched fields into product with quantity 1 and creates the spec popup from the
	 * colour and size lists, that product, half the screen height and the mode as a string. pid
	 * must be a numeric string or Integer.valueOf throws.
	 */
	private void getInitProduct() {
		product.setId(Integer.valueOf(pid));
		product.setName(pname);
		product.setNum(1);
		product.setPrice(Double.valueOf(pprice));
		product.setImag(pimg);
		product.setG_integral(integral);
		//实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(ProductDetailsActivity2.this, itemsOnClick,list1,list2,product,mScreenHeight*2/4,""+payfor);
	}


	private OnClickListener itemsOnClick = new OnClickListener(){
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.tv_csc_jian://减
				// The count is re-read from the popup's text each time instead of trusting
				// menuWindow.n.
				menuWindow.n=Integer.valueOf(menuWindow.tv_num.getText().toString().trim());
				// In mode 2 the quantity is fixed, so both buttons do nothing.
				if (payfor==2) {
				}else {
					// Decrementing stops at 1; incrementing below has no upper bound. Both keep
					// the popup, its product and the page label in step.
					if (menuWindow.n>1) {
						menuWindow.n-=1;
						menuWindow.product.setNum(menuWindow.n);
						menuWindow.tv_num.setText(menuWindow.n+"");
						tv_namenum.setText(menuWindow.n+"件");
					}
				}
				break;
			case R.id.tv_csc_jia://加
				menuWindow.n=Integer.valueOf(menuWindow.tv_num.getText().toString().trim());
				if (payfor==2) {
				}else {
					menuWindow.n+=1;
					menuWindow.product.setNum(menuWindow.n);
					menuWindow.tv_num.setText(menuWindow.n+"");
					tv_namenum.setText(menuWindow.n+"件");
				}	
				break;
			case R.id.btn_csc_shoppingcar://确定
				Log.d("devlog", "memberid2="+memberid);
				if(memberid.equals("")){
					showAlertDialogToLogin();
				}else{
				// Mode 1 posts cart type "1" and mode 3 posts type "2", both through addToCar.
				if (payfor==1) {//加入购物车
						String number=tv_namenum.getText().toString().trim().replace("件","");
						if (TextUtils.isEmpty(shopId)) {
							shopId=PreferencesUtils.getString(ProductDetailsActivity2.this,"default_shop_id");
						}
						addToCar(number,"1");
				} else if (payfor == 2) {// 在抢，去结算
				       if (buy_zt==0) {
						Utils.showToast("秒杀活动当日不能重复参与");
						// This break leaves the switch before dismiss, so the popup stays open
						// after the toast.
						break;
				       }else {
							product.setG_color(menuWindow.mcolor);
							product.setG_size(menuWindow.msix);
							listgoto.add(product);
							PreferencesUtils.getString(ProductDetailsActivity2.this,"member_id");
							String number=tv_namenum.getText().toString().trim().replace("件","");
							if (TextUtils.isEmpty(shopId)) {
								shopId=PreferencesUtils.getString(ProductDetailsActivity2.this, "default_shop_id");
							}
							JSONArray jsonArray=new JSONArray();
							JSONArray jsonArray_ids=new JSONArray();
							JSONObject jsonObject=new JSONObject();
							jsonArray_ids.put(pid);
							try {
								jsonObject.put("goods_id", pid);
								jsonObject.put("num", number);
								jsonObject.put("shop_id", shopId);
								jsonObject.put("ty", "2");
								jsonArray.put(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (jsonArray_ids.length()==0) {
								Utils.showToast("请先选择商品");
								break;
							} else {
								Intent intent = new Intent();
								intent.setClass(ProductDetailsActivity2.this, NPreOrderActivity.class);
								intent.putExtra("ids", "");
								intent.putExtra("info", jsonArray.toString());
								intent.putExtra("order_type", "2");
								startActivity(intent);
								listgoto.clear();
							}
				       }
				} else if (payfor==3) {//加入积分购物车
					String number=tv_namenum.getText().toString().trim().replace("件","");
					if (TextUtils.isEmpty(shopId)) {
						shopId=PreferencesUtils.getString(ProductDetailsActivity2.this, "default_shop_id");
					}
					addToCar(number,"2");
				}
				}
				// Reached after every confirm that does not break early, including the
				// not-logged-in path.
				menuWindow.dismiss();			
				break;
			}
		}
	};
	/**
	 * Maps option names to CommodityType items with only the first selected, e.g. "red,blue" gives
	 * red selected and blue not; an empty array yields an empty list. The commodityType field is
	 * reused as a scratch variable.
	 */
	private List<CommodityType> conversion(String[] s) {
		List<CommodityType> list=new ArrayList<CommodityType>();
		for (int i = 0; i <s.length; i++) {
			commodityType=new CommodityType();
			commodityType.setG_t_name(s[i]);
			if (i==0) {
				commodityType.setSelected(true);
			}else {
				commodityType.setSelected(false);
			}
			list.add(commodityType);
		}
		return list;
	}
	
	private ProgressDialog pd = null;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initDetails();
				pd.cancel();
				break;

			default:
				break;
			}
		}
		
	};
	private void postProductDetails() {  
		pd.show();
		Sign.sign(
				SignPut.put("appid", "YOUR_APP_ID")+
				SignPut.put("productid", pid)
				);
		// TreeMap keeps keys sorted; mode 2 also sends the member id and type so the server can
		// report buy_zt.
		TreeMap<String, String> params = new TreeMap<>();
		params.put("productid",pid);
		if (payfor==2) {
			String uid=PreferencesUtils.getString(this, "member_id");
			params.put("memberid",uid);
			params.put("type",payfor+"");
		}
		params.put("appid", "YOUR_APP_ID");
		CusHttpUtil.post("http://shop.example/app/products_app/product_detail?", params, new JsonHttpResponseHandler(){  
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Any status other than "n" is treated as success; "products" is itself a JSON
					// string and is parsed a second time.
					if (!response.optString("status").equals("n")) {
						JSONObject rootJson=new JSONObject(response.optString("products"));
						shopId = rootJson.optString("shop_id");
						// The shop link appears only when the product names a shop.
						if (shopId != null && !shopId.equals("")) {
							mShopInfo.setVisibility(View.VISIBLE);
							mShopInfo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ProductDetailsActivity2.this, GourmetMerchantDetailsActivity3.class);
									intent.putExtra("mid", shopId);
									startActivity(intent);
								}
							});
						}
						pname=rootJson.optString("name");
						// Removes backslashes from the path, e.g. "a\/b.jpg" becomes "a/b.jpg".
						pimg=rootJson.optString("img").replaceAll("\\\\", "");
						pprice=rootJson.optString("price");
						if (payfor==2) {
							buy_zt=rootJson.optInt("buy_zt");
						}
						pyprice=rootJson.optString("g_yprice");
						pdiscount=rootJson.optString("discount");
						integral=rootJson.optString("integral");
						pnote=rootJson.optString("note");
						// Full-width commas become ASCII commas so the split below sees every
						// option.
						String mycolors=rootJson.optString("color").replaceAll("，", ",");
						String mysizes=rootJson.optString("size").replaceAll("，", ",");
						// An empty option string leaves the list from initData, which is empty.
						if (!mycolors.equals("")) {
							list1=conversion(mycolors.split(","));
						}
						if (!mysizes.equals("")) {
							list2=conversion(mysizes.split(","));
						}
					}
				} catch (Exception e) {
				}
			} 
			@Override
			public void onFailure(Throwable error) {
			};
			@Override
			public void onFinish(String content) {
				// Runs after success or failure alike, so the page renders even when the request
				// failed.
				doNextSleepQuestion();
			} 
		});
	}

	private void postAddShoppingCart() {
		String num=tv_namenum.getText().toString().trim().replace("件","");
		// The signed fields are listed in alphabetical key order, matching the sorted TreeMap, and
		// the signature is sent as the "sign" parameter.
		String sign=Sign.sign(
				SignPut.put("appid", "YOUR_APP_ID")+
				SignPut.put("color", menuWindow.mcolor)+
				SignPut.put("member_id", memberid)+
				SignPut.put("num",num)+
				SignPut.put("product_id", pid+"")+
				SignPut.put("size", menuWindow.msix)
				);
		Log.d("devlog", menuWindow.msix+"..........ss.............."+menuWindow.mcolor);
		TreeMap<String, String> params = new TreeMap<>();
		params.put("member_id",memberid);
		params.put("num",num);
		params.put("product_id",pid+"");
		params.put("color",menuWindow.mcolor);
		params.put("size",menuWindow.msix);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		CusHttpUtil.post("http://shop.example/app/cart/inst_cart_product?", params, new JsonHttpResponseHandler(){  
			@Override
			public void onSuccess(JSONObject response) {
				try {
					toast(response.optString("info"));
				} catch (Exception e) {}
			} 
			@Override
			public void onFailure(Throwable error) {};
			@Override
			public void onFinish(String content) {} 
		});
	}

	/**
	 * Posts one cart line; ptype is fixed at "2" and type comes from the caller. The server's
	 * "info" text is toasted on success, and a fixed message on failure.
	 */
	public void addToCar(String number,String type){
		TreeMap<String, String> params = new TreeMap<>();
		// An unset shop id is sent as an empty string.
		if (TextUtils.isEmpty(shopId)) {
			shopId="";
		}
		params.put("shop_id",shopId);
		params.put("product_id", pid);
		params.put("num",number);
		params.put("type", type);
		params.put("ptype","2");
		params.put("member_id",memberid);
		params.put("appid", "YOUR_APP_ID");
		CusHttpUtil.post("http://shop.example/app/cart/insert_cart_product", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				toast(response.optString("info"));
			}

			@Override
			public void onFinish(String url) {
				super.onFinish(url);
			}

			@Override
			public void onFailure(Throwable error) {
				error.printStackTrace();
				toast("购物车加入失败");
				super.onFailure(error);
			}
		});
	}

	private void postAddShoppingCart2() {
		// Same signing scheme as postAddShoppingCart, with "type" "2" added in its sorted
		// position.
		String sign=Sign.sign(
				SignPut.put("appid", "YOUR_APP_ID")+
				SignPut.put("color", menuWindow.mcolor)+
				SignPut.put("member_id", memberid)+
				SignPut.put("num",tv_namenum.getText().toString().trim().replace("件",""))+
				SignPut.put("product_id", pid+"")+
				SignPut.put("size", menuWindow.msix)+
				SignPut.put("type", "2")
				);
		TreeMap<String, String> params = new TreeMap<>();
		params.put("member_id",memberid);
		params.put("num",tv_namenum.getText().toString().trim().replace("件",""));
		params.put("product_id",pid+"");
		params.put("color",menuWindow.mcolor);
		params.put("size",menuWindow.msix);
		params.put("type", "2");
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		CusHttpUtil.post("http://shop.example/app/cart/inst_cart_product?", params, new JsonHttpResponseHandler(){  
			@Override
			public void onSuccess(JSONObject response) {
				try {
					toast(response.optString("info"));
				} catch (Exception e) {}
			} 
			@Override
			public void onFailure(Throwable error) {};
			@Override
			public void onFinish(String content) {} 
		});
	}

	private void setPayto() {
		if (paytowo) {	
			img_payto.setImageResource(R.drawable.payto_red);
		}else {
			img_payto.setImageResource(R.drawable.pay_att_to);
		}
	}
	@Override
	protected void onDestroy() {
		// Clears the image loader cache and deletes Glide's photo cache directory when the screen
		// goes away.
		super.onDestroy();
		ImageUtil.initClear();
		MobilePhoneCache.deleteFilesByDirectory(Glide.getPhotoCacheDir(this));
	}

	/**
	 * Waits one second on a background thread and then sends message 1, so the handler renders on
	 * the main thread.
	 */
	private void doNextSleepQuestion() {
		new Thread(){
			@Override
			public void run() {
				boolean isLive=true;
				if (isLive) {
					try {
						sleep(1000);
						handler.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
