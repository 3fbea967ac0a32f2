package com.galvitia.nanchuanfacecard.util;

import android.content.Context;

import com.galvitia.nanchuanfacecard.sys.Constant;

/**
 * Logs the member out: PreferencesUtils.getString(context, "member_id") gives null again.
 */
public class MemberUtil {

	public static void clearMember(Context context) {
		// This must name the same file as PreferencesUtils. commit writes before returning.
		context.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
				.remove("member_id").remove(Constant.MEMBER_PHONE).remove("is_login").commit();
	}
}
