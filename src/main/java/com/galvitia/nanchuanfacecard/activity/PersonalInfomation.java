/*
 * Shows and edits the signed-in member's profile. onCreate reads the member id from preferences,
 * posts a signed request for the stored name, gender and birthday, and fills the screen from the
 * reply. The name and gender are edited in child activities that return their values through
 * onActivityResult, and the birthday is set in a date picker dialog. The avatar is picked from the
 * gallery, cropped square, and uploaded through a Handler message. The fields userName, userGender
 * and birthday are shared by the load, the editors and onDestroy, which posts whatever they hold
 * back to the server when the screen closes.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;
import com.galvitia.nanchuanfacecard.util.UpLoadPic;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

public class PersonalInfomation extends Activity {

//头像
	private ImageView header;
//昵称
	private TextView nickName;
	private TextView time;
//性别
	private TextView gender;
	private RelativeLayout personal_layout2,personal_layout3,personal_layout4,personal_layout5;
//返回键
	private ImageView go_back;
	
	private File phoneFile;
	
	/**
	 * photo holds the last cropped avatar; setPicToView sets it before posting the message that
	 * makes the handler upload it.
	 */
	Bitmap bitmap,photo;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult routes gallery and crop results
	 * by these values.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 4;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 5;// 结果
	
	 private static String requestURL = "http://api-one.example/app/member/upload_img"; // 请求地址
	 /**
	  * Year, 0-based month (as Calendar and DatePicker use it) and day that seed the date dialog;
	  * initView sets them to today and onDateSet overwrites them.
	  */
	 private int mYear;
	 private int mMonth;
	 private int mDay;
	 static final int DATE_DIALOG_ID = 0;
	 
	 
	 /**
	  * Profile values filled by the load in get and by the editors; onDestroy sends them unchanged
	  * if the user edits nothing.
	  */
	 String userName,userGender,birthday;
	 String memberid;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_infomation);
		initView();
		
	}

	private void initView() {
	    // Member id saved in preferences, used by the profile load and the avatar upload.
	    memberid = PreferencesUtils.getString(this, "member_id");
		go_back = (ImageView) findViewById(R.id.personal_goback);
		header = (ImageView) findViewById(R.id.personal_header);
		nickName = (TextView) findViewById(R.id.personal_infomation_nickname);
		time = (TextView) findViewById(R.id.personal_time);
		gender = (TextView) findViewById(R.id.personal_infomation_gender);
		personal_layout3 = (RelativeLayout) findViewById(R.id.personal_layout3);
		personal_layout4 = (RelativeLayout) findViewById(R.id.personal_layout4);
		personal_layout5 = (RelativeLayout) findViewById(R.id.personal_layout5);
		// The signature input lists its keys in the same alphabetical order the TreeMap in get
		// sorts them; the sign itself is then added as its own parameter.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") +
				SignPut.put("id", memberid));
		get(memberid, sign);

		go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// 头像: a picture from the gallery, cut square, then uploaded
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_PICK on the external images store lets the user choose a picture, whose
				// Uri comes back under PHOTO_REQUEST_GALLERY.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
		
		personal_layout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfomation.this,PersonalNickName.class);
				// Request code 1 pairs with PersonalNickName's result code 1; onActivityResult
				// needs both to match.
				startActivityForResult(intent, 1);
			}
		});
		
		personal_layout4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInfomation.this,PersonalGender.class);
				// Request code 2 is only accepted together with result code 2.
				startActivityForResult(intent, 2);
			}
		});
		
		personal_layout5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// showDialog calls onCreateDialog only for the first show and reuses that dialog
				// afterwards.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		 // Seeds the date picker with today's date; this runs before any click can open the
		 // dialog.
		 final Calendar c = Calendar.getInstance();
	        mYear = c.get(Calendar.YEAR);
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Only DATE_DIALOG_ID is known; any other id returns null and no dialog is created.
	    switch (id) {
	    case DATE_DIALOG_ID:
	        return new DatePickerDialog(this,
	                    mDateSetListener,
	                    mYear, mMonth, mDay);
	    }
	    return null;
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		    new DatePickerDialog.OnDateSetListener() {
		
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				 mYear = year;
			     mMonth = monthOfYear;
			     mDay = dayOfMonth;
			     // monthOfYear is 0-based, so 1 is added: monthOfYear 2 with dayOfMonth 5 ends in
			     // "-3-5". No part is zero-padded.
			     birthday = mYear+"-"+(mMonth+1)+"-"+mDay;
			     time.setText(birthday);
			}
		};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Nickname and gender results count only when the result code equals the request code;
        // gallery and crop results are handled whenever data came back, whatever the result code.
        if(requestCode == 1 && resultCode==1 ){
        	
        	userName = data.getExtras().getString("nickname");
        	nickName.setText(userName);
        }else if(requestCode == 2 && resultCode==2){
        	
        	gender.setText(data.getExtras().getString("gender"));
        	userGender = data.getExtras().getString("gender");
        }else if(requestCode == PHOTO_REQUEST_GALLERY && data != null){
        	// Asks for a 150 by 150 square crop of the chosen image.
        	startPhotoZoom(data.getData(), 150);
        }else if(requestCode == PHOTO_REQUEST_CUT && data != null){
        	setPicToView(data);
        }
	}

	
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// The crop action takes aspectX and aspectY of 1 to force a square and outputX and outputY
		// as its size. With return-data true, the bitmap comes back inside the result extras as
		// "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高

		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			// Reads the cropped bitmap that the crop sends back because return-data was set.
			photo = bundle.getParcelable("data");
			header.setImageBitmap(photo);
			// Message 1 makes the handler upload photo for this member.
			handler.sendEmptyMessage(1);

		}
	}
    
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				UpLoadPic.upload(PersonalInfomation.this,photo,memberid);
				break;

			default:
				break;
			}
			
		};
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		// Signature keys appear in alphabetical order, the same order the TreeMap in request sorts
		// its parameters.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID") +
				SignPut.put("birthday", birthday) +
				SignPut.put("gender", userGender) +
				SignPut.put("id", memberid) +
				SignPut.put("name", userName));
		// Posts the current profile on every destroy, whether or not anything was edited.
		request(userGender, userName, birthday, PreferencesUtils.getString(this, "member_id"), sign);
	}
	

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 hh时mm分ss秒");
		return sdf.format(new java.util.Date());
	}

	
	private void request(String gender,String userName, String birthday, String memberid, String sign) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");
		params.put("gender", gender);
		params.put("name", userName);
		params.put("birthday", birthday);
		params.put("id",memberid);
		params.put("sign", sign);

		CusHttpUtil.post("http://api-one.example/app/member/add_member",
				params, new JsonHttpResponseHandler() {
					
					@Override
					public void onFailure(Throwable error) {
					}
					
					@Override
					public void onFinish(String url) {

					}

					@Override
					public void onSuccess(JSONObject rootJson) {
						try {
							// Only status "n" is shown to the user; any other reply, a failure or
							// an exception passes silently.
							if(rootJson.optString("status").equals("n")){
								ToastUtils.show(PersonalInfomation.this, "提交资料失败");
							}
						} catch (Exception e) {
						}
					};
				});
	}
	
	

	private void get(String memberid,String sign) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");
		params.put("id",memberid);
		params.put("sign", sign);

		CusHttpUtil.post("http://api-one.example/app/member/member_data",
				params, new JsonHttpResponseHandler() {
					
					@Override
					public void onFailure(Throwable error) {
					}
					
					@Override
					public void onFinish(String url) {

					}

					@Override
					public void onSuccess(JSONObject rootJson) {
						try {
							if(!rootJson.optString("status").equals("n")){
								// The member entry is read as a string and parsed again. If it is
								// missing, optString gives an empty string, parsing throws, and
								// the fields keep their old values.
								JSONObject data = new JSONObject(rootJson.optString("member"));
								
								// These fields later feed the submit in onDestroy, so a loaded
								// profile is resent as it is unless edited.
								userName = data.optString("name");
								userGender = data.optString("gender");
								birthday = data.optString("birthday");
								
								nickName.setText(userName);
								gender.setText(userGender);
								time.setText(birthday);
								
							}
						} catch (Exception e) {
						}
					};
				});
	}
	
	
}
