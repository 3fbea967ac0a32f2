package com.galvitia.nanchuanfacecard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.http.HttpUtil;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until the backend stand-in's answers have reached the app. */
public final class Await {

    private Await() {
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void until(BooleanSupplier condition) {
        // Wall-clock deadline of 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idle before each check so posted callbacks can change the state.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 20 s");
            }
            try {
                // Lets background request threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every request made through the app's HTTP helper has had its callbacks. */
    public static void answers() {
        // Repeats because the last answers' callbacks may start new requests. It ends only when
        // none are pending after an idle.
        do {
            until(() -> HttpUtil.pending() == 0);
            shadowOf(Looper.getMainLooper()).idle(); // the callbacks of the last answers, which may send more
        } while (HttpUtil.pending() > 0);
    }
}
