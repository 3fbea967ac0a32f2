/*
 * Tests the home tab of MainActivity, which MainActivityTest.open brings up with its answers
 * already in. Each test reads views the answers filled, clicks one of them, and takes the next
 * started intent through next() to check the target screen and its extras. Counts and positions,
 * such as four shops, two category pages or carousel item 1 holding a product, follow the data the
 * server answers with in these tests.
 */
package com.galvitia.nanchuanfacecard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.activity.Advertisement;
import com.galvitia.nanchuanfacecard.activity.DeliciousFoodActivity;
import com.galvitia.nanchuanfacecard.activity.EntertainmentKTV;
import com.galvitia.nanchuanfacecard.activity.FavorableActivity;
import com.galvitia.nanchuanfacecard.activity.GourmetMerchantDetailsActivity3;
import com.galvitia.nanchuanfacecard.activity.Hotel;
import com.galvitia.nanchuanfacecard.activity.MainActivity;
import com.galvitia.nanchuanfacecard.activity.MainActivityTest;
import com.galvitia.nanchuanfacecard.activity.PreferenceFoodActivity;
import com.galvitia.nanchuanfacecard.activity.ProductDetailsActivity2;
import com.galvitia.nanchuanfacecard.model.TypesBean;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.view.MyAdGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab: carousel, category pager, promotions, ads and nearby shops, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static Intent next(MainActivity main) {
        // Returns the oldest intent the host recorded and not yet read, or null when none is left.
        // The carousel test uses that null to prove that one click started only one screen.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeFillsFromTheStandInAndItsShopsOpenTheShopScreen() {
        MainActivity main = MainActivityTest.open(Robolectric.buildActivity(MainActivity.class));
        ViewGroup shops = main.findViewById(R.id.shop_content);
        // The shops are direct children of shop_content, so getChildCount is the number of shops
        // shown.
        assertEquals(4, shops.getChildCount());
        assertEquals("川味小馆", ((TextView) shops.getChildAt(0).findViewById(R.id.tv_dcli_name)).getText().toString());
        assertEquals("满30减5;", ((TextView) shops.getChildAt(0).findViewById(R.id.favorable_campaign_info)).getText().toString());
        assertEquals("2.35km", ((TextView) shops.getChildAt(1).findViewById(R.id.dc_list_distance)).getText().toString());

        shops.getChildAt(2).performClick();
        Intent shop = next(main);
        assertEquals(GourmetMerchantDetailsActivity3.class.getName(), shop.getComponent().getClassName());
        // The shop id travels as mid, and closeFlag must be 0. The default of -1 makes a missing
        // extra fail here instead of passing.
        assertEquals("13", shop.getStringExtra("mid"));
        assertEquals(0, shop.getIntExtra("closeFlag", -1));

        ((PullToRefreshLayout) main.findViewById(R.id.refresh_homepager)).autoRefresh();
        Await.answers();
        // After a pull refresh the count is still four, so the reload replaces the rows instead of
        // appending to them.
        assertEquals(4, shops.getChildCount());
    }

    @Test
    public void categoryTilesOpenTheirScreens() {
        MainActivity main = MainActivityTest.open(Robolectric.buildActivity(MainActivity.class));
        ViewPager types = main.findViewById(R.id.types_adgallery);
        assertEquals(2, types.getAdapter().getCount());
        // The first page holds rows of tiles: child 0 of the page is the first row, its child 0 is
        // the first tile, and that tile's child 1 is the label.
        ViewGroup page = (ViewGroup) types.getChildAt(0);
        ViewGroup food = (ViewGroup) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        assertEquals("美食", ((TextView) food.getChildAt(1)).getText().toString());

        food.performClick();
        Intent category = next(main);
        assertEquals(DeliciousFoodActivity.class.getName(), category.getComponent().getClassName());
        // The tile's whole TypesBean is passed as items, and its plate_id tells the target screen
        // which category to show.
        assertEquals("1", ((TypesBean) category.getSerializableExtra("items")).plate_id);
        ((ViewGroup) page.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Hotel.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void carouselItemsOpenOneScreenEach() {
        MainActivity main = MainActivityTest.open(Robolectric.buildActivity(MainActivity.class));
        MyAdGallery gallery = main.findViewById(R.id.adgallery);
        // performItemClick is called with no view, so the gallery's listener must work from the
        // position alone.
        gallery.performItemClick(null, 0, 0);
        Intent note = next(main);
        assertEquals(Advertisement.class.getName(), note.getComponent().getClassName());
        // Null here proves that the first item started exactly one activity.
        assertNull(next(main));
        gallery.performItemClick(null, 1, 0);
        Intent product = next(main);
        assertEquals(ProductDetailsActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals("4151", product.getStringExtra("pid"));
        gallery.performItemClick(null, 2, 0);
        assertEquals("11", next(main).getStringExtra("mid"));
    }

    @Test
    public void promotionsAndAdsAreShownAndOpenTheirLists() {
        MainActivity main = MainActivityTest.open(Robolectric.buildActivity(MainActivity.class));
        View promotions = main.findViewById(R.id.activity_item);
        // Promotion tiles are found by tag rather than by id. Each tag opens its own list screen
        // with its own extras; for example, icon_3 passes b_val 2.
        promotions.findViewWithTag("icon_1").performClick();
        Intent flashSale = next(main);
        assertEquals(FavorableActivity.class.getName(), flashSale.getComponent().getClassName());
        assertEquals("秒杀专区", flashSale.getStringExtra("title"));
        promotions.findViewWithTag("icon_2").performClick();
        assertEquals(PreferenceFoodActivity.class.getName(), next(main).getComponent().getClassName());
        promotions.findViewWithTag("icon_3").performClick();
        assertEquals("2", next(main).getStringExtra("b_val"));
    }
}
