/*
 * Booking-services menu: five image tiles each open MerchantListActivity with a fixed title and
 * hid extra. onCreate runs initData, initView and initLoad in that order, and the first and last
 * of these have empty bodies. A main-thread Handler and a helper that posts message 13 to it after
 * a two-second background sleep are also declared, and the handler's case for 13 takes no action.
 * On destroy the screen calls ImageUtil.initClear.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

public class ReservationServiceActivity extends BaseActivity {

	/**
	 * Shared by every tile click, and each click replaces it with a fresh Intent before starting
	 * the next screen.
	 */
	Intent intent;

	ImageView img_mj;
	ImageView img_jz;
	ImageView img_gx;
	ImageView img_dj;
	ImageView img_ll;
	ImageView backto;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_service_activity);

		initData();
		initView();
		initLoad();
	}

	private void initData() {

	}

	private void initView() {
		backto = (ImageView) findViewById(R.id.head3_backto);
		title = (TextView) findViewById(R.id.head3_title);

		// Makes the shared header's back arrow visible and sets the screen title.
		backto.setVisibility(View.VISIBLE);
		title.setText("预约服务");

		img_mj = (ImageView) findViewById(R.id.img_rsa_mj);
		img_jz = (ImageView) findViewById(R.id.img_rsa_jz);
		img_gx = (ImageView) findViewById(R.id.img_rsa_gx);
		img_dj = (ImageView) findViewById(R.id.img_rsa_dj);
		img_ll = (ImageView) findViewById(R.id.img_rsa_ll);

		// All five tiles use one listener, which tells them apart by view id.
		img_mj.setOnClickListener(click);
		img_jz.setOnClickListener(click);
		img_gx.setOnClickListener(click);
		img_dj.setOnClickListener(click);
		img_ll.setOnClickListener(click);
	}

	private void initLoad() {
	}

	OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cases differ only in title text and hid: mj gives 962, jz 963, gx 964, dj 965
			// and ll 966. Adding a tile needs a new case here plus a setOnClickListener call in
			// initView.
			switch (v.getId()) {
			case R.id.img_rsa_mj:
				intent = new Intent();
				intent.setClass(ReservationServiceActivity.this, MerchantListActivity.class);
				intent.putExtra("title", "美甲");
				intent.putExtra("hid", "962");
				startActivity(intent);
				break;
			case R.id.img_rsa_jz:
				intent = new Intent();
				intent.setClass(ReservationServiceActivity.this, MerchantListActivity.class);
				intent.putExtra("title", "家政");
				intent.putExtra("hid", "963");
				startActivity(intent);
				break;
			case R.id.img_rsa_gx:
				intent = new Intent();
				intent.setClass(ReservationServiceActivity.this, MerchantListActivity.class);
				intent.putExtra("title", "干洗");
				intent.putExtra("hid", "964");
				startActivity(intent);
				break;
			case R.id.img_rsa_dj:
				intent = new Intent();
				intent.setClass(ReservationServiceActivity.this, MerchantListActivity.class);
				intent.putExtra("title", "代驾");
				intent.putExtra("hid", "965");
				startActivity(intent);
				break;
			case R.id.img_rsa_ll:
				intent = new Intent();
				intent.setClass(ReservationServiceActivity.this, MerchantListActivity.class);
				intent.putExtra("title", "桶装水");
				intent.putExtra("hid", "966");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The HandlerLeak lint check warns that an anonymous inner Handler keeps the activity
	 * reachable while messages are queued, and this annotation silences that warning.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message 13 is the one posted by doNextSleepQuestion, and its case takes no action.
			switch (msg.what) {
			case 13:
				break;

			}
		}
	};

	/**
	 * 让线程睡两秒，再发送消息13
	 * 
	 */
	private void doNextSleepQuestion() {
		// The two-second sleep runs on a background thread so the UI thread stays free, and the
		// message goes through handler so that handling it happens on the main thread; isLive is
		// always true here.
		new Thread() {
			public void run() {
				boolean isLive = true;
				if (isLive) {
					try {
						// If the thread is interrupted during the wait, the exception is printed
						// and message 13 is not sent.
						Thread.sleep(2000);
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
