/*
 * Shows a full-screen web page for an advertisement. It reads the "ad" and "note" extras from the
 * starting intent, turns off the web view's zoom controls and passes the note with the web view to
 * WebViewParse.setWebViwShow. The back image closes the screen.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.WebViewParse;
import com.galvitia.nanchuanfacecard.view.HProgressWebView;

public class Advertisement extends Activity {

	HProgressWebView webView ;
	String shopid,note;
	ImageView go_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertisement);
		
		initView();
	}

	private void initView() {
		webView = (HProgressWebView) findViewById(R.id.advertisement_details);
		Intent intent = getIntent();
		shopid = intent.getStringExtra("ad");
		note = intent.getStringExtra("note");
		webView.getSettings().setDisplayZoomControls(false);
		// Zoom controls are disabled before the content is handed over, so the page never shows
		// them.
		WebViewParse.setWebViwShow(note, webView);
		go_back = (ImageView) findViewById(R.id.head9_backto);
		go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
