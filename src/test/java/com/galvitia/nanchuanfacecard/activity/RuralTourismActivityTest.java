/*
 * Drives the rural tourism screen under Robolectric, where a category list and a grid of shops are
 * filled from the server's answers. The first test checks that the first category starts selected.
 * It then picks the second category, sees the grid shrink to its one shop, and checks that tapping
 * that shop opens EntertainmentKTV with the shop's id and booking id. The second test checks that
 * a pull refresh empties the grid until the new answer arrives, so no stale tile can be tapped in
 * between.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.model.IntegralStoreModel;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuralTourismActivityTest {

    @Test
    public void showsTheShopsOfTheChosenCategoryAndOpensOne() {
        Activity rural = Robolectric.setupActivity(RuralTourismActivity.class);
        // Without waiting for the answers here, the adapters would still be empty and every count
        // below would fail.
        Await.answers();
        ListView categories = rural.findViewById(R.id.rural_tourism_type);
        GridView shops = rural.findViewById(R.id.content_view_rural_tourism);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals(true, ((CommodityType) categories.getAdapter().getItem(0)).isSelected());
        assertEquals(2, shops.getAdapter().getCount());
        assertEquals("大观园农家乐", ((IntegralStoreModel) shops.getAdapter().getItem(0)).getName());

        shadowOf(categories).performItemClick(1);
        Await.answers();
        assertEquals(1, shops.getAdapter().getCount());
        shadowOf(shops).performItemClick(0);
        Intent shop = shadowOf(rural).getNextStartedActivity();
        assertEquals(EntertainmentKTV.class.getName(), shop.getComponent().getClassName());
        assertEquals("511", shop.getStringExtra("id"));
        assertEquals("976", shop.getStringExtra("bespeakid"));
    }

    @Test
    public void aRefreshLeavesNoOldTileToTapUntilItsAnswer() {
        Activity rural = Robolectric.setupActivity(RuralTourismActivity.class);
        Await.answers();
        GridView shops = rural.findViewById(R.id.content_view_rural_tourism);
        assertEquals(2, shops.getCount());
        ((PullToRefreshLayout) rural.findViewById(R.id.refresh_view_rural_tourism)).autoRefresh();
        // The count is read right after autoRefresh and before any answer is awaited, so zero
        // proves that the old tiles were dropped at once rather than replaced later.
        assertEquals(0, shops.getCount());
        Await.answers();
        assertEquals(2, shops.getCount());
    }
}
