package com.galvitia.nanchuanfacecard.oil.util;

import android.util.Log;

/**
 * Logs under one tag; a null message is logged as "null".
 */
public class LogUtil {

    /**
     * Both methods log under this one tag, so filter logcat by it to see every message.
     */
    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
