package com.galvitia.nanchuanfacecard.util;

import com.android.asynchttp.AsyncHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Posts the params as a form to the exact URL; the handler's callbacks run later on the main thread,
 * onFinish(url) after onSuccess or onFailure. A null value is sent blank.
 */
public class CusHttpUtil {

	public static void post(String url, TreeMap<String, String> params, AsyncHttpResponseHandler handler) {
		RequestParams form = new RequestParams();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Blank instead of null keeps every key in the form, matching SignPut, which also
			// signs null as blank.
			form.put(param.getKey(), param.getValue() == null ? "" : param.getValue());
		}
		HttpUtil.post(url, form, handler);
	}
}
