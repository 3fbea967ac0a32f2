/*
 * Wraps a single pay-type string fixed at construction, with no setter to change it.
 */
package com.galvitia.nanchuanfacecard.oil.eb;

public class OilPayInfoEvent {
    private String payType;

    public OilPayInfoEvent(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
}
