/*
 * Robolectric tests of the nearby fragment, which fills a grid with shops from a network answer.
 * open hosts the fragment in a bare FragmentActivity and waits for its answers. pull fires the
 * swipe layout's refresh listener the way a user's pull would. The second test sends two refreshes
 * at once and checks that the shops stay tappable and the grid still ends with two entries.
 */
package com.galvitia.nanchuanfacecard.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.activity.HotelDetails;
import com.galvitia.nanchuanfacecard.model.NearByInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The nearby tab: the shops around the device's location, pulled again on demand. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

    private static FragmentActivity open() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NearbyFragment()).commit();
        // A commit only queues the transaction; running it now creates the fragment's views before
        // Await and any findViewById.
        host.getSupportFragmentManager().executePendingTransactions();
        Await.answers();
        return host;
    }

    private static void pull(FragmentActivity host) throws Exception {
        // SwipeRefreshLayout keeps its listener in this private field and offers no getter for it,
        // so reflection is the only way to call onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.findViewById(R.id.id_swipe_ly))).onRefresh();
    }

    @Test
    public void theShopsAroundTheFirstFixLoad() {
        GridView shops = open().findViewById(R.id.nearby_listView);
        assertEquals(2, shops.getAdapter().getCount());
        assertEquals("南川大酒店", ((NearByInfo) shops.getAdapter().getItem(0)).getName());
    }

    @Test
    public void pendingPullsKeepTheShopsAndEndInOneList() throws Exception {
        FragmentActivity host = open();
        GridView shops = host.findViewById(R.id.nearby_listView);
        pull(host);
        pull(host);
        // The click happens while both refreshes are still unanswered, so the first shop must
        // still be in the adapter.
        shops.performItemClick(null, 0, 0);
        assertEquals(HotelDetails.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Await.answers();
        // After both answers arrive, the count is still 2 and not 4, so each refresh replaces the
        // list instead of adding to it.
        assertEquals(2, shops.getAdapter().getCount());
    }
}
