/*
 * Tests the search screen for products and shops. Tapping the first hot word fills a list of
 * counts, each a Product whose name has a kind suffix and whose num is the hit count. Tapping a
 * count row fills a result grid. A product hit opens ProductDetailsActivity2 with its pid, and a
 * shop hit opens HotelDetails with its id. The second test types two words quickly and checks that
 * the counts shown belong to the last word.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.android.http.HttpUtil;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.base.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search of products and shops: a hot word gives the counts, a count gives its results, a result its screen. */
@RunWith(RobolectricTestRunner.class)
public class QueryActivtityTest {

    @Test
    public void hotWordCountsThenProductAndShopResults() {
        QueryActivtity query = Robolectric.setupActivity(QueryActivtity.class);
        query.findViewById(R.id.tv_qa_t0).performClick();
        Await.answers();
        ListView counts = query.findViewById(R.id.lv_qa_list);
        assertEquals(View.VISIBLE, counts.getVisibility());
        assertEquals("金佛山(商品)", ((Product) counts.getAdapter().getItem(0)).getName());
        assertEquals(2, ((Product) counts.getAdapter().getItem(0)).getNum());
        assertEquals(1, ((Product) counts.getAdapter().getItem(1)).getNum());

        // Row 0 holds the product hits (2 results) and row 1 the shop hits (1 result). The same
        // grid instance is reused, and its adapter count changes from 2 to 1.
        counts.performItemClick(null, 0, 0);
        Await.answers();
        GridView results = query.findViewById(R.id.gv_query_category);
        assertEquals(2, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        Intent product = shadowOf(query).getNextStartedActivity();
        assertEquals(ProductDetailsActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals("4155", product.getStringExtra("pid"));

        counts.performItemClick(null, 1, 1);
        Await.answers();
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        Intent hotel = shadowOf(query).getNextStartedActivity();
        assertEquals(HotelDetails.class.getName(), hotel.getComponent().getClassName());
        assertEquals("102", hotel.getStringExtra("id"));
    }

    @Test
    public void quickTypingShowsTheCountsOfTheLastWord() throws InterruptedException {
        QueryActivtity query = Robolectric.setupActivity(QueryActivtity.class);
        EditText word = query.findViewById(R.id.et_qa_search);
        word.setText("金佛山");
        // This polls every 10 ms with no time limit. The second word is typed only once the first
        // word's request is done, so the list must not be left showing the first word's counts.
        while (HttpUtil.pending() > 0) {
            Thread.sleep(10); // its answer is in, not yet handled
        }
        word.setText("金佛山野");
        Await.answers();
        Product products = (Product) ((ListView) query.findViewById(R.id.lv_qa_list)).getAdapter().getItem(0);
        assertEquals("金佛山野(商品)", products.getName());
        assertEquals(1, products.getNum());
    }
}
