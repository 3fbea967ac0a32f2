/*
 * Holds one helper that constructs an Android Dialog bound to the given context.
 */
package com.galvitia.nanchuanfacecard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class DialogUtils extends Activity {
	public void showDialog(Context context, final String str_title,
			final String str_content) {
		new Dialog(context);// 创建了一个dialog界面
	}
}
