/*
 * Converts dip to whole pixels, rounding to nearest: 3 dip at density 1.5 gives 5.
 */
package com.galvitia.nanchuanfacecard.util;

import android.content.Context;

public class Util {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
