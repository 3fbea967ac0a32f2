/*
 * Follows a member's points orders into one order's details and on to a gift's page. The orders
 * list is built with member "1" stored, its last row is inspected and clicked, and the Intent it
 * starts builds IntegralDetailsActivity. That screen's item grid pages like the hotel grid,
 * reusing HotelTest.pullUp, and a tapped item opens ProductDetailsActivity2.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member's points orders → IntegralDetailsActivity → the gift's page. */
@RunWith(RobolectricTestRunner.class)
public class IntegralIndentActivityTest {

    @Test
    public void anOrdersItemsLoadPageByPageAndOpenTheGift() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        Activity orders = Robolectric.setupActivity(IntegralIndentActivity.class);
        Await.answers();
        GridView list = orders.findViewById(R.id.myindent_listView);
        // the member's orders, those placed at checkout in this run first
        int last = list.getAdapter().getCount() - 1;
        // getView builds the row off screen, so its points text can be read without scrolling to
        // it.
        View row = list.getAdapter().getView(last, null, list);
        assertEquals("积分：1880", ((TextView) row.findViewById(R.id.myindent_integarl)).getText().toString());
        shadowOf(list).performItemClick(last);
        Intent open = shadowOf(orders).getNextStartedActivity();
        // The order id and the member id travel as strings.
        assertEquals("7002", open.getStringExtra("id"));
        assertEquals("1", open.getStringExtra("memberid"));

        Activity details = Robolectric.buildActivity(IntegralDetailsActivity.class, open).setup().get();
        Await.answers();
        assertEquals("收货人：张三", ((TextView) details.findViewById(R.id.order_consignee)).getText().toString());
        // An order with no remark hides the remark view.
        assertEquals(View.GONE, details.findViewById(R.id.order_detail_remark).getVisibility());
        GridView items = details.findViewById(R.id.myindent_listView2);
        assertEquals(10, items.getAdapter().getCount());
        // The same paging steps as the hotel grid: 10 items, scroll to the end, pull up, and the
        // next page adds 1.
        items.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        HotelTest.pullUp(details.findViewById(R.id.refresh_myindent2));
        Await.answers();
        assertEquals(11, items.getAdapter().getCount());

        shadowOf(items).performItemClick(10);
        Intent gift = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductDetailsActivity2.class.getName(), gift.getComponent().getClassName());
        // The eleventh item opens the gift with pid "611".
        assertEquals("611", gift.getStringExtra("pid"));
    }
}
