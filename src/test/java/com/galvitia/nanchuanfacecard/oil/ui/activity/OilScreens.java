package com.galvitia.nanchuanfacecard.oil.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galvitia.nanchuanfacecard.Await;

/** Test helper: taps on the oil screens' views and waits for the screens they open. */
final class OilScreens {

    private OilScreens() {
    }

    /** Clicks the view that shows this text (the oil layouts' buttons have onClick handlers but no ids). */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order, returning the first exact text match. Two views with the
     * same text resolve to the earlier one.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the screen's answers until it starts another activity, and gives that intent. */
    static Intent awaitNextStarted(Activity activity) {
        // A one-slot array lets the lambda keep the intent. getNextStartedActivity removes it from
        // the queue, so it must be caught on the poll that sees it.
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps row i of a list or grid as the user would. */
    static void tapRow(AbsListView list, int i) {
        // An unlaid list has no child views. 1080×4000 is tall enough for the rows tapped here,
        // and the child index is offset by the first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
    }
}
