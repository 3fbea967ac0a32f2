/*
 * Runs MerchantListActivity for hid "962", which fills a grid of three packages. The sort tabs
 * reload the grid, and tapping a package starts MerchantDetailsActivity with the hid and the
 * Product. The details tests build that screen from the very intent the list started. Its book
 * button shows a dialog when no member_id is stored, and otherwise starts the booking form.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A reservation service's packages, sorted as the tabs ask, and a package's details with its booking. */
@RunWith(RobolectricTestRunner.class)
public class MerchantListActivityTest {

    /**
     * Reads the Product at a given adapter position, so it reflects whatever order the last answer
     * applied.
     */
    private static String name(GridView packages, int position) {
        return ((Product) packages.getAdapter().getItem(position)).getName();
    }

    @Test
    public void packagesSortByPriceAndOpenTheirDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantListActivity.class)
                .putExtra("hid", "962").putExtra("title", "美甲");
        // The "title" extra becomes the head title.
        MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class, intent).setup().get();
        Await.answers();
        assertEquals("美甲", ((TextView) list.findViewById(R.id.head0_title)).getText().toString());
        GridView packages = list.findViewById(R.id.gv_mla_product);
        assertEquals(3, packages.getAdapter().getCount());

        // Each price tap sends a new request, so Await.answers() runs before the grid is read. The
        // first tap puts 手部护理 first, and the second tap puts 法式美甲 first.
        list.findViewById(R.id.tv_mla_price).performClick();
        Await.answers();
        assertEquals("手部护理", name(packages, 0));
        list.findViewById(R.id.tv_mla_price).performClick();
        Await.answers();
        assertEquals("法式美甲", name(packages, 0));

        // Clicks position 0 of the order left by the second price tap. The started intent carries
        // the hid and that same Product.
        packages.performItemClick(null, 0, 0);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(MerchantDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("962", details.getStringExtra("hid"));
        assertEquals("法式美甲", ((Product) details.getSerializableExtra("product")).getName());
    }

    @Test
    public void tabSwitchEmptiesTheGridUntilItsAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantListActivity.class).putExtra("hid", "962");
        MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class, intent).setup().get();
        Await.answers();
        GridView packages = list.findViewById(R.id.gv_mla_product);
        // Switching tabs clears the grid at once (0 items). It holds 3 again only after the answer
        // arrives.
        list.findViewById(R.id.tv_mla_new).performClick();
        assertEquals(0, packages.getCount());
        Await.answers();
        assertEquals(3, packages.getCount());
    }

    @Test
    public void detailsShowThePackageAndBookAfterLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantListActivity.class).putExtra("hid", "962");
        MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class, intent).setup().get();
        Await.answers();
        ((GridView) list.findViewById(R.id.gv_mla_product)).performItemClick(null, 0, 0);
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();

        // Built from the intent the list started, so the screen reads the "product" extra the list
        // put there.
        MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, detailsIntent).setup().get();
        assertEquals("日式美甲套餐", ((TextView) details.findViewById(R.id.tv_mda_name)).getText().toString());
        // The price is shown with two decimals, while the original price is shown without
        // decimals.
        assertEquals("¥88.00", ((TextView) details.findViewById(R.id.tv_mda_price)).getText().toString());
        assertEquals("¥128", ((TextView) details.findViewById(R.id.tv_mda_yprice)).getText().toString());
        // With no member_id stored, booking shows an alert dialog instead of starting a screen.
        details.findViewById(R.id.btn_mda_books).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        PreferencesUtils.putString(details, "member_id", "1");
        // A second details screen, built after member_id is stored, starts
        // ManicureBeautyOrderActivity with hid "962".
        MerchantDetailsActivity member = Robolectric.buildActivity(MerchantDetailsActivity.class, detailsIntent).setup().get();
        member.findViewById(R.id.btn_mda_books).performClick();
        Intent book = shadowOf(member).getNextStartedActivity();
        assertEquals(ManicureBeautyOrderActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("962", book.getStringExtra("hid"));
    }
}
