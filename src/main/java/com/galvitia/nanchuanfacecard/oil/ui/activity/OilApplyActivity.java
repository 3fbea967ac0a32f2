/*
 * Collects an applicant's name, ID card number, mobile and car number plus photos, uploads three
 * of the photos, then submits the form with the image URLs that come back. Selected photos live in
 * the static list UploadPhotoUtil.tempSelectBitmap. The grid adapter displays that list, and
 * onActivityResult adds album picks to it. The grid is redrawn after album or preview results and
 * on a refresh broadcast. Submission runs from upload, to three parallel uploadImage calls, to
 * addJyk once all three succeed. The callbacks share a counter and the URL fields. Each request
 * carries appid and a signature built from its values via SignPut and Sign.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;
import com.galvitia.nanchuanfacecard.oil.entity.CommonOilEntity;
import com.galvitia.nanchuanfacecard.oil.entity.OilApplyImage;
import com.galvitia.nanchuanfacecard.oil.ui.adapter.UploadImageAdapter;
import com.galvitia.nanchuanfacecard.oil.ui.album.CommonAlbumActivity;
import com.galvitia.nanchuanfacecard.oil.ui.album.PhotoPreviewActivity;
import com.galvitia.nanchuanfacecard.oil.ui.album.TempUploadPhotoUtil;
import com.galvitia.nanchuanfacecard.oil.ui.album.UploadPhotoUtil;
import com.galvitia.nanchuanfacecard.oil.util.ApiUtil;
import com.galvitia.nanchuanfacecard.oil.util.BitmapHelper;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请金鹰卡界面
 */
public class OilApplyActivity extends BaseActivity {
	private UploadImageAdapter mAdapter;
	private GridView mImageGrid;
	private EditText mName;
	private EditText mCard;
	private EditText mMobile;
	private EditText mCar;
	/**
	 * Created and registered in initData and unregistered in onDestroy; a null value means
	 * registration never ran.
	 */
	private MyRefreshReceiver myRefreshReceiver;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_oil_apply);
		mImageGrid = (GridView) findViewById(R.id.apply_add_images);
		// The adapter is handed the shared static list itself, so changes made through
		// UploadPhotoUtil.tempSelectBitmap appear after notifyDataSetChanged without creating a
		// new adapter.
		mAdapter = new UploadImageAdapter(this, UploadPhotoUtil.tempSelectBitmap);
		mImageGrid.setAdapter(mAdapter);
		mName = (EditText) findViewById(R.id.personal_name_input);
		mCard = (EditText) findViewById(R.id.personal_card_input);
		mMobile = (EditText) findViewById(R.id.personal_mobile_input);
		mCar = (EditText) findViewById(R.id.personal_car_input);
	}

	@Override
	protected void initData() {
		// Uses mImageGrid, so it must run after initView has assigned it.
		registerReceiver();
		mImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An index equal to the number of selected photos opens the album (GET_PHOTO), and
				// any lower index previews that photo. With two photos, taps at 0 and 1 open a
				// preview and a tap at 2 opens the album.
				if (position == UploadPhotoUtil.tempSelectBitmap.size()) {
					startActivityForResult(CommonAlbumActivity.class, AppConfig.GET_PHOTO);
				} else {
					Bundle bundle = new Bundle();
					// The preview screen gets the tapped index and the gallery-preview type; its
					// OK result only triggers a grid refresh in onActivityResult.
					bundle.putInt("position", position);
					bundle.putInt("type", PhotoPreviewActivity.TYPE_GALLERY_PREVIEW);
					startActivityForResult(PhotoPreviewActivity.class, AppConfig.PHOTO_PREVIEW, bundle);
				}
			}
		});
	}

	@Override
	protected void setListener() {
	}

	public void back(View v) {
		finish();
	}

	// 注册拍照上传广播
	private void registerReceiver() {
		myRefreshReceiver = new MyRefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConfig.ACTION_REFRESH_IMAGE);
		registerReceiver(myRefreshReceiver, filter);
	}

	// 取消注册广播
	private void unregisterReceiver() {
		if (myRefreshReceiver != null) {
			unregisterReceiver(myRefreshReceiver);
		}
	}

	/**
	 * 刷新图片数据
	 */
	private class MyRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only ACTION_REFRESH_IMAGE. Receiving it just redraws the grid
			// from the shared list and does not change the list.
			if (intent.getAction().equals(AppConfig.ACTION_REFRESH_IMAGE)) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The selection lists and max are static, so they outlive this activity; clearing them
		// here makes the next form start with no photos.
		UploadPhotoUtil.tempSelectBitmap.clear();
		TempUploadPhotoUtil.tempItem.clear();
		UploadPhotoUtil.max = 0;
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case AppConfig.GET_PHOTO:
			if (resultCode == RESULT_OK) {
				// On an OK album result, the picks gathered in TempUploadPhotoUtil.tempItem are
				// appended to the selection; an empty pick list leaves the grid as it is.
				if (TempUploadPhotoUtil.tempItem.size() > 0) {
					UploadPhotoUtil.tempSelectBitmap.addAll(TempUploadPhotoUtil.tempItem);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case AppConfig.PHOTO_PREVIEW:
			if (resultCode == RESULT_OK) {
				// For a preview result this method changes no list and only redraws the grid.
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Final step, called from an upload callback once all three image URLs are known. The text
	 * fields are read again here, so any edits made while the uploads ran are what gets sent.
	 */
	private void addJyk(String cardUrl1, String cardUrl2, String car_card_img) {
		String member_id = PreferencesUtils.getString(this, "member_id");
		String name = mName.getText().toString().trim();
		String card = mCard.getText().toString().trim();
		String mobile = mMobile.getText().toString().trim();
		String car = mCar.getText().toString().trim();

		// The nine values sent below are signed here in this concatenation order, so changing a
		// field means changing both this string and the params.
		String data = SignPut.put("member_id", member_id) + SignPut.put("appid", "appjk")
				+ SignPut.put("name", name) + SignPut.put("mobile", mobile) + SignPut.put("cardno", card)
				+ SignPut.put("car_cardno", car) + SignPut.put("card_img_1", cardUrl1)
				+ SignPut.put("card_img_2", cardUrl2) + SignPut.put("car_card_img", car_card_img);
		String sign = Sign.sign(data);
		RequestParams params = new RequestParams();
		params.put("member_id", member_id);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("cardno", card);
		params.put("car_cardno", car);
		params.put("card_img_1", cardUrl1);
		params.put("card_img_2", cardUrl2);
		params.put("car_card_img", car_card_img);
		params.put("appid", "appjk");
		params.put("sign", sign);
		ApiUtil.post(this, "https://api.example/app/jyk/add_jyk", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadingProgressDialog();

			}

			@Override
			public void onFinish() {
				dismissLoadingProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {

					CommonOilEntity result = GsonUtil
							.changeGsonToBean(response.toString(), CommonOilEntity.class);
					// Status "y" means accepted: the server's info is shown, the success screen
					// opens with a fixed hint, and this form finishes. Any other status only shows
					// the info and leaves the form open.
					if (result.getStatus().equals("y")) {
						showToast(result.getInfo());
						Bundle bundle = new Bundle();
						bundle.putString("hint", "申请提交代办成功\n请保持电话通畅");
						openActivity(OilSuccessActivity.class, bundle);
						finish();
					} else {
						showToast(result.getInfo());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// All three failure overloads show the same message and leave the form open.
				showToast(R.string.apply_upload_info_failed);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				showToast(R.string.apply_upload_info_failed);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				showToast(R.string.apply_upload_info_failed);
			}
		});
	}

	/**
	 * Shared by the three upload callbacks: the count of successful uploads and the URL each one
	 * returned. upload resets the count, but the URLs keep their last values until they are
	 * overwritten.
	 */
	private int numUploadSuccess = 0;
	private String card_img_1 = null;
	private String card_img_2 = null;
	private String car_card_img = null;

	/**
	 * Posts one image file with appid and its signature. position (1 to 3) decides which URL field
	 * a successful result fills.
	 */
	private void uploadImage(String file, final int position) {

		RequestParams params = new RequestParams();
		// Only appid is signed for an upload; the file is not part of the signature.
		String sign = Sign.sign(SignPut.put("appid", "appjk"));
		try {
			params.put("userfile", new File(file));
			params.put("appid", "appjk");
			params.put("sign", sign);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ApiUtil.post(this, "https://api.example/app/imgupload", params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadingProgressDialog();

			}

			@Override
			public void onFinish() {
				dismissLoadingProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				LogUtil.e(response.toString());
				try {

					OilApplyImage oilApplyImage = GsonUtil.changeGsonToBean(response.toString(), OilApplyImage.class);
					if (oilApplyImage.getStatus().equals("y")) {
						numUploadSuccess++;
						// Position 1 fills card_img_1, 2 fills card_img_2 and 3 fills
						// car_card_img. Any other value still counts as a success but stores no
						// URL.
						if (position == 1) {
							card_img_1 = oilApplyImage.getData().getFile_url();
						} else if (position == 2) {
							card_img_2 = oilApplyImage.getData().getFile_url();
						} else if (position == 3) {
							car_card_img = oilApplyImage.getData().getFile_url();
						}
						// The uploads run in parallel and may return in any order, so the form is
						// sent only after the third success. A failed image leaves the count
						// short, and nothing is sent; its failure is shown.
						if (numUploadSuccess == 3) {
							addJyk(card_img_1, card_img_2, car_card_img);
						}
					} else {
						// The message names the image by number; for example, position 2 gives 第2张
						// followed by the server's info.
						showToast("第" + position + "张" + oilApplyImage.getInfo());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showToast(R.string.apply_upload_info_failed);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				showToast(R.string.apply_upload_info_failed);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				showToast(R.string.apply_upload_info_failed);
			}
		});
	}

	/**
	 * 上传用户信息
	 * 
	 * @param v
	 */
	public void upload(View v) {
		String name = mName.getText().toString().trim();
		String card = mCard.getText().toString().trim();
		String mobile = mMobile.getText().toString().trim();
		String car = mCar.getText().toString().trim();
		// Checks run in this order and only the first failure is shown: name, ID number, mobile
		// present, mobile format, car number, then photo count.
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.apply_personal_info_name_hint);
		} else if (TextUtils.isEmpty(card)) {
			showToast(R.string.apply_personal_info_card_number_hint);
		} else if (TextUtils.isEmpty(mobile)) {
			showToast(R.string.apply_personal_info_mobile_number_hint);
		} else if (!isMobileNO(mobile)) {
			showToast(R.string.apply_personal_info_mobile_number_error);
		} else if (TextUtils.isEmpty(car)) {
			showToast(R.string.apply_personal_info_car_number_hint);
		} else if (UploadPhotoUtil.tempSelectBitmap.size() < AppConfig.MAX_UPLOAD_IMAGE_COUNT) {
			showToast(R.string.apply_personal_upload_info_hint);
		} else {
			// The counter is reset before the three uploads start, so addJyk fires only when this
			// round's third success arrives.
			numUploadSuccess = 0;
			// Each photo goes through BitmapHelper.compressBitmap, and the path it returns is what
			// gets uploaded rather than the selected image path.
			String image1 = BitmapHelper.compressBitmap(this, UploadPhotoUtil.tempSelectBitmap.get(0).getImagePath(),
					240, 400, false);
			String image2 = BitmapHelper.compressBitmap(this, UploadPhotoUtil.tempSelectBitmap.get(1).getImagePath(),
					240, 400, false);
			String image3 = BitmapHelper.compressBitmap(this, UploadPhotoUtil.tempSelectBitmap.get(2).getImagePath(),
					240, 400, false);
			// The three posts run at the same time; the order they finish in does not matter
			// because each one carries its own position.
			uploadImage(image1, 1);
			uploadImage(image2, 2);
			uploadImage(image3, 3);
		}
	}

	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public boolean isMobileNO(String mobiles) {
		// Matches exactly 11 digits: a three-digit prefix from the listed ranges, then eight
		// digits. 13812345678 passes (138 plus eight digits) and so does 14512345678; 12012345678
		// fails at the prefix, and a 10-digit number fails the length.
		Pattern p = Pattern.compile("^((1[3,5,8][0-9])|(14[5,7])|(17[0,6,7,8]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
