/*
 * Confirmation screen after a successful top-up: it shows the "hint" extra and links to the card's
 * record list or to the balance screen.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;

public class OilSuccessActivity extends BaseActivity {

    private TextView mTextView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_oil_detail);
        mTextView = (TextView) findViewById(R.id.recharge_success);


    }

    @Override
    protected void initData() {
        // Without a "hint" extra, the layout's own text stays in place.
        if (getIntent().hasExtra("hint")) {
            mTextView.setText(getIntent().getStringExtra("hint"));
        }

    }

    @Override
    protected void setListener() {

    }

    public void back(View view) {
        finish();
    }

    public void record(View view) {
        // All incoming extras are forwarded as they are, so OilRecordActivity receives the
        // card_number and card_id set by the pay screen.
        openActivity(OilRecordActivity.class, getIntent().getExtras());
    }

    public void balance(View view) {
        openActivity(OilBalanceActivity.class);
    }
}
