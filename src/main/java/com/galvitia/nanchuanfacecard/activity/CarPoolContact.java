/*
 * Shows a contact form with name, phone and message fields plus a back image that closes the
 * screen. Pressing the button only checks that the name and phone fields are non-empty. It shows a
 * toast for the first empty one, checking the name first.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

public class CarPoolContact extends Activity {
	ImageView back;
	EditText contact,phone,msg;
	Button bn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carpoolcontact);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.carpoolcontact_goback);
		bn = (Button) findViewById(R.id.carpoolcontact_button);
		contact = (EditText) findViewById(R.id.carpoolcontact_edit1);
		phone = (EditText) findViewById(R.id.carpoolcontact_edit2);
		msg = (EditText) findViewById(R.id.carpoolcontact_edit3);
		contact.getText().toString();
		phone.getText().toString();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name is checked before the phone, so when both are empty only the name
				// prompt appears. The phone text is tested for emptiness only, with no trimming
				// and no format check, so a value of spaces passes.
				if (TextUtils.isEmpty(contact.getText().toString())) {
					ToastUtils.show(CarPoolContact.this, "请输入联系人姓名");
				} else if (TextUtils.isEmpty(phone.getText().toString())) {
					ToastUtils.show(CarPoolContact.this, "请输入手机号码");
				}
			}
		});
	}
}
