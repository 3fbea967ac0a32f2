/*
 * Tests auto load-more in PullToRefreshListView: the listener counts calls in loads. show fills an
 * adapter and lays the list out. layout requests a layout and runs the main looper for 100 ms, so
 * the layout pass and any posted work complete before the asserts.
 */
package com.galvitia.nanchuanfacecard.oil.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private Activity activity;
    private PullToRefreshListView list;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        list = new PullToRefreshListView(activity, null);
        activity.setContentView(list);
        list.setAutoLoadMore(true);
        list.setOnLoadListener(() -> loads++);
    }

    private void show(int rows) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            items.add("shop " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        layout();
    }

    private void layout() {
        list.requestLayout();
        // Runs what the layout request queued; without this no layout pass, and so no end-of-list
        // check, happens before the assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void loadsMoreOnceAtTheEndUntilTheLoadEnds() {
        list.setCanLoadMore(true);
        // Three rows fit on the screen, so the end is visible at once and the first load starts.
        show(3);
        assertEquals(1, loads);
        // Laying out again while that load is pending does not start another.
        layout();
        assertEquals(1, loads);
        // the caller ends the load by saying whether there is more
        list.setCanLoadMore(true);
        // After setCanLoadMore(true) at 265 ends the load and allows more, the still-visible end
        // triggers load 2.
        layout();
        assertEquals(2, loads);
        // the header row comes first, so the first item is at position 1
        assertEquals("shop 0", list.getItemAtPosition(1));
    }

    @Test
    public void loadsNothingWhenNotAllowedOrEmptyOrNotAtTheEnd() {
        // Load-more has not been allowed yet, so this layout loads nothing.
        show(3);
        list.setCanLoadMore(false);
        layout();
        // With no rows there is no end to reach, even once loading is allowed at 278.
        show(0);
        list.setCanLoadMore(true);
        layout();
        assertEquals(0, loads);
        // One hundred rows push the end off screen, so showing them starts no load.
        show(100);
        assertEquals(0, loads);
        // Scrolling to the last row reaches the end, giving the single load.
        list.setSelection(100);
        layout();
        assertEquals(1, loads);
    }
}
