/*
 * Sets up MyAdGallery with three image paths and a LinearLayout that receives one indicator dot
 * per image. It then runs the auto-advance timer for one interval and taps the gallery centre to
 * check the index the click listener reports.
 */
package com.galvitia.nanchuanfacecard.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galvitia.fd.nanchuanfacecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAdGalleryTest {

    @Test
    public void advancesOnItsTimerAndTellsTheTappedIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        MyAdGallery gallery = new MyAdGallery(activity, null);
        // A fixed 300 by 200 size gives the gallery a centre at x 150, y 100, where the tap lands.
        frame.addView(gallery, new FrameLayout.LayoutParams(300, 200));
        LinearLayout dots = new LinearLayout(activity);
        frame.addView(dots);
        activity.setContentView(frame);
        List<Integer> taps = new ArrayList<>();
        gallery.setMyOnItemClickListener(taps::add);
        String img = "http://app.service.example/app_imgs/";
        // The arguments are the three images, a null fourth argument, a 3000 ms interval, the dots
        // container and its focused and normal drawables.
        gallery.start(activity, new String[] {img + "a.jpg", img + "b.jpg", img + "c.jpg"}, null, 3000, dots,
                R.drawable.dot_focused, R.drawable.dot_normal);
        gallery.startTimer();
        // 3100 ms covers exactly one 3000 ms tick, moving the gallery from image 0 to image 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Stopped before the tap, so no later tick changes the current image.
        gallery.stopTimer();

        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up 10 ms apart at the same point make a tap, not a fling.
            MotionEvent event = MotionEvent.obtain(t, t + 10, action, 150, 100, 0);
            gallery.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, dots.getChildCount());
        // The tap reports index 1, the image the timer moved to.
        assertEquals(Arrays.asList(1), taps);
    }
}
