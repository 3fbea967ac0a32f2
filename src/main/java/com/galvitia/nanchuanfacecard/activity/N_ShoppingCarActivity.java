/*
 * Hosts the shopping cart fragment directly in the activity's content view.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvitia.nanchuanfacecard.fragment.ScarFragment;

/**
 * 购物车: the screen of ScarFragment.
 */
public class N_ShoppingCarActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the one it had, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScarFragment()).commit();
		}
	}
}
