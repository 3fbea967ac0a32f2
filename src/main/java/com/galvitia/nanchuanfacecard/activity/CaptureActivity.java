/*
 * Hooks into the base activity's initView, initData and setListener steps. It sets the layout,
 * calls camera() at once, and calls it again on each click. When the TAKE_PICTURE request returns
 * RESULT_OK, the photo at AppConfig.PHOTO_DETAIL_PATH goes through decode(). A code found there
 * goes to lookUp(), which posts it signed and opens ProductDetailsActivity2 with the returned pid,
 * or shows the server's message.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Scans a QR code: the system camera takes a picture, zxing reads the code in it, and the code is looked up
 * (select_code) to open the product it names.
 */
public class CaptureActivity extends BaseActivity {
	TextView tv_result;

	@Override
	protected void initView() {
		setContentView(R.layout.capture_activity);
		tv_result = (TextView) findViewById(R.id.tv_ca_result);
	}

	@Override
	protected void initData() {
		camera();
	}

	@Override
	protected void setListener() {
		// The activity itself is the listener, and onClick does not check which view was pressed.
		findViewById(R.id.btn_ca_scan).setOnClickListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		camera();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or any other request code leaves the screen unchanged.
		if (requestCode == AppConfig.TAKE_PICTURE && resultCode == RESULT_OK) {
			String code = decode(AppConfig.PHOTO_DETAIL_PATH);
			if (code == null) {
				tv_result.setText("未识别到二维码，请重新拍照");
			} else {
				lookUp(code);
			}
		}
	}

	/** The text of the QR code in the picture at path, or null when there is none. */
	static String decode(String path) {
		Bitmap bitmap;
		// try-with-resources closes the stream on every path. An unreadable file returns null,
		// just like a photo with no code in it.
		try (InputStream in = new FileInputStream(path)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
		// decodeStream returns null for data it cannot turn into a bitmap.
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// There is one ARGB int per pixel, laid out in rows of width. For example, a 3000 × 4000
		// photo needs 12,000,000 ints, about 48 MB.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			// HybridBinarizer thresholds by local blocks. ReaderException is the parent of zxing's
			// not-found, checksum and format errors, so each of them gives null.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))))
					.getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void lookUp(String code) {
		// The raw code is shown first, so it stays visible while the lookup runs and after a
		// failure message replaces it.
		tv_result.setText(code);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");
		params.put("code", code);
		// The signature is computed over appid and code only, because sign is put into the map
		// after the call.
		params.put("sign", Sign.sign(params));
		CusHttpUtil.post(Constant.TWO_CODE_SCANNING_URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// Status "y" means info is an object carrying pid. Any other status means info is
				// read as a message string.
				if ("y".equals(response.optString("status"))) {
					Intent intent = new Intent(CaptureActivity.this, ProductDetailsActivity2.class);
					intent.putExtra("pid", response.optJSONObject("info").optString("pid"));
					startActivity(intent);
					finish();
				} else {
					tv_result.setText(response.optString("info"));
				}
			}

			@Override
			public void onFailure(Throwable error) {
				tv_result.setText("查询失败，请稍后再试");
			}
		});
	}
}
