/*
 * Tests login, account binding and the two login splash screens. Two helpers, login and bind,
 * build the screen, fill the form, click and wait, so each call uses a fresh activity. A
 * successful login stores the member id, phone and login flag through PreferencesUtils, and a
 * binding stores the id and flag; failures leave the member id unset. What follows a login depends
 * on the "intent" extra: a plain login opens UserLoginSuccess, while a login from a booking only
 * finishes.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login, account binding and the login splashes, against the backend stand-in's members. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A null Intent is allowed and gives a plain login with no "intent" extra.
     */
    static LoginActivity login(Intent intent, String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // The wait comes after the click, so the response has arrived before callers read toasts,
        // preferences or started activities.
        Await.answers();
        return activity;
    }

    @Test
    public void loginStoresTheMemberAndOpensTheSuccessScreen() {
        LoginActivity activity = login(null, "13800000000", "123456");
        assertEquals("1", PreferencesUtils.getString(activity, "member_id"));
        assertEquals("13800000000", PreferencesUtils.getString(activity, "member_phone"));
        assertTrue(PreferencesUtils.getBoolean(activity, "is_login"));
        assertEquals(UserLoginSuccess.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes after starting the splash.
        assertTrue(activity.isFinishing());

        Activity splash = Robolectric.setupActivity(UserLoginSuccess.class);
        // The splash opens MainActivity only after a delay, and one second of main-looper time
        // lets it fire.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The action is the package name plus ".login".
        assertEquals(splash.getPackageName() + ".login", main.getAction());
    }

    @Test
    public void loginFromABookingGoesBackToIt() {
        LoginActivity activity = login(new Intent().putExtra("intent", "submit_order"), "13800000000", "123456");
        assertEquals("1", PreferencesUtils.getString(activity, "member_id"));
        // From a booking, login starts nothing and finishes, which returns the user to the screen
        // below it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneShowsTheServerMessage() {
        LoginActivity activity = login(null, "13800000000", "000000");
        // The server's message is shown as the toast, and no member id is stored.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(PreferencesUtils.getString(activity, "member_id"));
        login(null, "13712345678", "123456");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // This checks the first activity, which the second login call does not touch, as each call
        // builds its own.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void formChecksAndTheLinkToRegistration() {
        // The form checks come in order: an empty phone, then a 10-digit phone, then an empty
        // password.
        login(null, "", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login(null, "1380000000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = login(null, "13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The register link still works on the same screen after a failed check.
        activity.findViewById(R.id.login_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static BindingAccount bind(String phone, String password) {
        // Binding arrives with the third-party type and openid as extras, and the phone and
        // password pick the member to bind.
        Intent intent = new Intent().putExtra("type", "qq").putExtra("openid", "openid-1");
        BindingAccount activity = Robolectric.buildActivity(BindingAccount.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.bingding_account_edit1)).setText(phone);
        ((EditText) activity.findViewById(R.id.bingding_account_edit2)).setText(password);
        activity.findViewById(R.id.bingding_account_button).performClick();
        Await.answers();
        return activity;
    }

    @Test
    public void bindingLogsTheMemberIn() {
        BindingAccount activity = bind("13712345678", "123456");
        // An unregistered phone shows this toast, stores nothing and sends the user to
        // RegisterActivity.
        assertEquals("请先注册账户再绑定", ShadowToast.getTextOfLatestToast());
        assertNull(PreferencesUtils.getString(activity, "member_id"));
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new activity is built for the registered phone, so the earlier refusal does not carry
        // over.
        activity = bind("13800000000", "123456");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", PreferencesUtils.getString(activity, "member_id"));
        assertTrue(PreferencesUtils.getBoolean(activity, "is_login"));
        // Unlike login, a successful binding goes straight to MainActivity without the splash.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdLoginSplashMarksTheLoginAndOpensMain() {
        Activity splash = Robolectric.setupActivity(ThirdLoginSuccess.class);
        // Both flags are already set once the splash is created, before its delay passes.
        assertTrue(PreferencesUtils.getBoolean(splash, "is_login"));
        assertTrue(PreferencesUtils.getBoolean(splash, "turn_back"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After one second the splash opens MainActivity and finishes.
        assertTrue(splash.isFinishing());
    }
}
