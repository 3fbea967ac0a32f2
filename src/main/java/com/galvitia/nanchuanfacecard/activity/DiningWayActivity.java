/*
 * Lets the user pick takeaway or dine-in for an order and then forwards to
 * FoodConfirmationSingleActivity. The amount, dish string and goods id arrive as intent extras and
 * the amount is shown on screen. Dine-in forwards at once, while takeaway first asks the server
 * whether the shop is open for this goods id and forwards only on status "y". The flag passed on
 * the way out tells the next screen which mode was picked, and either path closes this screen.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.entity.CommonOilEntity;
import com.galvitia.nanchuanfacecard.oil.util.ApiUtil;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class DiningWayActivity extends BaseActivity {
    ImageView backto, img_wm, img_dc;
    TextView tv_title, tv_paymoney;
    Intent intent;
    /**
     * Stays 0.00 when the launching intent carries no "paymoney" extra, because getDoubleExtra
     * falls back to the default given in initData.
     */
    double paymoney = 0.00;
    String dishstr = "";
    private String goodsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dining_way_activity);
        // initData must run before initView, because initView formats paymoney, which is only
        // filled from the extras here.
        initData();
        initView();
        initLoad();
    }

    private void initData() {
        intent = getIntent();
        paymoney = intent.getDoubleExtra("paymoney",0.00);
        // This overwrites the "" default with null when the extra is missing, and that null is
        // then forwarded unchanged as "dishstr".
        dishstr = intent.getStringExtra("dishstr");
        // goodsid is only read by checkShopOpen and is not forwarded to the confirmation screen.
        goodsid = intent.getStringExtra("goodsid");
    }

    private void initView() {
        backto = (ImageView) findViewById(R.id.head3_backto);
        img_wm = (ImageView) findViewById(R.id.img_dwa_wm);
        img_dc = (ImageView) findViewById(R.id.img_dwa_dc);
        tv_paymoney = (TextView) findViewById(R.id.tv_dwa_paymoney);
        tv_title = (TextView) findViewById(R.id.head3_title);

        tv_title.setText("用餐方式");
        tv_paymoney.setText("¥" + BigNumber.mulByTwoBit(paymoney, 1.00));

        backto.setVisibility(View.VISIBLE);
        backto.setOnClickListener(click);
        img_wm.setOnClickListener(click);
        img_dc.setOnClickListener(click);
    }

    private void initLoad() {

    }

    /**
     * One listener serves the back arrow and both mode images and dispatches by view id, so a new
     * clickable view needs its own case here.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head3_backto:
                    finish();
                    break;
                case R.id.img_dwa_wm:
                    // Takeaway does not navigate here; navigation happens later, in the response
                    // callback, and only if the shop reports being open.
                    checkShopOpen();

                    break;
                case R.id.img_dwa_dc:
                    // This replaces the field that held the launching intent, which is safe
                    // because initData has already copied every extra it needs.
                    intent=new Intent();
                    intent.setClass(DiningWayActivity.this,FoodConfirmationSingleActivity.class);
                    // The mode goes out under the key "tepy", with 1 for dine-in and 0 for
                    // takeaway, and the amount travels under "total" rather than "paymoney".
                    intent.putExtra("tepy", 1);
                    intent.putExtra("total", paymoney);
                    intent.putExtra("dishstr", dishstr);
                    startActivity(intent);
                    // Finishing means Back from the confirmation screen skips this chooser.
                    finish();
                    break;
            }

        }
    };

    /**
     * 检查该商家外卖是否营业
     */
    private void checkShopOpen() {
        RequestParams params = new RequestParams();
        params.put("goodsid",goodsid);
        // The post is asynchronous, so the click returns at once and any navigation happens in
        // onSuccess.
        ApiUtil.post(this, "http://app3.api.example/api/app_api/shopOpen", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    CommonOilEntity result = GsonUtil.changeGsonToBean(response.toString(), CommonOilEntity.class);
                    // Only the exact status "y" counts as open. A null status throws inside the
                    // try, which just prints the trace, so the user stays here with no message.
                    if (result.getStatus().equals("y")){
                        intent=new Intent();
                        intent.setClass(DiningWayActivity.this, FoodConfirmationSingleActivity.class);
                        intent.putExtra("tepy", 0);
                        intent.putExtra("total", paymoney);
                        intent.putExtra("dishstr", dishstr);
                        startActivity(intent);
                        finish();
                    }else {
                        // Any other status shows the server's own info text and keeps the user on
                        // this screen.
                        toast(result.getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

            }
        }
    };


    /**
     * Waits two seconds on a new background thread and then posts message 13 to handler. Because
     * handler has no case for 13, the only effect is that delay.
     */
    private void doNextSleepQuestion() {
        new Thread() {
            public void run() {
                boolean isLive = true;

                if (isLive) {

                    try {
                        Thread.sleep(2000);
                        handler.sendEmptyMessage(13);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Image state held by ImageUtil is cleared whenever this screen is destroyed.
        ImageUtil.initClear();
    }

}
