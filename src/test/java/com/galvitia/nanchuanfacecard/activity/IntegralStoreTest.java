/*
 * Checks the points store, with a category list on one side and a gift grid filled for the
 * selected category. Its first load shows 2 categories and 8 gifts. Choosing the second category
 * reloads the grid, and a tapped gift opens ProductDetailsActivity2 with the gift id and a payfor
 * of 3.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegralStoreTest {

    @Test
    public void showsTheGiftsOfEachCategoryAndOpensOneForPoints() {
        Activity store = Robolectric.setupActivity(IntegralStore.class);
        Await.answers();
        ListView categories = store.findViewById(R.id.integralstore_type);
        GridView gifts = store.findViewById(R.id.content_view_integralstore);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals(8, gifts.getAdapter().getCount());
        // getView builds the first cell off screen so its name and points text can be read.
        View first = gifts.getAdapter().getView(0, null, gifts);
        assertEquals("保温杯", ((TextView) first.findViewById(R.id.integral_good_name)).getText().toString());
        assertEquals("积分：300", ((TextView) first.findViewById(R.id.integral_discount)).getText().toString());

        shadowOf(categories).performItemClick(1);
        Await.answers();
        // Clicking category 1 replaces the 8 gifts with that category's 3 rather than adding to
        // them.
        assertEquals(3, gifts.getAdapter().getCount());
        shadowOf(gifts).performItemClick(2);
        Intent gift = shadowOf(store).getNextStartedActivity();
        assertEquals(ProductDetailsActivity2.class.getName(), gift.getComponent().getClassName());
        assertEquals("611", gift.getStringExtra("pid"));
        // payfor is an int extra here, while the hotel and film flows pass it as a string.
        assertEquals(3, gift.getIntExtra("payfor", 0));
    }
}
