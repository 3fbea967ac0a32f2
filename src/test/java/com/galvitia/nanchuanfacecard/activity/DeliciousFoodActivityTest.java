/*
 * Robolectric tests of DeliciousFoodActivity, the shop grid for a food category or a promotion.
 * Its intent is taken from the home screen's food tile or shortcut, or built directly. foodTile()
 * also runs MainActivity, which caches the categories that later screens read. The tests pick
 * entries in the category drop-down's popup list, pull to refresh and tap shops, then check the
 * grid's count, its Product names and the intent that opens a shop.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.base.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shops of a food category (from the home tile) or of a promotion, with the category drop-down. */
@RunWith(RobolectricTestRunner.class)
public class DeliciousFoodActivityTest {

    /** The home screen caches the categories; its food tile gives the intent. */
    private static Intent foodTile() {
        // Uses the first tile of the first page of the category gallery and returns the intent
        // that tap started, without launching it.
        MainActivity main = MainActivityTest.open(Robolectric.buildActivity(MainActivity.class));
        ViewGroup page = (ViewGroup) ((ViewPager) main.findViewById(R.id.types_adgallery)).getChildAt(0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Runs the full lifecycle and waits for the shop list to load before returning.
     */
    private static DeliciousFoodActivity open(Intent intent) {
        DeliciousFoodActivity food = Robolectric.buildActivity(DeliciousFoodActivity.class, intent).setup().get();
        Await.answers();
        return food;
    }

    private static String shop(GridView shops, int position) {
        return ((Product) shops.getAdapter().getItem(position)).getName();
    }

    @Test
    public void categoryShopsNarrowByTheDropDownAndOpenTheShop() {
        DeliciousFoodActivity food = open(foodTile());
        assertEquals("美食", ((TextView) food.findViewById(R.id.head0_title)).getText().toString());
        GridView shops = food.findViewById(R.id.gv_pca_dfa_dc);
        assertEquals(2, shops.getAdapter().getCount());

        // The drop-down's list lives in a popup window, so it is reached through the application's
        // latest popup rather than the activity's views.
        food.findViewById(R.id.dc_dfa_2).performClick();
        ListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lvGroup);
        assertEquals(2, kinds.getAdapter().getCount());
        // Picking position 1 of the two kinds narrows the grid from 2 shops to the one matching
        // that kind.
        kinds.performItemClick(null, 1, 1);
        Await.answers();
        assertEquals("火锅", ((TextView) food.findViewById(R.id.dc_dfa_text)).getText().toString());
        assertEquals(1, shops.getAdapter().getCount());
        assertEquals("金佛山老火锅", shop(shops, 0));

        // opening the drop-down again and leaving it keeps the picked category
        food.findViewById(R.id.dc_dfa_2).performClick();
        ((com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout) food.findViewById(R.id.refresh_view_dfa_dc)).autoRefresh();
        Await.answers();
        assertEquals(1, shops.getAdapter().getCount());

        shops.performItemClick(null, 0, 0);
        Intent next = shadowOf(food).getNextStartedActivity();
        assertEquals(GourmetMerchantDetailsActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("mid"));
        // The opened shop gets mid 12 and canyuyue 1 as its extras.
        assertEquals(1, next.getIntExtra("canyuyue", 0));
    }

    @Test
    public void shortcutShowsEveryShopAndNarrowsToThePickedPlate() {
        MainActivity main = MainActivityTest.open(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.icon_cate).performClick();
        DeliciousFoodActivity food = open(shadowOf(main).getNextStartedActivity());
        GridView shops = food.findViewById(R.id.gv_pca_dfa_dc);
        // The shortcut opens with no category, so all 4 shops are listed before narrowing.
        assertEquals(4, shops.getAdapter().getCount());

        food.findViewById(R.id.dc_dfa_2).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lvGroup)).performItemClick(null, 1, 1);
        Await.answers();
        assertEquals("饮品甜点", ((TextView) food.findViewById(R.id.dc_dfa_text)).getText().toString());
        assertEquals(1, shops.getAdapter().getCount());
        assertEquals("甜心奶茶", shop(shops, 0));
    }

    @Test
    public void shopsLoadBeforeTheHomeScreenCachedTheCategories() {
        DeliciousFoodActivity food = open(new Intent(RuntimeEnvironment.getApplication(), DeliciousFoodActivity.class));
        // Without MainActivity running first there are no cached categories, yet the unfiltered
        // grid still loads all 4 shops.
        assertEquals(4, ((GridView) food.findViewById(R.id.gv_pca_dfa_dc)).getAdapter().getCount());
    }

    @Test
    public void pullEmptiesTheGridUntilItsAnswer() {
        DeliciousFoodActivity food = open(new Intent(RuntimeEnvironment.getApplication(), DeliciousFoodActivity.class));
        GridView shops = food.findViewById(R.id.gv_pca_dfa_dc);
        ((com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout) food.findViewById(R.id.refresh_view_dfa_dc)).autoRefresh();
        // autoRefresh clears the grid at once, before any answer arrives, so no old shop can be
        // tapped while loading.
        assertEquals(0, shops.getCount());
        Await.answers();
        assertEquals(4, shops.getCount());
    }

    @Test
    public void promotionShowsItsShopsWithoutTheOptions() {
        // Called only for its effect of running the home screen first, so the categories are
        // cached before the promotion opens.
        foodTile();
        DeliciousFoodActivity food = open(new Intent(RuntimeEnvironment.getApplication(), DeliciousFoodActivity.class)
                .putExtra("b_val", "2").putExtra("title", "天天满减"));
        assertEquals(View.GONE, food.findViewById(R.id.options).getVisibility());
        GridView shops = food.findViewById(R.id.gv_pca_dfa_dc);
        assertEquals(2, shops.getAdapter().getCount());
        assertEquals("川味小馆", shop(shops, 0));
        assertEquals("甜心奶茶", shop(shops, 1));
    }
}
