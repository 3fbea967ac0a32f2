/*
 * Carries one pay-type string given at construction, exposed only through a getter.
 */
package com.galvitia.nanchuanfacecard.oil.eb;

/**
 * 油卡支付方式事件
 */
public class OilPayTypeEvent {
    private String payType;

    public OilPayTypeEvent(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
}
