package com.galvitia.nanchuanfacecard.util;

import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;

/**
 * PreferencesUtils without a Context: caches answers under their URL, the location and the pay result.
 */
public class PerfHelper {

	public static void setInfo(String key, String value) {
		// FaceCardApplication.onCreate must have run first. The value goes to the same file that
		// PreferencesUtils reads.
		PreferencesUtils.putString(FaceCardApplication.getInstance(), key, value);
	}

	public static void setInfo(String key, boolean value) {
		PreferencesUtils.putBoolean(FaceCardApplication.getInstance(), key, value);
	}

	/** The stored text, or "" when the key was never written. */
	public static String getStringData(String key) {
		String value = PreferencesUtils.getString(FaceCardApplication.getInstance(), key);
		return value == null ? "" : value;
	}

	public static boolean getBooleanData(String key) {
		return PreferencesUtils.getBoolean(FaceCardApplication.getInstance(), key);
	}
}
