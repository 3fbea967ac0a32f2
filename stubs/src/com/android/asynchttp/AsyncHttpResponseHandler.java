/*
 * Replacement for the app's HTTP helper package com.android.asynchttp, which is not published: the callbacks of one
 * request. HttpUtil runs them on the main thread, onFinish(url) after onSuccess or onFailure.
 */
package com.android.asynchttp;

public class AsyncHttpResponseHandler {

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error) {
    }

    public void onFinish(String url) {
    }

    /** Hands the body of a successful answer to the matching onSuccess. */
    public void sendSuccess(String body) {
        onSuccess(body);
    }
}
