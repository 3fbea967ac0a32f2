/*
 * Shows an oil card's number and a grid of six fixed recharge amounts; tapping one opens
 * OilRechargePayActivity with the card and the chosen amount. initView must run before initData,
 * which writes into the views it looks up, and the list moneys is shared by the adapter and the
 * click listener.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.entity.OilCardMoneyEntity;
import com.galvitia.nanchuanfacecard.oil.ui.adapter.OilCardMoneyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 金鹰卡充值金额: pick an amount for the card, then pay it.
 */
public class OilRechargeCardActivity extends BaseActivity {

    private String mOilCardNum;
    private TextView mCardNum;
    private GridView mMoneyGrid;
    private List<OilCardMoneyEntity> moneys = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_oil_recharge_card);
        mCardNum = (TextView) findViewById(R.id.card_num);
        mMoneyGrid = (GridView) findViewById(R.id.money_grid);
    }

    @Override
    protected void initData() {
        // The card number arrives as oil_card_number and is passed on as card_id.
        mOilCardNum = getIntent().getStringExtra("oil_card_number");
        mCardNum.setText(getString(R.string.title_activity_oil_record_card, mOilCardNum));
        // Tile order follows this array, so position 2 in the grid is "300".
        for (String money : new String[]{"100", "200", "300", "500", "1000", "2000"}) {
            moneys.add(new OilCardMoneyEntity(money));
        }
        mMoneyGrid.setAdapter(new OilCardMoneyAdapter(this, moneys));
    }

    @Override
    protected void setListener() {
        mMoneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies every extra this screen received and adds card_id and recharge_money, so
                // the pay screen also gets whatever earlier screens passed along.
                Bundle bundle = new Bundle(getIntent().getExtras());
                bundle.putString("card_id", mOilCardNum);
                // position indexes the same list the adapter shows, so the tapped tile's amount is
                // the one sent.
                bundle.putString("recharge_money", moneys.get(position).getMoney());
                openActivity(OilRechargePayActivity.class, bundle);
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
