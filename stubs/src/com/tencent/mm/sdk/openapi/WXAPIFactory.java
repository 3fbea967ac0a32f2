/*
 * Stand-in for the WeChat SDK (billing service, not rebuilt). As WeChat does, a payment request is answered
 * by opening the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent call hands the answer (type 5)
 * to it. The answer is unpaid (the user cancelled) unless a test has called setAnswerPaid(true).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static boolean answerPaid;

    /** For tests only: whether the next payments answer paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent();
                answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.putExtra("type", 5);
                answer.putExtra("errCode", answerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Unlike WeChat's SDK, any intent is taken as an answer; absent extras give type 0
                // and ERR_COMM.
                handler.onResp(new BaseResp(intent.getIntExtra("type", 0), intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM)));
                return true;
            }
        };
    }
}
