/*
 * Compresses the bitmap to JPEG and posts it as one asynchronous multipart request, together with
 * the member id and a signature. A failure shows a toast, and success does nothing.
 */
package com.galvitia.nanchuanfacecard.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvitia.nanchuanfacecard.sys.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Uploads a member's new avatar as the picture field "userfile" of Constant.IMG_UPLOAD; fails with a toast.
 */
public class UpLoadPic {

	public static void upload(final Context context, Bitmap bitmap, String memberid) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 90 of 100; the whole JPEG is held in memory until it is sent.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		RequestParams params = new RequestParams();
		params.put("userfile", new ByteArrayInputStream(jpeg.toByteArray()), "avatar.jpg", "image/jpeg");
		params.put("appid", "appjk");
		params.put("member_id", memberid);
		// The signature covers only appid and member_id, joined in that order, and not the
		// picture.
		params.put("sign", Sign.sign(SignPut.put("appid", "appjk") + SignPut.put("member_id", memberid)));
		new AsyncHttpClient().post(Constant.IMG_UPLOAD, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// The answer arrives later, so context must still be able to show a toast then.
				ToastUtils.show(context, "头像上传失败");
			}
		});
	}
}
