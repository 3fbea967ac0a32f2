/*
 * Drives PullToRefreshLayout with touch events around a three-row ListView and records the refresh
 * and load-more callbacks in calls, in order. setUp installs the listener and idles the main
 * looper so the first layout is done before any touch. drag sends down, four moves and up through
 * touch, then runs the looper a second so that animations and posted work complete.
 */
package com.galvitia.nanchuanfacecard.pullableview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    private PullToRefreshLayout layout;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity, null);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        layout.addView(list);
        activity.setContentView(layout);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("loadMore");
            }
        });
        // Touches arriving before the first layout would meet a layout with no size.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger from one height to another in four steps and lifts it. */
    private void drag(float from, float to) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 4; i++) {
            // Moves in equal quarters: drag(50, 350) passes 125, 200, 275 and 350.
            touch(t, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4);
        }
        touch(t, MotionEvent.ACTION_UP, to);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(long downTime, int action, float y) {
        // All events share one downTime, so they form one gesture; x stays at 100 and no meta keys
        // are held.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        layout.dispatchTouchEvent(event);
        // Returns the event to the pool; it is no longer needed once dispatched.
        event.recycle();
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        // A 300 px pull down starts a refresh.
        drag(50, 350);
        assertEquals(Arrays.asList("refresh"), calls);
        // Ends the refresh and lets the layout settle, so the next pull starts from rest.
        layout.refreshFinish(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A 300 px pull up asks for more.
        drag(350, 50);
        assertEquals(Arrays.asList("refresh", "loadMore"), calls);
    }

    @Test
    public void shortPullAndDisabledPullUpDoNothing() {
        // A 50 px pull down is too short to refresh.
        drag(50, 100);
        // Turning off canPullUp blocks the 300 px pull up that loaded more in the first test.
        layout.canPullUp = false;
        drag(350, 50);
        assertEquals(Arrays.asList(), calls);
    }

    @Test
    public void autoRefreshCallsOnRefresh() {
        layout.autoRefresh();
        // Checked with no looper run, so autoRefresh calls onRefresh within the call itself.
        assertEquals(Arrays.asList("refresh"), calls);
    }
}
