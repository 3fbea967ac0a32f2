/*
 * A WebView that overlays its own 3-pixel horizontal progress bar along its top edge and keeps
 * link navigation inside itself. The Chrome client drives the bar from load progress. The view
 * client either reloads a tapped link in this same view or ignores it, depending on isOpenhttp,
 * and a load error stops loading and blanks the page.
 */
package com.galvitia.nanchuanfacecard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * @Description: 自定义WebView
 */
public class HProgressWebView extends WebView {

    ProgressBar loadMask;
    Boolean isOpenhttp = true;

    @SuppressLint("SetJavaScriptEnabled")
    public HProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMask = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these params pin the bar at 0,0 across the full width.
        loadMask.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(loadMask);
        this.getSettings().setJavaScriptEnabled(true);
        this.requestFocus();
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient());
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        // 加载进度回调
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden, and any lower value shows it again, so the next page load
            // brings it back.
            if (newProgress == 100) {
                loadMask.setVisibility(GONE);
            } else {
                if (loadMask.getVisibility() == GONE) {
                    loadMask.setVisibility(VISIBLE);
                }
                loadMask.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            view.stopLoading();
            view.clearView();

        }

        /*
         * WebViewClient的方法重写
         * @param view
         * @param urlConection
         * @return
         * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {

            if (isOpenhttp) {
                view.loadUrl(urlConection);
            }
            // Always true, so the system never opens the link itself; with isOpenhttp false a
            // tapped link does nothing.
            return true;
        }
    }

    /**
     * @Return the isOpenhttp
     */
    public Boolean getIsOpenhttp() {
        return isOpenhttp;
    }

    /**
     * @Param isOpenhttp the isOpenhttp to set
     */
    public void setIsOpenhttp(Boolean isOpenhttp) {
        // Must not be null, because shouldOverrideUrlLoading unboxes it.
        this.isOpenhttp = isOpenhttp;
    }
}
