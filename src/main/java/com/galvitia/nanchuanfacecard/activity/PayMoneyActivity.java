/*
 * Shows the amount due from the "paymoney" extra and submits the order when the WeChat image is
 * tapped. The tap sets `payment` to "2", signs the order fields read from the incoming intent plus
 * the stored member id, and posts them through postSubmitOrders. On a successful status, the
 * server's whole JSON reply is added to the same intent as "order" and passed on to PayActivity.
 * The back image finishes the activity.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.TreeMap;

import org.json.JSONObject;

public class PayMoneyActivity extends BaseActivity {
	TextView tv_title, tv_paymoney;
	ImageView backto, img_alipay, img_wechat;
	Intent intent;
	/**
	 * Stays 0 when the caller sends no "paymoney" extra.
	 */
	double paymoney = 0;
	String payment = "0";// 支付方式，2微信
	String distribution = "1";// 配送方式
	String memberid = "";
	String addresseeId="";
	String pmessage="";
	String cart_ids="";
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}

	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_money_activity);
		initData();
		initView();
		initLoad();
	}

	private void initData() {
		intent = getIntent();
		paymoney = intent.getDoubleExtra("paymoney", 0);
		// These replace the field defaults; getStringExtra returns null for any extra the caller
		// did not send.
		distribution = intent.getStringExtra("pick_up_status");
		addresseeId = intent.getStringExtra("addressid");
		pmessage = intent.getStringExtra("note");
		cart_ids = intent.getStringExtra("cart_ids");
		// memberid is overwritten only when a stored value exists, so otherwise it stays "".
		if (PreferencesUtils.getString(PayMoneyActivity.this, "member_id")!=null){
			memberid=PreferencesUtils.getString(PayMoneyActivity.this, "member_id");
		}
	}

	private void initView() {
		backto = (ImageView) findViewById(R.id.head3_backto);
		img_alipay = (ImageView) findViewById(R.id.img_pma_zfb);
		img_wechat = (ImageView) findViewById(R.id.img_pma_wx);
		tv_paymoney = (TextView) findViewById(R.id.tv_pma_paymoney);
		tv_title = (TextView) findViewById(R.id.head3_title);
		tv_title.setText("支付");
		// The amount goes through BigNumber before being shown with a "¥" prefix.
		tv_paymoney.setText("¥" + BigNumber.mulByTwoBit(paymoney, 1));
		backto.setVisibility(View.VISIBLE);
		backto.setOnClickListener(click);
		img_alipay.setOnClickListener(click);
		img_wechat.setOnClickListener(click);

	}

	private void initLoad() {

	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head3_backto:
				finish();
				break;
			case R.id.img_pma_wx:
				Log.d("lxm","..............fk......................");
				payment = "2";
				// The signed values must be the same strings postSubmitOrders sends. The keys are
				// listed in alphabetical order: addressid, appid, cart_ids, member_id, note,
				// pay_type, pick_up_status.
				String sign = Sign.sign(SignPut.put("addressid", addresseeId)+
						SignPut.put("appid", "appjk")+
						SignPut.put("cart_ids", cart_ids)+
						SignPut.put("member_id", memberid)+
						SignPut.put("note", pmessage)+
						SignPut.put("pay_type", payment + "")+
						SignPut.put("pick_up_status", distribution + ""));
				postSubmitOrders(sign);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交订单
	 */
	private void postSubmitOrders(String sign) {
		// A TreeMap keeps the keys sorted, matching the order used to build the sign.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("member_id", memberid);
		params.put("pay_type", payment + "");
		params.put("pick_up_status", distribution + "");
		params.put("addressid", addresseeId);
		params.put("cart_ids", cart_ids);
		params.put("note", pmessage);
		params.put("appid", "appjk");
		params.put("sign", sign);
		CusHttpUtil.post("https://app.example/app/order/add_order?", params, new JsonHttpResponseHandler() {

			@Override
			public void onFinish(String urlPath) {

			}

			@Override
			public void onFailure(Throwable error) {
				toast("网络异常");
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Log.d("lxm","response="+response);

					// Both branches show the server's info text, and only a non-"n" status
					// continues to payment.
					if (response.optString("status").equals("n")) {
						toast(response.optString("info"));
					} else {
						toast(response.optString("info"));
						// The incoming intent is reused, so its original extras (paymoney,
						// cart_ids, note and the rest) reach PayActivity together with "order".
						// This activity stays on the back stack.
						intent.putExtra("order", response.toString());
						intent.setClass(PayMoneyActivity.this,PayActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					// Any exception while handling the reply shows a generic load-failure message.
					toast("数据加载失败");
				}
			}
		});

	}





	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}

}
