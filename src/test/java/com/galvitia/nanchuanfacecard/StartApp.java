/*
 * Runs as a Robolectric test but is used to launch the app. It opens the package's launch intent,
 * then each activity the opened screens start, in the order they were started, for up to ten
 * screens. Each screen gets about six seconds of simulated main-looper time, with pending HTTP
 * answers drained. The last opened screen that is not finishing is kept. Its visible non-empty
 * texts are printed depth first, and its decor view is drawn with native graphics into
 * target/start.png.
 */
package com.galvitia.nanchuanfacecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (not one of the tests): launches the manifest's launcher activity the way the host does, follows
 * the screens it opens, prints the visible texts of the screen it reached and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the launcher, then every screen it opens; the one on top that stays open is what the host shows
        Deque<Intent> started = new ArrayDeque<>();
        started.add(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Activity screen = null;
        // Screens are opened in queue order. For example, a launcher that starts a main screen and
        // then finishes leaves the main screen as the result.
        for (int i = 0; i < 10 && !started.isEmpty(); i++) {
            Activity activity = open(started.poll());
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            if (!activity.isFinishing()) {
                screen = activity;
            }
        }
        // screen is null if every opened activity was finishing, and then this line throws.
        System.out.println("Reached " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Sixty rounds of 100 ms of idling, each followed by waiting for outstanding HTTP
        // callbacks. This lets posts delayed by up to about 6 s run, and lets the requests they
        // send complete.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Await.answers();
        }
        return activity;
    }

    private static void print(View view) {
        // A view that is hidden or gone skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
