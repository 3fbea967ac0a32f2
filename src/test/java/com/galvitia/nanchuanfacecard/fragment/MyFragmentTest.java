/*
 * Tests the mine tab that MainActivity hosts. show() stores a phone and a login flag, and a member
 * id if one is given. It then opens MainActivity, switches the pager to the third page and waits
 * for answers before the tests read texts or click rows. Without a member id, the stored phone and
 * login flag end up cleared, placeholders are shown and rows lead to the login screen. With a
 * member id, the member's data is shown, a swipe refresh reloads it, and each row opens its own
 * screen.
 */
package com.galvitia.nanchuanfacecard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.activity.ChangePassword;
import com.galvitia.nanchuanfacecard.activity.DiscountCoupon;
import com.galvitia.nanchuanfacecard.activity.IntegralIndentActivity;
import com.galvitia.nanchuanfacecard.activity.LoginActivity;
import com.galvitia.nanchuanfacecard.activity.MainActivity;
import com.galvitia.nanchuanfacecard.activity.MainActivityTest;
import com.galvitia.nanchuanfacecard.activity.MyCollect;
import com.galvitia.nanchuanfacecard.activity.PersonalInfomation;
import com.galvitia.nanchuanfacecard.activity.ShippingAddress;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab: the member's data, its refresh, and rows that open their screens or the login. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    MainActivity host;
    /**
     * The tab's swipe layout, in which text() and opened() look up their views.
     */
    View view;

    /** MainActivity on its third tab, with this member stored (null: none). */
    void show(String memberId) {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "member_phone", "13800000000");
        // Phone and login flag are stored even when there is no member, so the member-less test
        // shows that they get cleared rather than never set.
        PreferencesUtils.putBoolean(app, "is_login", true);
        if (memberId != null) {
            PreferencesUtils.putString(app, "member_id", memberId);
        }
        host = MainActivityTest.open(Robolectric.buildActivity(MainActivity.class));
        ((ViewPager) host.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        Await.answers();
        view = host.findViewById(R.id.myfragment_swipe_ly);
    }

    String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the next intent the host recorded; a click that starts nothing
     * makes this throw NullPointerException.
     */
    String opened(int row) {
        view.findViewById(row).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutAMemberRowsOpenTheLogin() {
        show(null);
        assertNull(PreferencesUtils.getString(host, "member_phone"));
        assertFalse(PreferencesUtils.getBoolean(host, "is_login"));
        assertEquals("-", text(R.id.mine_text4));
        assertEquals("0", text(R.id.mine_text2));
        assertEquals(LoginActivity.class.getName(), opened(R.id.layout8));
        assertEquals(LoginActivity.class.getName(), opened(R.id.login_img));
    }

    @Test
    public void memberDataShowsRefreshesAndRowsOpenTheirScreens() throws Exception {
        show("1");
        assertEquals("南川会员", text(R.id.my_name));
        assertEquals("120", text(R.id.mine_text2));
        assertEquals("普通会员", text(R.id.mine_text4));

        ((TextView) view.findViewById(R.id.my_name)).setText("");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(R.id.myfragment_swipe_ly);
        // SwipeRefreshLayout keeps its listener in the private field mListener, which has no
        // getter, so reflection fetches it. onRefresh is then called directly because no drag
        // gesture is simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Await.answers();
        assertEquals("南川会员", text(R.id.my_name));
        // Two seconds of looper time let any delayed stop of the refresh spinner run before it is
        // checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(swipe.isRefreshing());

        assertEquals(MyCollect.class.getName(), opened(R.id.layout8));
        view.findViewById(R.id.layout9).performClick();
        Intent addresses = shadowOf(host).getNextStartedActivity();
        assertEquals(ShippingAddress.class.getName(), addresses.getComponent().getClassName());
        // The address list opens with intent 1, the managing mode, rather than the pick mode 2
        // that the order screens use.
        assertEquals("1", addresses.getStringExtra("intent"));
        view.findViewById(R.id.login_img).performClick();
        // When logged in, tapping the avatar only shows a toast; the next row check would catch
        // any screen it started.
        assertEquals("您已经登录过了", ShadowToast.getTextOfLatestToast());
        assertEquals(PersonalInfomation.class.getName(), opened(R.id.layout12));
        assertEquals(ChangePassword.class.getName(), opened(R.id.layout13));
        assertEquals(DiscountCoupon.class.getName(), opened(R.id.layout5));
        assertEquals(IntegralIndentActivity.class.getName(), opened(R.id.layout2));
    }
}
