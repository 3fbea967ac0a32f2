/*
 * Screen measures: the display width in pixels from the resources' metrics, and dip-to-pixel
 * conversion handed on to Util.
 */
package com.galvitia.nanchuanfacecard.oil.util;

import android.content.Context;

import com.galvitia.nanchuanfacecard.util.Util;

public class DisplayUtil {

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dip) {
        return Util.dip2px(context, dip);
    }
}
