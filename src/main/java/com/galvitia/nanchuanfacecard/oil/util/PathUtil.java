/*
 * Gives the absolute path of the device's shared external storage root as text.
 */
package com.galvitia.nanchuanfacecard.oil.util;

import android.os.Environment;

public class PathUtil {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
