package com.galvitia.nanchuanfacecard.util;

import android.webkit.WebView;

import com.galvitia.nanchuanfacecard.sys.Constant;

/**
 * Shows an HTML note of the backend in a WebView; its relative picture paths resolve against the backend, and pictures
 * fit the width.
 */
public class WebViewParse {

	public static void setWebViwShow(String html, WebView webView) {
		// The style goes before the note so its pictures fit the width; a null note shows an empty
		// page.
		webView.loadDataWithBaseURL(Constant.BaseUrl, "<style>img{max-width:100%;height:auto}</style>"
				+ (html == null ? "" : html), "text/html", "utf-8", null);
	}
}
