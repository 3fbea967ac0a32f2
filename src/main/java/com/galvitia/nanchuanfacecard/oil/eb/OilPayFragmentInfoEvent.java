/*
 * Carries one pay-type string, set only in the constructor and read back unchanged.
 */
package com.galvitia.nanchuanfacecard.oil.eb;

public class OilPayFragmentInfoEvent {
    private String payType;

    public OilPayFragmentInfoEvent(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
}
