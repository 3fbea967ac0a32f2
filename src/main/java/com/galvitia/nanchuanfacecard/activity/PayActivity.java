/*
 * Turns a tap on the Alipay or WeChat icon into a payment. postOrder asks the server to create the
 * order, unless an order answer is already held, and pay then hands that answer's fields to the
 * chosen SDK. Subclasses change only the address and fields, through orderUrl and orderParams, and
 * the final step, through afterPaid. Alipay results come back through handler from a background
 * thread. WeChat results arrive as a WXPayEvent on the EventBus, which is registered in onCreate
 * and unregistered in onDestroy. Both success paths meet in paid.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.fragment.OrdersFragment;
import com.galvitia.nanchuanfacecard.oil.eb.WXPayEvent;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PayResult;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付: the server makes the order that the extras name (payfor "1" goods of ConfirmationOrderActivity, "2" a
 * booking, "5" film tickets) and answers what Alipay or WeChat pay needs to pay it; PayMoneyActivity hands on
 * the answer to the order it has made ("order").
 * A paid answer sets "pay_result" and opens the orders tab; otherwise the screen stays to try again.
 */
public class PayActivity extends BaseActivity {
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final int SDK_PAY_FLAG = 1;
	// pay_type: 2 WeChat pay (as PayMoneyActivity sends it), 3 Alipay
	private static final String WX_PAY = "2", ALIPAY = "3";
	Intent intent;
	String payfor;
	String memberid = "";
	String payType;
	// the first answer (or the one handed on): a later tap pays it with the service tapped instead of making the order again
	JSONObject orderData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_money_activity);
		intent = getIntent();
		payfor = intent.getStringExtra("payfor");
		if (intent.hasExtra("order")) {
			try {
				// Only the "data" object of the handed-on answer is kept. An unparsable extra
				// leaves orderData null, so the first tap creates the order through the server
				// instead.
				orderData = new JSONObject(intent.getStringExtra("order")).optJSONObject("data");
			} catch (JSONException e) {
			}
		}
		// When no member is stored, memberid stays "" and that empty value is what gets sent as
		// member_id.
		if (PreferencesUtils.getString(this, "member_id") != null) {
			memberid = PreferencesUtils.getString(this, "member_id");
		}
		((TextView) findViewById(R.id.head3_title)).setText("支付");
		// PayMoneyActivity hands on its own intent, where paymoney is a number
		((TextView) findViewById(R.id.tv_pma_paymoney)).setText("¥" + intent.getExtras().get("paymoney"));
		findViewById(R.id.head3_backto).setVisibility(View.VISIBLE);
		findViewById(R.id.head3_backto).setOnClickListener(click);
		findViewById(R.id.img_pma_zfb).setOnClickListener(click);
		findViewById(R.id.img_pma_wx).setOnClickListener(click);
		// Without this registration, onEventMainThread never receives the WeChat result. It is
		// paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head3_backto:
				finish();
				break;
			case R.id.img_pma_zfb:
				postOrder(ALIPAY);
				break;
			case R.id.img_pma_wx:
				postOrder(WX_PAY);
				break;
			}
		}
	};

	/**
	 * payfor "2" and "5" pick their own addresses. Every other value, including "1" and a missing
	 * extra, uses Payment_order_URL.
	 */
	protected String orderUrl() {
		if ("2".equals(payfor)) {
			return Constant.PAYMENT_ORDER_URL2;
		}
		return "5".equals(payfor) ? Constant.SUBMIT_ORDER_FILM : Constant.Payment_order_URL;
	}

	/**
	 * The last branch covers payfor "1" and any unknown value. An extra that is missing from the
	 * intent is put as null.
	 */
	protected TreeMap<String, String> orderParams() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		if ("2".equals(payfor)) {
			params.put("bespeakid", intent.getStringExtra("bespeakid"));
			params.put("shopid", intent.getStringExtra("shopid"));
			params.put("money", intent.getStringExtra("paymoney"));
		} else if ("5".equals(payfor)) {
			params.put("product_id", intent.getStringExtra("product_id"));
			params.put("number", intent.getStringExtra("number"));
			params.put("note", intent.getStringExtra("note"));
			params.put("money", intent.getStringExtra("paymoney"));
		} else {
			params.put("cart_ids", intent.getStringExtra("cart_ids"));
			params.put("note", intent.getStringExtra("note"));
			params.put("pick_up_status", intent.getStringExtra("pick_up_status"));
			params.put("addressid", intent.getStringExtra("addressid"));
			params.put("pstime", intent.getStringExtra("pstime"));
		}
		return params;
	}

	private void postOrder(String type) {
		// payType is stored because pay reads it later, both directly and from the asynchronous
		// reply. Once orderData is held, a later tap sends no request. For example, if the first
		// tap picks Alipay and that payment fails, a tap on WeChat calls pay with the same data
		// and payType "2".
		payType = type;
		if (orderData != null) {
			pay(orderData);
			return;
		}
		TreeMap<String, String> params = orderParams();
		// These three keys are added after the subclass fields and before signing, so the
		// signature covers all of them.
		params.put("member_id", memberid);
		params.put("pay_type", type);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", Sign.sign(params));
		CusHttpUtil.post(orderUrl(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				if ("y".equals(response.optString("status"))) {
					// The assignment keeps the answer's data so that later taps reuse it instead
					// of creating the order again.
					pay(orderData = response.optJSONObject("data"));
				} else {
					toast(response.optString("info"));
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

	private void pay(JSONObject data) {
		if (ALIPAY.equals(payType)) {
			String orderInfo = getOrderInfo(data.optString("subject"), data.optString("body"), data.optString("total_fee"),
					data.optString("out_trade_no"), data.optString("notify_url"));
			// The order text, its URL-encoded signature and the sign type are joined into the
			// single string that PayTask takes.
			final String payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo)) + "\"&" + getSignType();
			// PayTask.pay waits for the Alipay outcome, so it runs on its own thread. Its result
			// goes through handler so that it is handled on the main thread.
			new Thread() {
				@Override
				public void run() {
					String result = new PayTask(PayActivity.this).pay(payInfo);
					handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
				}
			}.start();
		} else {
			// Every WeChat field, including the app id registered here, comes from the server's
			// answer. The outcome does not return from sendReq; it arrives later as a WXPayEvent.
			IWXAPI api = WXAPIFactory.createWXAPI(this, null);
			api.registerApp(data.optString("appid"));
			PayReq req = new PayReq();
			req.appId = data.optString("appid");
			req.partnerId = data.optString("partnerid");
			req.prepayId = data.optString("prepayid");
			req.packageValue = data.optString("package");
			req.nonceStr = data.optString("noncestr");
			req.timeStamp = data.optString("timestamp");
			req.sign = data.optString("sign");
			api.sendReq(req);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Status "9000" counts as paid and "8000" shows a still-confirming toast. Anything
			// else shows a failure toast, and the screen stays so the user can try again.
			if (msg.what == SDK_PAY_FLAG) {
				String resultStatus = new PayResult((String) msg.obj).getResultStatus();
				if ("9000".equals(resultStatus)) {
					paid();
				} else {
					toast("8000".equals(resultStatus) ? "支付结果确认中" : "支付失败");
				}
			}
		}
	};

	public void onEventMainThread(WXPayEvent event) {
		// Only responses whose type is 5 are acted on. ERR_OK counts as paid, a user cancel shows
		// a cancel toast, and any other code shows a failure toast.
		if (event.getResp().getType() == 5) {
			if (event.getResp().errCode == BaseResp.ErrCode.ERR_OK) {
				paid();
			} else {
				toast(event.getResp().errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消支付" : "支付失败");
			}
		}
	}

	/**
	 * The two flags are set before afterPaid, because afterPaid may finish this screen.
	 */
	protected void paid() {
		toast("支付成功");
		PerfHelper.setInfo("pay_result", true);
		OrdersFragment.IS_CHANGED = true;
		afterPaid();
	}

	/** Opens the orders tab of the home screen. */
	protected void afterPaid() {
		Intent main = new Intent(this, MainActivity.class);
		// The action, the package name plus ".paysuccess", marks this start of MainActivity as
		// coming from a payment.
		main.setAction(getPackageName() + ".paysuccess");
		startActivity(main);
		finish();
	}

	/** The Alipay order text: key="value" pairs joined by &. */
	public static String getOrderInfo(String subject, String body, String total_fee, String out_trade_no, String notify_url) {
		// Values are inserted between the quotes as they are, without encoding. For example,
		// subject "A" and total_fee "0.01" give …&subject="A"&body="…"&total_fee="0.01"&….
		return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + out_trade_no
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + total_fee
				+ "\"&notify_url=\"" + notify_url + "\"";
	}

	/** Signs the order text with the app's signing helper. */
	public static String sign(String content) {
		return Sign.sign(content);
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
