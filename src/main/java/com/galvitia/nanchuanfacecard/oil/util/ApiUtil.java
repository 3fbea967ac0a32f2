/*
 * Keeps one shared AsyncHttpClient, created lazily and given a 15000 ms timeout when the class
 * loads, and routes get and post calls through it with JSON response handlers. It also turns an
 * image file into Base64 text of a PNG re-encoding of the bitmap that BitmapHelper returns.
 */
package com.galvitia.nanchuanfacecard.oil.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;

public class ApiUtil {
    private static AsyncHttpClient client = null;
    private final static int TIME_OUT = 15*1000;

    static {
        // client is still null here because its initializer runs first in textual order, so this
        // call creates the instance and sets the timeout before any get or post.
        getInstance().setTimeout(TIME_OUT);
    }
    
    public static AsyncHttpClient getInstance(){
        if(client == null){
            client = new AsyncHttpClient();
        }
        return client;
    }
    
    public static void get(Context context, String urlString,
            RequestParams params, JsonHttpResponseHandler res) {
    	getInstance().get(context, urlString, params, res);
	}
    
    public static void post(Context context, String urlString,
            RequestParams params, JsonHttpResponseHandler res) {
    	getInstance().post(context, urlString, params, res);
    }

	/**
	 * 获取编码后的图片文件
	 * @param filePath
	 * @return
     */
	public static String getEncodeFileString(String filePath){
		Bitmap bit = BitmapHelper.compressBitmap(filePath,240,400);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The bytes are copied out before recycle() frees the bitmap; PNG is lossless, so the
		// quality value of 100 has no effect.
		byte[] bytes = out.toByteArray();
		bit.recycle();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Base64Util.encode(bytes);
	}
}
