package com.galvitia.nanchuanfacecard.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;

/**
 * A toast without a Context, and the one progress dialog that a screen shows while it waits.
 */
public class Utils {

	private static ProgressDialog processDialog;

	public static void showToast(String text) {
		ToastUtils.show(FaceCardApplication.getInstance(), text);
	}

	public static void showProcessDialog(Context context, String message) {
		// Only one dialog exists at a time, so an earlier one is closed first.
		dismissProcessDialog();
		// The dialog is indeterminate, and back can cancel it.
		processDialog = ProgressDialog.show(context, null, message, true, true);
	}

	public static void dismissProcessDialog() {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
		processDialog = null;
	}
}
