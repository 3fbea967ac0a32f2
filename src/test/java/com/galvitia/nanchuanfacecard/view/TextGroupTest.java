/*
 * Checks that TextGroup wraps fixed-size children into rows across the available width and records
 * the total height in its heights field.
 */
package com.galvitia.nanchuanfacecard.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextGroupTest {

    @Test
    public void wrapsChipsIntoRowsAndSetsHeights() {
        TextGroup group = new TextGroup(RuntimeEnvironment.getApplication(), null);
        TextView[] chips = new TextView[4];
        for (int i = 0; i < chips.length; i++) {
            chips[i] = new TextView(RuntimeEnvironment.getApplication());
            chips[i].setWidth(80);
            chips[i].setHeight(30);
            group.addView(chips[i]);
        }
        // An exact 200 px width with unlimited height makes the group wrap rows and choose its own
        // height.
        group.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        group.layout(0, 0, 200, group.getMeasuredHeight());

        // 8 px between chips at density 1: two chips fit in 200 px, the third starts the second row.
        assertEquals(88, chips[1].getLeft());
        // Chip 0 sits at 0 and chip 1 at 80 + 8 = 88. Chip 2 would start at 176 and end at 256,
        // past 200, so it opens a new row.
        assertEquals(0, chips[2].getLeft());
        // The second row starts at one chip height of 30 plus the 8 px gap.
        assertEquals(38, chips[2].getTop());
        assertEquals(88, chips[3].getLeft());
        // Two rows: 38 + 30 = 68.
        assertEquals(68, group.heights);
    }
}
