/*
 * Lets the user pick a payment mode and a delivery mode, plus a delivery time for express, and
 * returns them to the caller with result code 13. The choices live in `payment` and
 * `distribution`. After each tap, setPaymentTepy and setDistributionTepy redraw the blue or grey
 * icons from those fields, and the delivery choice also shows or hides the time row. The time
 * field starts at the current time and is edited through DateTimePickDialogUtil.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.util.DateTimePickDialogUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentAndDeliveryActivity extends BaseActivity {
	ImageView img_backto, img_zxzf, img_hdfk, img_kd, img_smzt;
	EditText et_time;
	Button btn_ok;
	LinearLayout ll_1, ll_time;
	Intent intent;
	TextView tv_1;

	int payment = 0;// 支付方式，0在线支付，1货到付款
	int distribution = 1;// 配送方式，1快递，0上门自提

	String date, date2;// 时间

	SimpleDateFormat sDateFormat;

	/**
	 * Read from the "payfor" extra, defaulting to 1; the value 3 hides the first label and row.
	 */
	int payfor = 1;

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

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_and_delivery_activity);
		// The format must exist before initView, which uses it to fill the time field.
		sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		initData();
		initView();
		initLoad();
	}

	private void initData() {
		intent = getIntent();
		payfor = intent.getIntExtra("payfor", 1);
	}

	private void initView() {
		tv_1 = (TextView) findViewById(R.id.tv_pada_1);
		ll_1 = (LinearLayout) findViewById(R.id.ll_pada_1);
		ll_time = (LinearLayout) findViewById(R.id.ll_pada_time);
		et_time = (EditText) findViewById(R.id.et_pada_time);
		// `date` keeps the time the screen opened with, and later edits go only into et_time.
		date = sDateFormat.format(new Date());
		et_time.setText(date);
		et_time.setOnClickListener(click);
		img_backto = (ImageView) findViewById(R.id.img_pada_backto);
		img_hdfk = (ImageView) findViewById(R.id.img_pada_hdfk);
		img_kd = (ImageView) findViewById(R.id.img_pada_kd);
		img_smzt = (ImageView) findViewById(R.id.img_pada_smzt);
		img_zxzf = (ImageView) findViewById(R.id.img_pada_zxzf);
		btn_ok = (Button) findViewById(R.id.btn_pada_ok);
		img_backto.setOnClickListener(click);
		img_hdfk.setOnClickListener(click);
		img_kd.setOnClickListener(click);
		img_smzt.setOnClickListener(click);
		img_zxzf.setOnClickListener(click);
		btn_ok.setOnClickListener(click);
		if (payfor == 3) {
			tv_1.setVisibility(View.GONE);
			ll_1.setVisibility(View.GONE);
		}
		// Draws the starting state: online payment, express delivery, and a visible time row.
		setPaymentTepy();
		setDistributionTepy();
	}

	private void initLoad() {

	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_pada_backto:
				finish();
				break;
			case R.id.img_pada_zxzf:
				payment = 0;
				setPaymentTepy();
				break;
			case R.id.img_pada_hdfk:
				payment = 1;
				setPaymentTepy();
				break;
			case R.id.img_pada_kd:
				distribution = 1;
				setDistributionTepy();
				break;
			case R.id.img_pada_smzt:
				distribution = 0;
				setDistributionTepy();
				break;
			case R.id.et_pada_time:
				showTimeChange();
				break;
			case R.id.btn_pada_ok:
				// Read when confirming, so the value reflects any picker change.
				date2 = getStr(et_time);
				// Pickup (distribution 0) sends an empty time string.
				intent.putExtra("pstime", distribution == 1 ? date2 : "");
				intent.putExtra("payment", payment);
				intent.putExtra("distribution", distribution);
				// The caller's own intent is returned, so its original extras come back along with
				// these three.
				setResult(13, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void showTimeChange() {
		// The picker starts from the opening time `date`, not the field's current text, and writes
		// its result into et_time.
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(PaymentAndDeliveryActivity.this, date);
		dateTimePicKDialog.dateTimePicKDialog(et_time);
	}

	private void setPaymentTepy() {
		img_zxzf.setImageResource(payment == 0 ? R.drawable.zxzf_blue : R.drawable.zxzf_gray);
		img_hdfk.setImageResource(payment == 1 ? R.drawable.hdfk_blue : R.drawable.hdfk_gray);
	}

	private void setDistributionTepy() {
		img_kd.setImageResource(distribution == 1 ? R.drawable.kd_blue : R.drawable.kd_gray);
		img_smzt.setImageResource(distribution == 0 ? R.drawable.smzt_blue : R.drawable.smzt_gray);
		// The time row is shown only for express delivery.
		ll_time.setVisibility(distribution == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}

}
