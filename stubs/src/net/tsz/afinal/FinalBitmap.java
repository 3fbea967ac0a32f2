/*
 * Replacement for afinal's FinalBitmap (the library is not served): the app only creates it, so this is the one
 * picture loader per app that create() gives.
 */
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {

    private static FinalBitmap instance;

    private FinalBitmap() {
    }

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap();
        }
        return instance;
    }
}
