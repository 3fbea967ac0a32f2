/*
 * Replacement for the app's helper com.android.util.StringUtils (not published).
 */
package com.android.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
