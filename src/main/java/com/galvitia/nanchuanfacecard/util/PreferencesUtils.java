package com.galvitia.nanchuanfacecard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file: the logged-in member and the flags of the login screens.
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "nanchuanfacecard";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** The stored text, or null when the key was never written. */
	public static String getString(Context context, String key) {
		// A null default lets callers tell a key never written apart from one stored as "".
		return preferences(context).getString(key, null);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit writes to disk before returning and reports whether it succeeded.
		return preferences(context).edit().putString(key, value).commit();
	}

	/** The stored flag, or false when the key was never written. */
	public static boolean getBoolean(Context context, String key) {
		return preferences(context).getBoolean(key, false);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return preferences(context).edit().putBoolean(key, value).commit();
	}
}
