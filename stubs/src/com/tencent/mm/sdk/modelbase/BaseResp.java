/*
 * Stand-in for the WeChat SDK (billing service, not rebuilt): WeChat's answer to a request, of a type
 * (5 = payment) and with an error code.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    private final int type;

    /**
     * Here the type is passed in, whereas WeChat's BaseResp is abstract.
     */
    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
