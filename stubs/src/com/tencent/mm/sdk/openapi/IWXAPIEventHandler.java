/*
 * Stand-in for the WeChat SDK (billing service, not rebuilt): receives WeChat's answer in the app's
 * wxapi entry activity.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
