/*
 * Lets the user top up an oil card with Alipay or WeChat Pay, using the card code and amount
 * passed in the launching intent. initData shows PayInfoFragment and registers with EventBus. An
 * OilPayTypeEvent pushes PayTypeFragment over it. An OilPayInfoEvent records the chosen method in
 * payType and pops that picker again. The pay button posts a signed add_recharge order, and
 * payType decides where the reply goes: Alipay runs on a worker thread and reports back through
 * mHandler, while WeChat reports back as a WXPayEvent. Both success paths open OilSuccessActivity
 * with the same extras and finish this screen.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.PayActivity;
import com.galvitia.nanchuanfacecard.oil.base.BaseFragmentActivity;
import com.galvitia.nanchuanfacecard.oil.eb.OilPayBackEvent;
import com.galvitia.nanchuanfacecard.oil.eb.OilPayFragmentInfoEvent;
import com.galvitia.nanchuanfacecard.oil.eb.OilPayInfoEvent;
import com.galvitia.nanchuanfacecard.oil.eb.OilPayTypeEvent;
import com.galvitia.nanchuanfacecard.oil.eb.WXPayEvent;
import com.galvitia.nanchuanfacecard.oil.entity.PayResponse;
import com.galvitia.nanchuanfacecard.oil.ui.fragment.PayInfoFragment;
import com.galvitia.nanchuanfacecard.oil.ui.fragment.PayTypeFragment;
import com.galvitia.nanchuanfacecard.oil.util.ApiUtil;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.util.PayResult;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class OilRechargePayActivity extends BaseFragmentActivity {

    /**
     * These codes are sent to the server as pay_method and are checked again when the order reply
     * arrives; payType starts as ALIPAY, so paying without ever opening the picker uses Alipay.
     */
    private static final int WX_PAY = 1;
    private static final int ALIPAY = 2;
    private String cardId;
    private String money;
    private FragmentManager mFragmentManager;
    private PayTypeFragment mPayTypeFragment;
    private PayInfoFragment mPayInfoFragment;
    private int payType = ALIPAY;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_oil_recharge_pay);


    }

    @Override
    protected void initData() {
        // A missing extra leaves the field null, and that null then goes unchanged into the
        // fragment arguments and the signed request.
        if (getIntent().hasExtra("card_id")) {
            cardId = getIntent().getStringExtra("card_id");
        } else {
            cardId = null;
        }
        if (getIntent().hasExtra("recharge_money")) {
            money = getIntent().getStringExtra("recharge_money");
        } else {
            money = null;
        }

        mFragmentManager = getSupportFragmentManager();
        // The onEventMainThread methods receive nothing until this registration runs, and it must
        // stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The info fragment is built once per activity instance and gets the amount through its
        // arguments under the key "money".
        if (mPayInfoFragment == null) {
            mPayInfoFragment = new PayInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("money", money);
            mPayInfoFragment.setArguments(bundle);
        }
        // It is placed with replace and no back-stack entry, so the popBackStack calls in the
        // event handlers unwind back to this page rather than removing it.
        transaction.replace(R.id.container, mPayInfoFragment);
        transaction.commit();

    }

    @Override
    protected void setListener() {

    }

    /**
     * The chosen label is mapped to a code by comparing it with the two string resources; a label
     * matching neither leaves payType unchanged, but it is still rebroadcast as
     * OilPayFragmentInfoEvent before the picker is popped.
     */
    public void onEventMainThread(OilPayInfoEvent event) {
        if (event.getPayType().equals(getString(R.string.alipay))) {
            payType = ALIPAY;
        } else if (event.getPayType().equals(getString(R.string.weixin_pay))) {
            payType = WX_PAY;
        }
        EventBus.getDefault().post(new OilPayFragmentInfoEvent(event.getPayType()));
        mFragmentManager.popBackStack();
    }

    /**
     * The info fragment is hidden rather than removed, and the picker is added with a back-stack
     * entry, so popping restores the hidden fragment with its state; the same picker instance is
     * re-added each time this event arrives.
     */
    public void onEventMainThread(OilPayTypeEvent event) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mPayTypeFragment == null) {
            mPayTypeFragment = new PayTypeFragment();
        }
        if (mPayInfoFragment != null) {
            transaction.hide(mPayInfoFragment);
        }
        transaction.add(R.id.container, mPayTypeFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Closes the picker without touching payType.
     */
    public void onEventMainThread(OilPayBackEvent event) {
        mFragmentManager.popBackStack();
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The order uses whatever payType holds when the button is clicked.
     */
    public void pay(View view) {
        addRecharge(cardId, money);
    }

    private void addRecharge(String cardId, String money) {
        RequestParams params = new RequestParams();
        String member_id = PreferencesUtils.getString(this, "member_id");
        // The signature covers the same five fields, in the same order and with the same values,
        // as the params below, including the fixed appid; keep the two lists in step when changing
        // either one.
        String sign = Sign.sign(SignPut.put("member_id", member_id)
                + SignPut.put("jyk_card_code", cardId)
                + SignPut.put("money", money)
                + SignPut.put("pay_method", String.valueOf(payType))
                + SignPut.put("appid", "appjk"));
        params.add("member_id", member_id);
        params.add("jyk_card_code", cardId);
        params.put("money", money);
        params.put("pay_method", String.valueOf(payType));
        params.put("appid", "appjk");
        params.add("sign", sign);
        LogUtil.e(params.toString());

        // Neither the start nor the finish callback shows progress, so nothing on screen changes
        // until the reply is handled. Any exception while parsing or dispatching is only printed.
        ApiUtil.post(this, "https://api.oil.example/app/jyk/add_recharge", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                LogUtil.e(response.toString());
                try {

                    PayResponse payResponse = GsonUtil.changeGsonToBean(
                            response.toString(), PayResponse.class);
                    // With status "y", the data block carries either Alipay order fields or WeChat
                    // prepay fields, matching the pay_method that was sent; any other status shows
                    // the server's info text.
                    if (payResponse.getStatus().equals("y")) {
                        if (payType == ALIPAY) {
                            pay(payResponse.getData().getSubject(),
                                    payResponse.getData().getBody(),
                                    payResponse.getData().getTotal_fee(),
                                    payResponse.getData().getOut_trade_no(),
                                    payResponse.getData().getNotify_url());
                        } else if (payType == WX_PAY) {
                            // The app id is registered before sendReq. The WeChat result never
                            // returns to this callback; it comes back as a WXPayEvent, handled at
                            // the bottom of this class.
                            final IWXAPI msgApi = WXAPIFactory.createWXAPI(
                                    OilRechargePayActivity.this, null);
                            msgApi.registerApp("YOUR_WX_APP_ID");
                            PayReq req = new PayReq();
                            req.appId = payResponse.getData().getAppid();
                            req.partnerId = payResponse.getData().getPartnerid();
                            req.prepayId = payResponse.getData().getPrepayid();
                            req.packageValue = payResponse.getData().getPackageX();
                            req.nonceStr = payResponse.getData().getNoncestr();
                            req.timeStamp = payResponse.getData().getTimestamp();

                            req.sign = payResponse.getData().getSign();
                            msgApi.sendReq(req);
                        }

                    } else {
                        showToast(payResponse.getInfo());
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

        });
    }

    /**
     * This message code carries the Alipay result string from the pay thread into mHandler.
     */
    public static final int SDK_PAY_FLAG = 5;

    /**
     * Builds the order string with PayActivity's helpers, signs it, then sends the result to the
     * Alipay SDK. PayTask.pay blocks until the payment flow ends, so it runs on a new thread and
     * hands its result string back through mHandler.
     */
    public void pay(final String subject, final String body, String total_fee, final String out_trade_no, final String notify_url) {
        String orderInfo = PayActivity.getOrderInfo(subject, body, total_fee, out_trade_no, notify_url);
        final String sign = PayActivity.sign(orderInfo);
        // If UTF-8 encoding throws, encodedSign keeps the raw signature and the order is still
        // sent.
        String encodedSign = sign;
        try {
            /**
             * 仅需对sign 做URL编码
             */
            encodedSign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=" + "\"" + encodedSign + "\"&"
                + PayActivity.getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 实例化支付宝插件
                PayTask alipay = new PayTask(OilRechargePayActivity.this);
                // 调用支付宝客户端进行支付
                String result = alipay.pay(payInfo);

                // The handler is a field created while the activity is being constructed on the
                // main thread, so handleMessage runs on the UI thread, where toasts and starting
                // activities are allowed.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask, and only its
                    // resultStatus decides the outcome.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        showToast("支付成功!");
                        Bundle bundle = new Bundle();
                        bundle.putString("hint", "充值成功\n如有疑问\n请致电023-55550100");
                        bundle.putString("card_number", cardId);
                        // The success page gets cardId as card_number and this intent's "jyk_id"
                        // extra as card_id, which are the keys OilRecordActivity reads when it is
                        // opened from there.
                        bundle.putString("card_id", getIntent().getStringExtra("jyk_id"));
                        openActivity(OilSuccessActivity.class, bundle);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (resultStatus.equals("8000")) {
                            showToast("支付结果确认中!");
                        } else if (!resultStatus.equals("4000")) {
                            showToast("支付失败!");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信客户端回调
     */
    public void onEventMainThread(WXPayEvent event) {
        // Events without a response object are ignored.
        if (event != null && event.getResp() != null) {
            BaseResp resp = event.getResp();
            // 支付结果回调 (TYPE=5)
            if (resp.getType() == 5) {
                // An errCode other than the three listed leaves strMsg empty, so the dialog
                // appears with no message text.
                String strMsg = "";
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    strMsg = "支付成功";
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    strMsg = "取消支付";
                } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                    strMsg = "微信支付出错";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage(strMsg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only ERR_OK goes on to the success page; for any other code the button
                        // just closes the dialog and the user stays here to try again.
                        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("hint", "充值成功\n如有疑问\n请致电023-55550100");
                        bundle.putString("card_number", cardId);
                        bundle.putString("card_id", getIntent().getStringExtra("jyk_id"));
                        openActivity(OilSuccessActivity.class, bundle);
                        finish();
                    }
                });
                builder.show();
            }
        }
    }
}
