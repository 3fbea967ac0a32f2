/*
 * Replacement for the app's HTTP helper com.android.http.HttpUtil (not published): posts a form to the exact URL
 * through loopj's AsyncHttpClient and runs the callbacks on the main thread, onFinish(url) last.
 */
package com.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.asynchttp.AsyncHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /** Each request gets its own context over the shared one: two requests at once took each other's connection. */
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request,
                String contentType, ResponseHandlerInterface handler, Context context) {
            return super.sendRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
        }
    };
    private static final AtomicInteger pending = new AtomicInteger();

    /** Requests whose answers have not come back yet (their callbacks are then posted to the main thread). */
    public static int pending() {
        return pending.get();
    }

    public static void post(final String url, RequestParams params, final AsyncHttpResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        com.loopj.android.http.RequestParams form = new com.loopj.android.http.RequestParams();
        for (Map.Entry<String, String> field : params.fields.entrySet()) {
            form.put(field.getKey(), field.getValue());
        }
        TextHttpResponseHandler answer = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final String body) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.sendSuccess(body);
                        } finally {
                            handler.onFinish(url);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, final Throwable error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.onFailure(error);
                        } finally {
                            handler.onFinish(url);
                        }
                    }
                });
            }

            /** Counts the request answered on loopj's own thread, once its answer is on its way to the main thread. */
            @Override
            protected void sendMessage(Message message) {
                boolean finished = message.what == FINISH_MESSAGE;
                super.sendMessage(message);
                if (finished) {
                    pending.decrementAndGet();
                }
            }
        };
        pending.incrementAndGet();
        client.post(url, form, answer);
    }
}
