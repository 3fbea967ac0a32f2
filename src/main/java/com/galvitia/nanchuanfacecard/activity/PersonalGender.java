/*
 * Three rows each stand for one gender value. Tapping a row marks its check image, returns that
 * value as the "gender" extra with result code 2, and finishes immediately. The back image
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvitia.fd.nanchuanfacecard.R;

/**
 * 编辑个人资料,性别修改界面
 */
public class PersonalGender extends Activity {

	/**
	 * checkbox1 to checkbox3 pair with layout2 to layout4 in that order.
	 */
	ImageView go_back, checkbox1, checkbox2, checkbox3;
	RelativeLayout layout2, layout3, layout4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_gender);
		initView();
	}

	private void initView() {
		go_back = (ImageView) findViewById(R.id.personal_gender_goback);
		checkbox1 = (ImageView) findViewById(R.id.personal_gender_check1);
		checkbox2 = (ImageView) findViewById(R.id.personal_gender_check2);
		checkbox3 = (ImageView) findViewById(R.id.personal_gender_check3);

		layout2 = (RelativeLayout) findViewById(R.id.personal_gender_layout2);
		layout3 = (RelativeLayout) findViewById(R.id.personal_gender_layout3);
		layout4 = (RelativeLayout) findViewById(R.id.personal_gender_layout4);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check marks change just before finish, so they are visible only briefly.
				checkbox1.setVisibility(View.VISIBLE);
				checkbox2.setVisibility(View.GONE);
				checkbox3.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.putExtra("gender", "男");
				// All three rows use result code 2, and the caller tells them apart by the
				// "gender" value.
				setResult(2, intent);
				finish();
			}
		});
		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkbox2.setVisibility(View.VISIBLE);
				checkbox1.setVisibility(View.GONE);
				checkbox3.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.putExtra("gender", "女");
				setResult(2, intent);
				finish();
			}
		});
		layout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkbox3.setVisibility(View.VISIBLE);
				checkbox1.setVisibility(View.GONE);
				checkbox2.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.putExtra("gender", "保密");
				setResult(2, intent);
				finish();
			}
		});

	}
}
