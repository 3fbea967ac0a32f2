/*
 * Drives MainActivity under Robolectric and checks what the user sees after each step. Every test
 * first calls open(), which sets the screen up and lets the main looper and pending answers run.
 * Each test then clicks views and reads back the pager position, the head title, the latest toast
 * or dialog, or the next started intent. The stored "member_id" preference decides which way the
 * login-dependent buttons go, so tests write it just before the click that depends on it. Two
 * inputs must be in place before the code they affect runs: the current agent before a new intent,
 * and the package's versionCode before the screen is built.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.model.AgentBean;
import com.galvitia.nanchuanfacecard.oil.ui.activity.CateSearchActivity;
import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen: its tabs, the head bar's buttons, the actions it is started with, and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the set-up activity after three rounds of a 300 ms looper idle followed by
     * Await.answers(), which is 900 ms of looper time, plus one final 300 ms idle, 1200 ms in all.
     * Running several rounds lets work posted by one answer run before the next round.
     */
    public static MainActivity open(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Await.answers();
        }
        // a frame more, so that views filled by the last answers are laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the start that
     * came after the one checked before it. If nothing was started it returns null, and
     * getComponent() then throws a NullPointerException.
     */
    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsFollowTheRadioGroupAndSwiping() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        // The pager holds three pages: the orders radio maps to page 1 and the mine radio to page
        // 2.
        assertEquals(3, pager.getAdapter().getCount());

        // Clicking a radio moves the pager and sets the head title.
        main.findViewById(R.id.radio_order).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的订单", ((TextView) main.findViewById(R.id.head_query_title)).getText().toString());

        // Going the other way, changing the page checks the matching radio, retitles the head bar
        // and hides the cart icon on page 2.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_mine)).isChecked());
        assertEquals("个人中心", ((TextView) main.findViewById(R.id.head_query_title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.img_hq_shopping).getVisibility());
    }

    @Test
    public void headBarOpensScanSearchAndTheCartAfterLogin() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // Each click is checked right away, because next() removes the intent it reads.
        main.findViewById(R.id.img_hq_twodimCode).performClick();
        assertEquals(CaptureActivity.class.getName(), next(main));
        main.findViewById(R.id.rl_hq_search).performClick();
        assertEquals(CateSearchActivity.class.getName(), next(main));
        // No member_id has been stored yet, so the cart button sends the user to LoginActivity.
        main.findViewById(R.id.img_hq_shopping).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));

        // The same activity instance then opens the cart, which shows that the login check reads
        // the preference at click time.
        PreferencesUtils.putString(main, "member_id", "1");
        main.findViewById(R.id.img_hq_shopping).performClick();
        assertEquals(N_ShoppingCarActivity.class.getName(), next(main));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.icon_wholesale).performClick();
        Intent wholesale = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductsCategoryActivity.class.getName(), wholesale.getComponent().getClassName());
        // The wholesale shortcut passes the fixed hid "630" to the category screen.
        assertEquals("630", wholesale.getStringExtra("hid"));
        main.findViewById(R.id.icon_cate).performClick();
        assertEquals(DeliciousFoodActivity.class.getName(), next(main));
        main.findViewById(R.id.icon_garden).performClick();
        assertEquals(ShoppingClassificationActivity.class.getName(), next(main));
    }

    @Test
    public void logoutAsksThenForgetsTheMember() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        pager.setCurrentItem(2);
        // The idle lets the switch to page 2 finish, so that the logout button on that page can be
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.goout_login).performClick();
        // Without a stored member, logout shows a toast and no dialog.
        assertEquals("您还未登录，请登录", ShadowToast.getTextOfLatestToast());

        PreferencesUtils.putString(main, "member_id", "1");
        // With both member_id and is_login stored, logout asks first. Confirming the positive
        // button removes member_id and returns the pager to page 0.
        PreferencesUtils.putBoolean(main, "is_login", true);
        main.findViewById(R.id.goout_login).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, PreferencesUtils.getString(main, "member_id"));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void startedAgainItShowsTheOrdersOrTheChosenAgent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = open(controller);
        // A new intent whose action is the package name plus ".paysuccess" switches to the orders
        // page (index 1).
        controller.newIntent(new Intent(main.getPackageName() + ".paysuccess"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());

        AgentBean agent = new AgentBean();
        agent.b_name = "万盛区";
        // The agent must be set on the application before the "reflush" intent arrives. After the
        // answers, the head shows the agent's b_name and the shop area holds 4 children.
        FaceCardApplication.setCurrentAgent(agent);
        controller.newIntent(new Intent().putExtra("reflush", "true"));
        Await.answers();
        assertEquals("万盛区", ((TextView) main.findViewById(R.id.main_current_pos)).getText().toString());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.shop_content)).getChildCount());
    }

    @Test
    public void olderVersionIsOfferedTheUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting versionCode to 0 before the screen is built makes the version check treat this
        // install as older.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        // The negative button of the "版本更新" dialog opens the apk link with ACTION_VIEW. The idle
        // lets that start be recorded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://upgrade.example/app_imgs/nanchuanfacecard.apk", browser.getDataString());
    }
}
