/*
 * Robolectric tests of booking a leisure or kids' venue. A tap on a list screen's grid yields the
 * EntertainmentKTV intent, whose chosen package leads to SubmitOrderEntertainment and then to
 * PayActivity. A link_id extra skips the list altogether. The intents are carried between screens
 * by hand, so each screen is built from the previous one's started intent.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Leisure and kids' play lists → EntertainmentKTV → SubmitOrderEntertainment → PayActivity. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentTest {

    /**
     * Opens the list screen, waits for its grid to load, taps the first tile and returns the
     * started intent without launching it.
     */
    private Intent tapFirst(Class<? extends Activity> list, int grid) {
        Activity activity = Robolectric.setupActivity(list);
        Await.answers();
        shadowOf((GridView) activity.findViewById(grid)).performItemClick(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLeisureShopIsBookedAndPaid() {
        Intent shop = tapFirst(Entertainment.class, R.id.entertainment_grid1);
        assertEquals("201", shop.getStringExtra("id"));
        assertEquals("961", shop.getStringExtra("bespeakid"));

        // The member id is stored before EntertainmentKTV starts, since its setup loads the venue.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        Activity ktv = Robolectric.buildActivity(EntertainmentKTV.class, shop).setup().get();
        Await.answers();
        assertEquals("K歌之王KTV", ((TextView) ktv.findViewById(R.id.entertainment_ktv_name)).getText().toString());
        ListView meals = ktv.findViewById(R.id.entertainment_ktv_combo);
        View second = meals.getAdapter().getView(1, null, meals);
        assertEquals("268元", ((TextView) second.findViewById(R.id.item_entertainment_ktv_tv5)).getText().toString());
        // Row 1's layout3 is hidden while its price shows 268元.
        assertEquals(View.GONE, second.findViewById(R.id.item_entertainment_ktv_layout3).getVisibility());
        shadowOf(meals).performItemClick(1);
        ktv.findViewById(R.id.entertainment_ktv_bottom).performClick();
        Intent form = shadowOf(ktv).getNextStartedActivity();
        assertEquals(SubmitOrderEntertainment.class.getName(), form.getComponent().getClassName());
        assertEquals("中包通宵", form.getStringExtra("combo_name"));

        Activity order = Robolectric.buildActivity(SubmitOrderEntertainment.class, form).setup().get();
        order.findViewById(R.id.entertaiment_submitorder_button).performClick();
        // Submitting with empty fields stops at the first check, the party size, and nothing is
        // started.
        assertEquals("请输入预订人数", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.entertaiment_submitorder_edit2)).setText("3");
        ((EditText) order.findViewById(R.id.entertaiment_submitorder_edit3)).setText("张三");
        ((EditText) order.findViewById(R.id.entertaiment_submitorder_edit4)).setText("13800000000");
        order.findViewById(R.id.entertaiment_submitorder_button).performClick();
        Await.answers();
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The amount is the package price times the party size: 3 × 268 = 804, sent as a double
        // string.
        assertEquals("804.0", pay.getStringExtra("paymoney"));
        // The booking id is checked only for its shape, an 8 followed by four digits.
        assertTrue(pay.getStringExtra("bespeakid").matches("8\\d{4}"));
    }

    @Test
    public void aKidsPlaceOpensWithItsKind() {
        Intent shop = tapFirst(ChildPlay.class, R.id.childplay_grid1);
        assertEquals(EntertainmentKTV.class.getName(), shop.getComponent().getClassName());
        assertEquals("301", shop.getStringExtra("id"));
        assertEquals("968", shop.getStringExtra("bespeakid"));
    }

    @Test
    public void aKidsRefreshLeavesNoOldTileToTapUntilItsAnswer() {
        Activity kids = Robolectric.setupActivity(ChildPlay.class);
        Await.answers();
        GridView grid = kids.findViewById(R.id.childplay_grid1);
        int shown = grid.getCount();
        ((PullToRefreshLayout) kids.findViewById(R.id.childplay_pull)).autoRefresh();
        // The refresh empties the grid before its answer arrives, and it refills to the count
        // shown before.
        assertEquals(0, grid.getCount());
        Await.answers();
        assertEquals(shown, grid.getCount());
    }

    @Test
    public void aLinkOpensTheShopWithItsKindInstead() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Entertainment.class).putExtra("link_id", "202");
        Activity list = Robolectric.buildActivity(Entertainment.class, intent).setup().get();
        // With link_id set, the list screen starts the venue itself during setup and finishes. The
        // venue's bespeakid is 961, the same as the leisure list's.
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals("202", shop.getStringExtra("id"));
        assertEquals("961", shop.getStringExtra("bespeakid"));
        assertTrue(list.isFinishing());
    }
}
