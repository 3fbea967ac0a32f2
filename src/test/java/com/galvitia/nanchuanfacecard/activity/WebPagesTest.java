/*
 * Opens Advertisement and WebViewActivity with their extras under Robolectric and checks, through
 * the WebView shadow, what each one loaded. The first renders the note's HTML and finishes on its
 * back button; the second loads the URL it was given.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galvitia.fd.nanchuanfacecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens that show a page: a carousel item's HTML note and a page by its address. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void advertisementShowsTheNoteAndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Advertisement.class)
                .putExtra("ad", "0").putExtra("note", "<p>金佛山美食节</p>");
        Advertisement screen = Robolectric.buildActivity(Advertisement.class, intent).setup().get();

        WebView page = screen.findViewById(R.id.advertisement_details);
        // The note is loaded as data with a base URL rather than fetched, so the HTML passed in
        // the extra must appear in the loaded data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>金佛山美食节</p>"));
        screen.findViewById(R.id.head9_backto).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webViewActivityLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://shop-api.example/app/compensate/rule");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // getLastLoadedUrl reads back the argument of loadUrl, so this checks that the url extra
        // is passed on unchanged.
        assertEquals("http://shop-api.example/app/compensate/rule",
                shadowOf((WebView) screen.findViewById(R.id.wv_wva)).getLastLoadedUrl());
    }
}
