/*
 * Shows the products that the caller passed as a serializable "list" extra, with a header button
 * showing how many there are. The "payfor" extra, defaulting to 1, is forwarded to the adapter.
 * Two seconds after creation, a background thread sends message 1 to a handler on the main thread,
 * which redraws the list once.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.ListOfGoodsAdapter;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ListOfGoodsActivity extends BaseActivity {

	TextView title;
	ImageView backto;
	Button btn_n;
	ListView lv;
	ListOfGoodsAdapter adapter;
	Intent intent;
	List<Product> list;
	Product product;
	int productnum = 0;
	int payfor = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_goods_activity);
		
		initData();
		initView();
		initLoad();

	}

	private void initData() {
		list = new ArrayList<Product>();
		intent = getIntent();
		payfor = intent.getIntExtra("payfor", 1);
		// The list from the extra replaces the empty one created above. The extra is required:
		// without it, list is null and the size call throws.
		list = (List<Product>) intent.getSerializableExtra("list");
		productnum = list.size();
		
	}

	private void initView() {
		backto = (ImageView) findViewById(R.id.head3_backto);
		title = (TextView) findViewById(R.id.head3_title);
		btn_n = (Button) findViewById(R.id.head3_btn_bj);
		lv = (ListView) findViewById(R.id.lv_lga_list);
		adapter = new ListOfGoodsAdapter(this, list,payfor);
		backto.setVisibility(View.VISIBLE);
		backto.setOnClickListener(click);
		btn_n.setVisibility(View.VISIBLE);
		lv.setAdapter(adapter);
		title.setText("商品清单");
		// For example, three products show as "共3件".
		btn_n.setText("共"+productnum+"件");
        
	}

	private void initLoad() {
        doNextSleepQuestion();
	}
	// 延时2秒后刷新一次列表
	private void doNextSleepQuestion(){
		new Thread(){
			public void run() {
				boolean isLive = true;
				if (isLive) {
					try {
						Thread.sleep(2000);
						// Sleeping happens on the worker thread, and the redraw is sent through
						// the handler. The handler belongs to the main thread's looper, so the
						// adapter is touched only there.
						handler.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						// If the thread is interrupted during the sleep, no message is sent and
						// the list is not redrawn.
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// This is a single redraw; nothing sends message 1 again.
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.head3_backto:
				finish();
				break;
			}
		}
	};
	
	/**
	 * 解除引用
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}


}
