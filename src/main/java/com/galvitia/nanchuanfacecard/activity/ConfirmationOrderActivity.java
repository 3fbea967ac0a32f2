/*
 * Shows an order confirmation screen for a product list passed in the launching intent, then
 * submits the order or hands it to payment. The totals come in money or, when payfor is "3", in
 * points, and the screen fetches the member's default delivery address on start. Tapping the
 * address row or the payment-method row opens other activities, and their results rewrite the
 * address, payment, distribution and pstime fields; initLoad then redraws the totals. On confirm,
 * it sends one of three signed order requests or starts PayActivity for online payment. The UI
 * callbacks and the HTTP handlers share the mutable fields, including the reused intent field.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.OrderImgListAdapter;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.view.HorizontalListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ConfirmationOrderActivity extends BaseActivity {
	/**
	 * Shown before each network call; the handlers cancel it in onFinish, onFailure or the catch
	 * block.
	 */
	private ProgressDialog pd = null;
	// 其他
	TextView tv_title;// title
	ImageView img_backto;// 返回
	// 选择收货地址
	TextView tv_name;// 收货人
	TextView tv_phone;// 联系电话
	TextView tv_address;// 收货地址
	// 商品内容
	TextView tv_productname;// 商品名称
	TextView tv_productprice;// 商品价格
	TextView tv_productnum;// 商品数量
	TextView tv_productnums;// 商品件数
	TextView tv_paymethod;// 支付方式
	TextView tv_couponnum;// 优惠券
	TextView tv_total;// 合计
	TextView tv_postage;// 邮费
	TextView tv_alltotal;// 结算总额
	ImageView img_tv_productlogo;// 商品logo
	EditText et_feedback;// 反馈
	Button btn_ok;// 确认购买
	LinearLayout ll_address;// 更改地址
	LinearLayout ll_product;// 1商品
	LinearLayout ll_paymethod;// 支付方式
	LinearLayout ll_couponnum;// 优惠券
	LinearLayout ll_products;// 多商品，查看商品
	LinearLayout ll_postage;// 邮费
	HorizontalListView hlv_products;
	OrderImgListAdapter adapter;

	// Data
	Intent intent;
	List<Product> list;
	Product product;
	/**
	 * Counts list entries, not summed quantities: two entries with num 3 each give 2.
	 */
	int productnum = 0;// 商品件数
	/**
	 * Filled only when payfor is not "3"; allIntegral is filled only when it is "3".
	 * setProductTotal zeroes both first.
	 */
	double total = 0;// 累加总价
	int allIntegral = 0;// 累加积分
	double postage = 0.00;// 邮费
	int payment = 0;// 支付方式0是在线1是货到
	/**
	 * Set from the result of PaymentAndDeliveryActivity (request 13); if that result lacks the
	 * extra, it becomes 0.
	 */
	int distribution = 1;// 配送方式1是配送0是上门自提
	SimpleDateFormat sDateFormat;
	/**
	 * Comes from the delivery result, or is stamped with the current time on confirm when
	 * distribution is 1 and it is still empty.
	 */
	String pstime = "";// 配送时间
	String memberid = "";
	String addresseeName = "";// 收件人名字
	String addresseePhone = "";// 收件人电话
	String addresseeAdderss = "";// 收件人地址
	String addresseeId = "";// 收件人地址id
	String pmessage = "";// 订单留言
	String cart_ids = "";// 商品id
	String products_information = "";// 商品规格
	/**
	 * Compared with "1", "2" and "3" and parsed with Integer.valueOf in the click handler, so it
	 * must be a non-null numeric string.
	 */
	String payfor = "";// 支付类型，3为积分兑换

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation_order_activity);
		// Year, month and day with Chinese markers, then 24-hour time; used only to default
		// pstime.
		sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// Order matters: initData must fill list before initView hands it to the adapter, and
		// initLoad writes into the views initView found.
		initData();
		initView();
		initLoad();
		postDefaultDeliveryAddress();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 初始化数据
	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		list = new ArrayList<Product>();
		intent = getIntent();
		// The caller must put a serializable "list" extra; the size() call below needs it to be
		// non-null.
		list = (List<Product>) intent.getSerializableExtra("list");
		productnum = list.size();
		payfor = intent.getStringExtra("payfor");
		// These two strings are computed once here; later address or delivery changes do not alter
		// them.
		cart_ids = ListToString(list);
		products_information = setProductInformation(list);
		// Keeps memberid as the empty string when no member id is stored.
		if (PreferencesUtils.getString(this, "member_id") != null) {
			memberid = PreferencesUtils.getString(this, "member_id");
		}
	}

	// 初始化控件
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_coa_name);
		tv_phone = (TextView) findViewById(R.id.tv_coa_phone);
		tv_address = (TextView) findViewById(R.id.tv_coa_address);
		tv_title = (TextView) findViewById(R.id.head3_title);
		tv_productname = (TextView) findViewById(R.id.tv_coa_productname);
		tv_productnum = (TextView) findViewById(R.id.tv_coa_productnum);
		tv_productnums = (TextView) findViewById(R.id.tv_coa_productnums);
		tv_productprice = (TextView) findViewById(R.id.tv_coa_productprice);
		tv_paymethod = (TextView) findViewById(R.id.tv_coa_paymethod);
		tv_couponnum = (TextView) findViewById(R.id.tv_coa_couponnum);
		tv_total = (TextView) findViewById(R.id.tv_coa_total);
		tv_postage = (TextView) findViewById(R.id.tv_coa_postage);
		tv_alltotal = (TextView) findViewById(R.id.tv_coa_alltotal);
		img_backto = (ImageView) findViewById(R.id.head3_backto);
		img_tv_productlogo = (ImageView) findViewById(R.id.img_coa_logo);
		et_feedback = (EditText) findViewById(R.id.et_coa_feedback);
		btn_ok = (Button) findViewById(R.id.btn_coa_ok);
		ll_address = (LinearLayout) findViewById(R.id.ll_coa_address);
		ll_product = (LinearLayout) findViewById(R.id.ll_coa_product);
		ll_paymethod = (LinearLayout) findViewById(R.id.ll_coa_paymethod);
		ll_couponnum = (LinearLayout) findViewById(R.id.ll_coa_couponnum);
		ll_products = (LinearLayout) findViewById(R.id.ll_coa_products);
		ll_postage = (LinearLayout) findViewById(R.id.ll_coa_postage);
		hlv_products = (HorizontalListView) findViewById(R.id.hlv_coa_products);
		adapter = new OrderImgListAdapter(this, list);
		hlv_products.setAdapter(adapter);
		tv_title.setText("确认订单");
		img_backto.setVisibility(View.VISIBLE);
		img_backto.setOnClickListener(click);
		// click
		ll_address.setOnClickListener(click);
		ll_couponnum.setOnClickListener(click);
		ll_paymethod.setOnClickListener(click);
		ll_products.setOnClickListener(click);
		btn_ok.setOnClickListener(click);
	}

	// 加载数据
	private void initLoad() {
		// Also rerun after each payment/delivery result, so every value shown is recomputed from
		// the fields.
		setProductsNum();
		setProductTotal();
		if (distribution == 0) {
		}
		// Postage is forced to 0 on every run, so alltotal always equals total here.
		postage = 0;
		// For points orders, the payment row shows the delivery mode instead and amounts carry the
		// points suffix; no postage is shown.
		if (payfor.equals("3")) {
			tv_paymethod.setText(distribution == 1 ? "快递" : "上门自提");
			tv_total.setText(allIntegral + "分");
			tv_alltotal.setText(allIntegral + "分");
		} else {
			tv_paymethod.setText(payment == 0 ? "在线支付" : "货到付款");
			tv_postage.setText("+¥" + BigNumber.mulByTwoBit(postage, 1));
			tv_total.setText("¥" + BigNumber.mulByTwoBit(total, 1));
			tv_alltotal.setText("¥" + BigNumber.mulByTwoBit((total + postage), 1));
		}

	}

	// 提交订单
	private void setMoneyProductOk() {
		// Cash on delivery (payment 1) posts to neworder when payfor is "2" and to add_order when
		// it is "1"; any other payfor does nothing. Any other payment goes to PayActivity.
		if (payment == 1) {
			if (payfor.equals("2")) {
				pd.show();
				postSubmitOrders2();
			} else if (payfor.equals("1")) {
				pd.show();
				postSubmitOrders();
			}
		} else {
			Log.d("order", "在线支付pmessage=" + pmessage);
			intent = new Intent();
			intent.setClass(ConfirmationOrderActivity.this, PayActivity.class);
			intent.putExtra("cart_ids", cart_ids);
			intent.putExtra("note", pmessage);
			intent.putExtra("pick_up_status", distribution + "");
			intent.putExtra("addressid", addresseeId);
			// payfor sent on is fixed to "1"; the screen's own payfor travels as productype.
			intent.putExtra("payfor", "1");
			// With postage 0, this is the product total after BigNumber.mulByTwoBit, turned into a
			// string.
			intent.putExtra("paymoney", (BigNumber.mulByTwoBit((total + postage), 1)) + "");
			intent.putExtra("productype", payfor);
			intent.putExtra("pstime", pstime);
			startActivity(intent);
			// This screen closes, so PayActivity owns the rest of the order flow.
			finish();
		}
	}

	// 积分兑换
	private void setIntegralProductOk() {
		// Points orders ignore payment and always use the pay_type "4" request.
		pd.show();
		postSubmitOrders3();
	}

	// 根据商品数量显示单个或多个商品
	private void setProductsNum() {
		// With one entry, the single-product row is filled from list.get(0); with more, the
		// horizontal list shows them; with zero, neither visibility is changed.
		if (productnum == 1) {
			ll_product.setVisibility(View.VISIBLE);
			ll_products.setVisibility(View.GONE);
			tv_productname.setText(list.get(0).getName());
			tv_productnum.setText("数量：" + list.get(0).getNum());
			if (payfor.equals("3")) {
				tv_productprice.setText(list.get(0).getG_integral() + "分");
			} else {
				tv_productprice.setText("¥" + BigNumber.mulByTwoBit(list.get(0).getPrice().doubleValue(), 1) + "元");
			}
			// The logo URL is a fixed gift-image prefix plus the product's image name.
			ImageUtil.displayImageUseDefOptions("http://shop.example/gift_imgs/" + list.get(0).getImag(),
					img_tv_productlogo);
		} else if (productnum > 1) {
			ll_product.setVisibility(View.GONE);
			ll_products.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			tv_productnums.setText("共" + productnum + "件");
		}
	}

	// 设置商品总价
	private void setProductTotal() {
		// Resetting matters because initLoad can run again; without it a second run would double
		// the totals.
		total = 0;
		allIntegral = 0;
		for (int i = 0; i < list.size(); i++) {
			product = list.get(i);
			if (payfor.equals("3")) {
				// Points example: num 3 and integral "50" add 150. Integer.valueOf throws on a
				// non-numeric integral string.
				allIntegral = allIntegral + product.getNum() * Integer.valueOf(product.getG_integral());
			} else {
				// Money example: num 2 at 3.5 plus num 1 at 10 gives 17.0.
				total = total + product.getNum() * product.getPrice();
			}
		}
	}

	// 设置地址
	private void setAddressText() {
		// 赋值地址
		tv_address.setText(addresseeAdderss);
		tv_name.setText("收件人：" + addresseeName);
		tv_phone.setText("联系电话：" + addresseePhone);
	}

	// 点击事件
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head3_backto:
				finish();
				break;
			case R.id.ll_coa_address:
				intent = new Intent(ConfirmationOrderActivity.this, ShippingAddress.class);
				intent.putExtra("intent", "2");
				intent.putExtra("oldintent", "2");
				// Request code 11 is matched in onActivityResult, which also requires resultCode
				// 11.
				startActivityForResult(intent, 11);
				break;
			case R.id.ll_coa_products:
				intent = new Intent();
				intent.setClass(ConfirmationOrderActivity.this, ListOfGoodsActivity.class);
				// Passed as an int extra, so payfor must parse.
				intent.putExtra("payfor", Integer.valueOf(payfor));
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) list);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.ll_coa_paymethod:
				intent = new Intent(ConfirmationOrderActivity.this, PaymentAndDeliveryActivity.class);
				intent.putExtra("payfor", Integer.valueOf(payfor));
				startActivityForResult(intent, 13);
				break;
			case R.id.btn_coa_ok:
				// An empty address id blocks submission and prompts the user to add an address.
				if (addresseeId.equals("")) {
					showAddAddress();
				} else {
					// Rebuilt on every tap from the spec string and the current feedback text, so
					// edits between taps are picked up.
					pmessage = products_information + "留言：" + et_feedback.getText().toString();
					// Home delivery needs a time; pickup (distribution 0) may submit an empty
					// pstime.
					if (distribution == 1 && pstime.equals("")) {
						pstime = sDateFormat.format(new Date());
					}

					if (payfor.equals("3")) {
						setIntegralProductOk();
					} else {
						setMoneyProductOk();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		if (data != null) {
			int result = data.getIntExtra("result", 0);
			if (result == 11) {
				addresseeAdderss = data.getStringExtra("address");
				addresseeId = data.getStringExtra("id");
				addresseeName = data.getStringExtra("name");
				addresseePhone = data.getStringExtra("phone");
				setAddressText();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			// Both the result code and the request code must be 11; any other result leaves the
			// address unchanged.
			if (resultCode == 11) {
				addresseeAdderss = data.getStringExtra("address");
				addresseeId = data.getStringExtra("id");
				addresseeName = data.getStringExtra("name");
				addresseePhone = data.getStringExtra("phone");
				setAddressText();
			}
			break;
		case 13:
			if (resultCode == 13) {
				pstime = data.getStringExtra("pstime");
				payment = data.getIntExtra("payment", 0);
				distribution = data.getIntExtra("distribution", 0);
				// Redraws totals and labels with the new payment and distribution choices.
				initLoad();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Joins product ids with commas and no spaces: ids 5 and 8 give "5,8"; an empty list gives "".
	 */
	private String ListToString(List<Product> products) {
		String str = "";
		for (int i = 0; i < products.size(); i++) {
			if (i == 0) {
				str = str + products.get(i).getId();
			} else {
				str = str + "," + products.get(i).getId();
			}
		}
		return str;
	}

	// 拼接带颜色或尺寸的商品规格
	private String setProductInformation(List<Product> products) {
		String str = "";
		for (int i = 0; i < products.size(); i++) {
			product = products.get(i);
			// getG_color and getG_size must be non-null, since equals is called on them.
			if (!product.getG_color().equals("") || !product.getG_size().equals("")) {
				String strp = product.getName() + "  数量：" + product.getNum();
				strp = strp + (product.getG_color().equals("") ? "" : "  颜色：" + product.getG_color());
				strp = strp + (product.getG_size().equals("") ? "" : "  尺寸：" + product.getG_size());
				strp = strp + ";    ";
				str = str + strp;
			}
		}
		return str;
	}

	/**
	 * The negative button, labelled confirm, opens the address picker with request code 11; the
	 * positive button, labelled cancel, only closes the dialog.
	 */
	public void showAddAddress() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("请添加地址！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent = new Intent(ConfirmationOrderActivity.this, ShippingAddress.class);
						intent.putExtra("intent", "2");
						intent.putExtra("oldintent", "2");
						startActivityForResult(intent, 11);
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.create().show();
	}

	// 默认收货地址
	private void postDefaultDeliveryAddress() {
		pd.show();
		// The signature input lists its keys in alphabetical order, the same order the TreeMap
		// gives the params; sign itself is left out of the input.
		String input = SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("member_id", memberid);
		String sign = Sign.sign(input);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("member_id", memberid);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		CusHttpUtil.post("https://shop.example/app/address/default_address?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Log.d("order", "response=" + response);
					// Status "n" means there is no usable default address, so the fields are
					// cleared and the user is asked to add one.
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
						addresseeName = "";
						addresseePhone = "";
						addresseeAdderss = "";
						addresseeId = "";
						setAddressText();
						showAddAddress();
					} else {
						// The address arrives as a JSON string inside the response and is parsed a
						// second time here.
						JSONObject addressject = new JSONObject(response.optString("address"));
						addresseeName = addressject.optString("name");
						addresseePhone = addressject.optString("mobile");
						addresseeAdderss = addressject.optString("address");
						addresseeId = addressject.optString("id");
					}
				} catch (Exception e) {
					pd.cancel();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				pd.cancel();
			}

			@Override
			public void onFinish(String url) {
				// Refreshes the address views from whatever the fields hold after success or a
				// parse error.
				setAddressText();
				pd.cancel();
			}
		});
	}

	// 提交普通订单
	private void postSubmitOrders() {
		Log.d("order", "hdfk_pmessage1=" + pmessage);
		// Built from the same values as the params below, in alphabetical key order, so the signed
		// string matches what is posted.
		String input = (SignPut.put("addressid", addresseeId) + SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("cart_ids", cart_ids) + SignPut.put("member_id", memberid)
				+ SignPut.put("note", pmessage) + SignPut.put("pay_type", payment + "")
				+ SignPut.put("pick_up_status", distribution + "") + SignPut.put("pstime", pstime));
		String sign = Sign.sign(input);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("member_id", memberid);
		// 支付方式0是在线1是货到
		params.put("pay_type", payment + "");
		params.put("pick_up_status", distribution + "");
		params.put("addressid", addresseeId);
		params.put("cart_ids", cart_ids);
		params.put("note", pmessage);
		params.put("pstime", pstime);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		CusHttpUtil.post("https://shop.example/app/order/add_order?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						toast(response.optString("info"));
						// On success, the app moves to IntegralIndentActivity and this screen
						// closes; on status "n" the user stays here and can retry.
						intent = new Intent(ConfirmationOrderActivity.this, IntegralIndentActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					toast("数据加载失败");
					pd.cancel();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				toast("网络异常");
				pd.cancel();
			}

			@Override
			public void onFinish(String url) {
				pd.cancel();
			}
		});
	}

	// 提交货到付款
	private void postSubmitOrders2() {
		Log.d("order", "hdfk_pmessage1=" + pmessage);
		// Unlike add_order, neworder takes the ids under productid and a fixed number of "1".
		String input = (SignPut.put("addressid", addresseeId) + SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("member_id", memberid) + SignPut.put("note", pmessage) + SignPut.put("number", "1")
				+ SignPut.put("pay_type", payment + "") + SignPut.put("pick_up_status", distribution + "")
				+ SignPut.put("productid", cart_ids) + SignPut.put("pstime", pstime));
		Log.d("order", "payment=" + payment);
		String sign = Sign.sign(input);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("member_id", memberid);
		// 支付方式0是在线1是货到
		params.put("pay_type", payment + "");
		params.put("pick_up_status", distribution + "");
		params.put("addressid", addresseeId);
		params.put("productid", cart_ids);
		params.put("note", pmessage);
		params.put("number", "1");
		params.put("pstime", pstime);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		CusHttpUtil.post("https://shop.example/app/order/neworder?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d("order", "response=" + response);
				try {
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						toast(response.optString("info"));
						intent = new Intent(ConfirmationOrderActivity.this, IntegralIndentActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					toast("数据加载失败");
					pd.cancel();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				toast("网络异常");
				pd.cancel();
			}

			@Override
			public void onFinish(String url) {
				pd.cancel();
			}
		});
	}

	// 提交积分兑换订单
	private void postSubmitOrders3() {
		Log.d("order", "hdfk_pmessage1=" + pmessage);
		// pay_type is fixed to "4" in both the signed input and the params, whatever payment
		// holds.
		String input = (SignPut.put("addressid", addresseeId) + SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("cart_ids", cart_ids) + SignPut.put("member_id", memberid)
				+ SignPut.put("note", pmessage) + SignPut.put("pay_type", "4")
				+ SignPut.put("pick_up_status", distribution + "") + SignPut.put("pstime", pstime));
		String sign = Sign.sign(input);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("member_id", memberid);
		params.put("pay_type", "4");
		params.put("pick_up_status", distribution + "");
		params.put("addressid", addresseeId);
		params.put("cart_ids", cart_ids);
		params.put("note", pmessage);
		params.put("pstime", pstime);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		// Uses the same add_order endpoint as the cash-on-delivery path, told apart only by
		// pay_type.
		CusHttpUtil.post("https://shop.example/app/order/add_order?", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Log.d("order", "response=" + response);
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						toast(response.optString("info"));
						intent = new Intent(ConfirmationOrderActivity.this, IntegralIndentActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					toast("数据加载失败");
					pd.cancel();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				toast("网络异常");
				pd.cancel();
			}

			@Override
			public void onFinish(String url) {
				pd.cancel();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears ImageUtil's state when the screen is destroyed.
		ImageUtil.initClear();
	}
}
