/*
 * Shows the text as a short toast in the given context.
 */
package com.galvitia.nanchuanfacecard.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
