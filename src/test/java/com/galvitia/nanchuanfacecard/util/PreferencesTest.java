/*
 * Checks that MemberUtil.clearMember removes member_id, member_phone and is_login from the app's
 * preferences but keeps other keys such as default_shop_id.
 */
package com.galvitia.nanchuanfacecard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored member decides "logged in". */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void memberIsNullUntilStoredAndAgainAfterClearMember() {
        // A key never stored reads as null for a string and false for a boolean.
        assertNull(PreferencesUtils.getString(context, "member_id"));
        assertFalse(PreferencesUtils.getBoolean(context, "is_login"));
        PreferencesUtils.putString(context, "member_id", "42");
        PreferencesUtils.putString(context, "member_phone", "13800000000");
        PreferencesUtils.putBoolean(context, "is_login", true);
        // An unrelated key, stored to show that clearing the member leaves it alone.
        PreferencesUtils.putString(context, "default_shop_id", "7");

        MemberUtil.clearMember(context);

        assertNull(PreferencesUtils.getString(context, "member_id"));
        assertNull(PreferencesUtils.getString(context, "member_phone"));
        assertFalse(PreferencesUtils.getBoolean(context, "is_login"));
        // default_shop_id keeps its value through clearMember.
        assertEquals("7", PreferencesUtils.getString(context, "default_shop_id"));
    }
}
