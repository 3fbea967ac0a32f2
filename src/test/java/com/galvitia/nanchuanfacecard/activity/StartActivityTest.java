package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.oil.ui.activity.AdviertisementActivity;
import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;
import com.galvitia.nanchuanfacecard.util.PerfHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: the splash caches the comment tags and the agents, then opens the main screen with the ad on top. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashLoadsThenOpensMainAndTheAd() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // The splash's requests answer here; it stays open until its delay passes.
        Await.answers();
        assertTrue(PerfHelper.getStringData("http://api.example/app/order_up/comment_tab").contains("\"status\":\"y\""));
        assertEquals("南川区", FaceCardApplication.getAllAgent().get(0).b_name);
        assertFalse(start.isFinishing());

        // Advancing the clock 1.5 seconds lets the splash's delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // the ad was started last, on top of the main screen
        assertEquals(AdviertisementActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Robolectric hands started intents back newest first, so MainActivity, started before the
        // ad, comes second.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
