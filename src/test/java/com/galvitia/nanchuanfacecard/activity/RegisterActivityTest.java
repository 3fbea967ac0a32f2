/*
 * Tests registration, login and password change. RegisterActivity sends an SMS code, which the
 * test reads from target/sms/<phone>. A correct code starts RegisterActivity2 with the phone,
 * where the password is confirmed. Login goes through LoginActivityTest.login and is checked by
 * the member_id and member_phone preferences. ChangePassword and ChangePassword2 repeat the SMS
 * step and then set a new password. Each SMS send starts a countdown thread, and endCountdown
 * stops it before the test goes on.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registration with an SMS code, then login; changing the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** A phone that no other test of the run registers. */
    static String newPhone() {
        // This gives an 11-digit number from 13510000000 to 13599999999, picked at random, so each
        // run uses new phones.
        return "135" + (10000000 + new Random().nextInt(90000000));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Intent next(Activity activity, Class<?> expected) {
        // This takes the next started intent off Robolectric's queue. If none was started it is
        // null, and getComponent throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Ends the 60 s countdown thread that the SMS button started, so that it posts nothing into later tests. */
    static void endCountdown(Activity activity, int button) {
        // Any activity that is not a RegisterActivity is cast to ChangePassword. Any other type
        // throws a ClassCastException.
        if (activity instanceof RegisterActivity) {
            ((RegisterActivity) activity).countdown = 0;
        } else {
            ((ChangePassword) activity).countdown = 0;
        }
        // The test takes the button's return to its first label as the sign that the countdown
        // thread has finished.
        Await.until(() -> "获取短信验证码".equals(((TextView) activity.findViewById(button)).getText().toString()));
    }

    /** The last SMS code the backend stand-in sent to this phone (its inbox). */
    static String sms(String phone) {
        try {
            // The whole inbox file is read as UTF-8. Any I/O failure, such as no code having been
            // sent to this phone, becomes an AssertionError.
            return new String(Files.readAllBytes(Paths.get("target", "sms", phone)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static RegisterActivity2 register(String phone, String password) {
        // An empty prefix means the code is typed exactly as sent.
        return register(phone, password, "");
    }

    /** The SMS step on RegisterActivity (the code typed after the prefix), then the password on RegisterActivity2. */
    static RegisterActivity2 register(String phone, String password, String prefix) {
        RegisterActivity first = Robolectric.setupActivity(RegisterActivity.class);
        type(first, R.id.register_edit1, phone);
        first.findViewById(R.id.register_sms_button).performClick();
        Await.answers();
        // A prefix such as "x" keeps the real code but makes the typed value wrong, so the check
        // fails.
        type(first, R.id.register_edit2, prefix + sms(phone));
        first.findViewById(R.id.register_next_button).performClick();
        // The countdown is stopped after the next tap but before its started intent is read.
        endCountdown(first, R.id.register_sms_button);
        Intent intent = next(first, RegisterActivity2.class);
        assertEquals(phone, intent.getStringExtra("phone"));
        RegisterActivity2 second = Robolectric.buildActivity(RegisterActivity2.class, intent).setup().get();
        type(second, R.id.register_edit3, password);
        second.findViewById(R.id.register_confirm_button).performClick();
        // Confirm does not finish the screen on its own; what happens next depends on the server's
        // answer.
        assertFalse(second.isFinishing());
        Await.answers();
        return second;
    }

    @Test
    public void aRegisteredMemberLogsInWithItsPasswordOnly() {
        String phone = newPhone();
        RegisterActivity2 done = register(phone, "secret1");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        next(done, LoginActivity.class);

        // A wrong password gives a toast and stores no member_id.
        LoginActivity login = LoginActivityTest.login(null, phone, "secret2");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(PreferencesUtils.getString(login, "member_id"));
        login = LoginActivityTest.login(null, phone, "secret1");
        assertNotNull(PreferencesUtils.getString(login, "member_id"));
        assertEquals(phone, PreferencesUtils.getString(login, "member_phone"));

        // Registering the same phone again fails at the password step and leads back to
        // RegisterActivity.
        done = register(phone, "secret3");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        next(done, RegisterActivity.class);
    }

    @Test
    public void phoneAndCodeChecks() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        activity.findViewById(R.id.register_sms_button).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The screen rejects this number as malformed before any request is sent.
        type(activity, R.id.register_edit1, "2350000000");
        activity.findViewById(R.id.register_sms_button).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.register_edit1, newPhone());
        activity.findViewById(R.id.register_sms_button).performClick();
        Await.answers();
        // After the code is sent, the button shows the countdown label.
        assertTrue(((TextView) activity.findViewById(R.id.register_sms_button)).getText().toString().startsWith("重新发送("));
        // No code has been typed, so next gives a toast and starts no screen.
        activity.findViewById(R.id.register_next_button).performClick();
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        endCountdown(activity, R.id.register_sms_button);

        // the server checks the typed code
        next(register(newPhone(), "secret1", "x"), RegisterActivity.class);
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
    }

    /** The SMS step on ChangePassword (the code typed after the prefix), then ChangePassword2. */
    static ChangePassword2 changePassword(String prefix) {
        ChangePassword first = Robolectric.setupActivity(ChangePassword.class);
        first.findViewById(R.id.change_password_sms_button).performClick();
        Await.answers();
        // The phone is read from the screen's phone field. The test filled it by storing
        // member_phone before this step.
        type(first, R.id.change_password_sms, prefix + sms(((TextView) first.findViewById(R.id.change_password_phone)).getText().toString()));
        first.findViewById(R.id.change_password_button).performClick();
        endCountdown(first, R.id.change_password_sms_button);
        return Robolectric.buildActivity(ChangePassword2.class, next(first, ChangePassword2.class)).setup().get();
    }

    @Test
    public void changePasswordWithAnSmsCode() {
        String phone = newPhone();
        register(phone, "before1");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_phone", phone);
        // Even with a wrong code, ChangePassword2 still opens. The code is rejected only at the
        // final submit, and that screen then stays open.
        ChangePassword2 second = changePassword("x");
        type(second, R.id.change_password2_et1, "after1");
        type(second, R.id.change_password2_et2, "after1");
        second.findViewById(R.id.change_password2_button).performClick();
        Await.answers();
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());

        second = changePassword("");
        type(second, R.id.change_password2_et1, "after1");
        type(second, R.id.change_password2_et2, "after2");
        second.findViewById(R.id.change_password2_button).performClick();
        // The mismatch is caught before any request, so the toast shows without waiting for an
        // answer.
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(second, R.id.change_password2_et2, "after1");
        second.findViewById(R.id.change_password2_button).performClick();
        Await.answers();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // After the change, the old password fails and the new one logs in.
        LoginActivityTest.login(null, phone, "before1");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(PreferencesUtils.getString(LoginActivityTest.login(null, phone, "after1"), "member_id"));
    }
}
