/*
 * Shows one product's detail page from the product object in the launching intent: picture, name,
 * current price, struck-through old price and an HTML note in a web view. The picture box is as
 * tall as the screen is wide. The book button checks the stored member id: with none it asks the
 * user to log in, otherwise it opens the order form with the same product and hid.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.view.HProgressWebView;

public class MerchantDetailsActivity extends BaseActivity{
	ImageView img_logo;
	TextView tv_name;
	TextView tv_price;
	TextView tv_oldprice;
	HProgressWebView webView;
	TextView tv_title;
	Button btn_ok;

	Intent intent;
	private ProgressDialog pd = null;
	int mScreenHeight;
	int mScreenWidth;
	String hid = "";
	String memberid = "";
	Product product;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_details_activity);
		// The screen size is measured before initView, which needs the width to size the picture.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenHeight = dm.heightPixels;
		mScreenWidth = dm.widthPixels;
		initData();
		initView();
		initLoad();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-read on every start, so an id saved while this screen was in the background is used
		// when it returns.
		if (PreferencesUtils.getString(this, "member_id") != null) {
			memberid = PreferencesUtils.getString(this, "member_id");
		}
	}

	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		intent = getIntent();
		hid = intent.getStringExtra("hid");
		product = (Product) intent.getSerializableExtra("product");
	}

	private void initView() {
		img_logo = (ImageView) findViewById(R.id.img_mda_logo);
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The height is the screen width in pixels, e.g. 1080 on a 1080-pixel-wide screen, giving
		// a box as tall as the screen is wide.
		sp_params.height = mScreenWidth;
		img_logo.setLayoutParams(sp_params);
		tv_name = (TextView) findViewById(R.id.tv_mda_name);
		tv_price = (TextView) findViewById(R.id.tv_mda_price);
		tv_oldprice = (TextView) findViewById(R.id.tv_mda_yprice);
		webView = (HProgressWebView) findViewById(R.id.hwv_mda);
		tv_title = (TextView) findViewById(R.id.head2_title);
		btn_ok = (Button) findViewById(R.id.btn_mda_books);
		tv_title.setText("服务详情");
		btn_ok.setOnClickListener(click);
		setInitText();
	}

	private void initLoad() {
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty id means no stored member, so the login prompt is shown instead of the
			// order form.
			if (memberid.equals("")) {
				showAlertDialogToLogin();
			} else {
				intent = new Intent();
				intent.setClass(MerchantDetailsActivity.this, ManicureBeautyOrderActivity.class);
				intent.putExtra("hid", hid);
				// The product travels under the key "product", the same key the order form reads,
				// together with hid.
				Bundle b = new Bundle();
				b.putSerializable("product", product);
				intent.putExtras(b);
				startActivity(intent);
			}

		}
	};

	private void setInitText() {
		// The picture URL is a fixed base path plus the product's image file name.
		ImageUtil.displayImageUseDefOptions("http://api.shop.example/product_imgs/" + product.getImag(), img_logo);
		tv_name.setText(product.getName());
		// Multiplying by 1.0 shows the price of one unit, the same figure the order form starts
		// with.
		tv_price.setText("¥" + BigNumber.mulByTwoBit(product.getPrice().doubleValue(), 1.0));
		tv_oldprice.setText("¥" + product.getG_yprice());
		// The old price is drawn with a line through it to set it apart from the current price.
		tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The product's note is shown as HTML content in the web view.
		setWebViwShow(product.getG_note(), webView, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageUtil.initClear();
	}
}
