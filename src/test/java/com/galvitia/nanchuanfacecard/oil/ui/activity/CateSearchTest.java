/*
 * Tests the shop search. CateSearchActivity shows hot words from the server and a keyword history.
 * CateSearchDetailActivity lists the shops a keyword finds. The history is still there in a second
 * search screen, so it outlives the activity that saved it. A keyword leads to either a shop list
 * whose rows open the shop screen, or a no-data view.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.activity.GourmetMerchantDetailsActivity3;
import com.galvitia.nanchuanfacecard.view.TextGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop search: hot words and history, then the shops a keyword finds. */
@RunWith(RobolectricTestRunner.class)
public class CateSearchTest {

    @Test
    public void searchShowsHotWordsAndKeepsTheKeywordInTheHistory() {
        CateSearchActivity search = Robolectric.setupActivity(CateSearchActivity.class);
        // Hot words come from a network answer, so the TextGroup has no children until that answer
        // is handled.
        Await.answers();
        TextGroup hot = search.findViewById(R.id.search_hot_group);
        assertEquals(6, hot.getChildCount());
        assertEquals("火锅", ((TextView) hot.getChildAt(0)).getText().toString());

        EditText keyword = search.findViewById(R.id.search_edit);
        keyword.setText("奶茶");
        // IME_ACTION_SEARCH has the same effect as the keyboard's search key: the results screen
        // opens with the typed keyword.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CateSearchDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("奶茶", next.getStringExtra("keyword"));
        assertTrue(search.isFinishing());

        // A new search screen shows the history that the first one saved: one entry for "奶茶", with
        // the list now visible.
        CateSearchActivity again = Robolectric.setupActivity(CateSearchActivity.class);
        ListView history = again.findViewById(R.id.search_history_list);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.getVisibility());
    }

    /**
     * Opens the results screen with a keyword extra. It returns once either the list or the
     * no-data view is visible, so it works for keywords with shops and for keywords without any.
     */
    private CateSearchDetailActivity results(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateSearchDetailActivity.class).putExtra("keyword", keyword);
        CateSearchDetailActivity results = Robolectric.buildActivity(CateSearchDetailActivity.class, intent).setup().get();
        Await.until(() -> results.findViewById(R.id.shop_list).getVisibility() == View.VISIBLE
                || results.findViewById(R.id.shop_no_data).getVisibility() == View.VISIBLE);
        return results;
    }

    @Test
    public void keywordFindsShopsThatOpenTheShopScreen() {
        CateSearchDetailActivity results = results("火锅");
        assertEquals("火锅", ((TextView) results.findViewById(R.id.title)).getText().toString());
        ListView shops = results.findViewById(R.id.shop_list);
        // Header and footer rows are counted in the adapter too, so they are subtracted to leave
        // the one shop found.
        assertEquals(1, shops.getAdapter().getCount() - shops.getHeaderViewsCount() - shops.getFooterViewsCount());

        // The test taps position 1, not 0, because the header row comes first. The shop's id
        // reaches the shop screen as "mid" "12".
        shops.performItemClick(null, 1, 0);
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(GourmetMerchantDetailsActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("mid"));
    }

    @Test
    public void keywordWithoutShopsSaysSo() {
        // "海鲜" finds no shops, so the results screen ends on the no-data view.
        CateSearchDetailActivity results = results("海鲜");
        assertEquals(View.VISIBLE, results.findViewById(R.id.shop_no_data).getVisibility());
    }
}
