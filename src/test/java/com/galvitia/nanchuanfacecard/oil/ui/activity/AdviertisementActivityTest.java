/*
 * Tests the start-up ad screen, which reads its ad from the "advertisement" entry in PerfHelper.
 * When that entry is empty, the screen fetches an ad from the server and stores it, shows the
 * close button, and finishes after a short time. When the entry holds an ad, a tap opens the
 * screen that the ad's link_type points to, with the ad's ids as extras, and the ad screen
 * finishes.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.activity.EntertainmentKTV;
import com.galvitia.nanchuanfacecard.activity.ProductDetailsActivity2;
import com.galvitia.nanchuanfacecard.util.PerfHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdviertisementActivityTest {

    @Test
    public void adFromTheServerIsShownCachedAndClosesAfterItsTime() {
        // Emptying the cached entry makes the screen load its ad from the server. The wait ends
        // once the close button is visible, meaning the answer has arrived.
        PerfHelper.setInfo("advertisement", "");
        AdviertisementActivity ad = Robolectric.setupActivity(AdviertisementActivity.class);
        Await.until(() -> ad.findViewById(R.id.finish_advertisement).getVisibility() == View.VISIBLE);
        // The server's ad is now in the cache, recognised by its image name.
        assertTrue(PerfHelper.getStringData("advertisement").contains("start_ad.jpg"));
        assertFalse(ad.isFinishing());

        // Moves the main looper's clock forward three seconds, so the delayed close runs without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tapOnTheAdOpensWhatItLinks() {
        // In this cached ad, link_type 1 leads to the KTV screen: link_id 27 goes out as "id" and
        // bespeak_id 961 as "bespeakid", both as strings.
        PerfHelper.setInfo("advertisement", "{\"status\":\"y\",\"info\":\"\",\"data\":{\"imgurl\":\"http://api1.example/app_imgs/ktv.jpg\","
                + "\"link_type\":1,\"link_id\":27,\"bespeak_id\":961,\"show_time\":5}}");
        // Only create() is run, and the tap still works, so a cached ad is ready to use right
        // after onCreate.
        AdviertisementActivity cached = Robolectric.buildActivity(AdviertisementActivity.class).create().get();
        cached.findViewById(R.id.adviertisement_image).performClick();
        Intent ktv = shadowOf(cached).getNextStartedActivity();
        assertEquals(EntertainmentKTV.class.getName(), ktv.getComponent().getClassName());
        assertEquals("27", ktv.getStringExtra("id"));
        assertEquals("961", ktv.getStringExtra("bespeakid"));
        assertTrue(cached.isFinishing());

        // Empties the cache again, so the second screen uses the server's ad. That ad's link opens
        // the product screen with pid "1".
        PerfHelper.setInfo("advertisement", "");
        AdviertisementActivity fresh = Robolectric.setupActivity(AdviertisementActivity.class);
        Await.until(() -> fresh.findViewById(R.id.finish_advertisement).getVisibility() == View.VISIBLE);
        fresh.findViewById(R.id.adviertisement_image).performClick();
        Intent product = shadowOf(fresh).getNextStartedActivity();
        assertEquals(ProductDetailsActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("pid"));
    }
}
