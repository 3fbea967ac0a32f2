/*
 * Callbacks for one request: before it is sent, on success with a BaseResponse, and on failure or
 * error.
 */
package com.galvitia.nanchuanfacecard.http;

public interface RequestListener {
    // 请求发出
    void onPreRequest();

    // 请求成功
    void onRequestSuccess(BaseResponse result);

    // 请求失败
    void onRequestFail(int rquestCode,String error);

    //请求错误
    void onRequestError(int rquestCode,String error);
}
