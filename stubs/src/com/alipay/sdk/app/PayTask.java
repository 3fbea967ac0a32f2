/*
 * Stand-in for the Alipay SDK's PayTask (billing service, not rebuilt). pay(orderInfo) answers in the form the
 * app's PayResult reads, resultStatus={..};memo={..};result={..}. It answers unpaid (the user left the
 * payment, 6001) unless a test has called setAnswerPaid(true); then it answers paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Runs off the main thread, as the caller's threads do. */
    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
