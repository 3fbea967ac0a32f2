package com.galvitia.nanchuanfacecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvitia.nanchuanfacecard.activity.LoginActivity;
import com.galvitia.nanchuanfacecard.oil.ui.activity.CateSearchActivity;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.ToastUtils;
import com.galvitia.nanchuanfacecard.util.Util;
import com.galvitia.nanchuanfacecard.util.Utils;
import com.galvitia.nanchuanfacecard.util.WebViewParse;
import com.galvitia.nanchuanfacecard.view.HProgressWebView;

/**
 * The base of the product, shop, cart and order screens: toasts, sizes, pictures, and the handlers of their shared
 * head bar.
 */
public class BaseActivity extends Activity {

	public void toast(String text) {
		ToastUtils.show(this, text);
	}

	public int dip2px(Context context, float dip) {
		return Util.dip2px(context, dip);
	}

	/** The trimmed text of a field. */
	public String getStr(EditText editText) {
		// Because of the trim, a field holding only spaces gives "" and fails isEmpty checks.
		return editText.getText().toString().trim();
	}

	public void setWebViwShow(String html, HProgressWebView webView, int type) {
		WebViewParse.setWebViwShow(html, webView);
	}

	/** Asks the member to log in, and opens the login screen when they agree; it closes back to this screen. */
	public void showAlertDialogToLogin() {
		// The cancel button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您还未登录，请先登录")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The "intent" extra is "submit_order"; the login screen is given no other
						// context.
						startActivity(new Intent(BaseActivity.this, LoginActivity.class).putExtra("intent", "submit_order"));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Closes the dialog opened with Utils.showProcessDialog. */
	public void removeProgressDialog() {
		Utils.dismissProcessDialog();
	}

	/** Head bar search button: opens the shop search. */
	public void hotSearch(View view) {
		startActivity(new Intent(this, CateSearchActivity.class));
	}

	/** Head bar back button. */
	public void doBack(View view) {
		finish();
	}

	/**
	 * Static, so adapters and other classes can load pictures without a BaseActivity.
	 */
	public static void loadImage(ImageView imageView, String url) {
		ImageUtil.displayImageUseDefOptions(url, imageView);
	}

	public static void loadImage(ImageView imageView, String url, Context context, int width, int height) {
		// override() makes Glide decode at this pixel size, so pass pixels, e.g. from dip2px, not
		// dip.
		Glide.with(context).load(url).override(width, height).into(imageView);
	}
}
