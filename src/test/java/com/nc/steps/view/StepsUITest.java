/*
 * Opens MyIndentActivity2 for order "5006" of member "1" and lets the screen's requests answer. It
 * then checks the step views built in R.id.stepView and the map link on the courier step. A second
 * test checks that the countdown on the third step stops changing once the screen is destroyed.
 */
package com.nc.steps.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.TraceMapActivity;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.activity.MyIndentActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The order timeline in MyIndentActivity2: steps, the countdown and the courier's last position, whose map opens the track. */
@RunWith(RobolectricTestRunner.class)
public class StepsUITest {

    @Test
    public void aDeliveryShowsItsStepsCountdownAndCourierWhoseTrackOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIndentActivity2.class)
                .putExtra("id", "5006").putExtra("memberid", "1");
        Activity order = Robolectric.buildActivity(MyIndentActivity2.class, intent).setup().get();
        // The steps are built from the server's answer, so they are checked only after
        // Await.answers().
        Await.answers();
        ViewGroup steps = order.findViewById(R.id.stepView);
        assertEquals(4, steps.getChildCount());
        // The fourth step shows the courier's name, task and phone.
        assertEquals("脸卡 小王：正在为您配送 联系电话：13900001111",
                ((TextView) steps.getChildAt(3).findViewById(R.id.itemMsg)).getText().toString());
        // The third step carries the running countdown, labelled "倒计时: ".
        assertTrue(((TextView) steps.getChildAt(2).findViewById(R.id.compensate_btn)).getText().toString().startsWith("倒计时: "));

        View map = steps.getChildAt(3).findViewById(R.id.item_d_location);
        // The map view turns visible only later than the other steps, so the test polls until it
        // does before clicking.
        Await.until(() -> map.getVisibility() == View.VISIBLE);
        map.performClick();
        // Clicking the map starts the track screen without expecting a result, with the courier
        // id, last state 4, the latitude and the address as extras.
        Intent trace = shadowOf(order).getNextStartedActivity();
        assertEquals(TraceMapActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("11", trace.getStringExtra("d_id"));
        assertEquals(4, trace.getIntExtra("lastState", 0));
        assertEquals(29.1572, trace.getDoubleExtra("la", 0), 1e-9);
        assertEquals("重庆市南川区东城街道南城大道18号", trace.getStringExtra("address"));
    }

    @Test
    public void theCountdownStopsWithItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIndentActivity2.class)
                .putExtra("id", "5006").putExtra("memberid", "1");
        ActivityController<MyIndentActivity2> controller = Robolectric.buildActivity(MyIndentActivity2.class, intent).setup();
        Await.answers();
        TextView countdown = ((ViewGroup) controller.get().findViewById(R.id.stepView)).getChildAt(2).findViewById(R.id.compensate_btn);
        // Runs the screen through pause, stop and destroy, then reads the text after teardown.
        controller.pause().stop().destroy();
        String shown = countdown.getText().toString();
        // Three seconds of main-looper time would show several countdown ticks if the countdown
        // were still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, countdown.getText().toString());
    }
}
