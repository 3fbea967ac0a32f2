/*
 * Stand-in for the WeChat SDK (billing service, not rebuilt): a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
