package com.galvitia.nanchuanfacecard.oil.eb;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付结果, posted by the wxapi entry activity for the screen that started the payment.
 */
public class WXPayEvent {
    /**
     * Holds the SDK response exactly as given; a null response stays null.
     */
    private BaseResp resp;

    public WXPayEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
