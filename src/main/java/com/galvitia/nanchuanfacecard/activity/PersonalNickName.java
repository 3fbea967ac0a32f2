/*
 * Lets the user type a nickname and hands it back to the caller. Confirm puts the text in the
 * result under "nickname" with result code 1, which PersonalInfomation requires before it reads
 * the extra. The back icon finishes without setting a result.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;

public class PersonalNickName extends Activity {
	
	EditText nicknameEdit;

	TextView confirm;
	
	ImageView go_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_nickname);
		initView();
	}

	private void initView() {
		go_back = (ImageView) findViewById(R.id.personal_nickname_goback);
		nicknameEdit = (EditText) findViewById(R.id.personal_edit);
		confirm = (TextView) findViewById(R.id.personal_nickname_confirm);
		
		go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field is still returned, as an empty string.
				String nickname = nicknameEdit.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("nickname", nickname);
				setResult(1, intent);
				finish();
			}
		});
	}

}
