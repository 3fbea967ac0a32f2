package com.galvitia.nanchuanfacecard.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.fragment.FavorableFragment;

/**
 * The promotions screen of the home page: its title, and FavorableFragment (flash sale, preferential shops,
 * time-limited buys).
 */
public class FavorableActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorable_activity);
		((TextView) findViewById(R.id.tv_fa_title)).setText(getIntent().getStringExtra("title"));
		// After recreation the fragment manager restores the fragment, so adding it again would
		// stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_fa_content, new FavorableFragment()).commit();
		}
	}

	public void doBack(View v) {
		finish();
	}
}
