/*
 * Turns bytes into Base64 text; DEFAULT wraps output every 76 characters.
 */
package com.galvitia.nanchuanfacecard.oil.util;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
