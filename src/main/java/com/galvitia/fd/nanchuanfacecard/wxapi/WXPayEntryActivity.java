package com.galvitia.fd.nanchuanfacecard.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.galvitia.nanchuanfacecard.oil.eb.WXPayEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付回调: WeChat opens this screen with its answer, which goes on to the paying screen as a WXPayEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * WeChat finds this screen by its class name and its wxapi package, so neither can change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The event is not sticky, so it reaches only subscribers registered at this moment.
        EventBus.getDefault().post(new WXPayEvent(resp));
        // Closed at once so this empty screen never stays on the stack.
        finish();
    }
}
