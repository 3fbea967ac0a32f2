/*
 * Shows one web page in the layout's HProgressWebView, loaded once in onCreate.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.os.Bundle;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.view.HProgressWebView;

/**
 * Shows the web page of the "url" extra.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);
		HProgressWebView webView = (HProgressWebView) findViewById(R.id.wv_wva);
		// The page address is taken exactly as given in the "url" extra; nothing else chooses what
		// loads.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
