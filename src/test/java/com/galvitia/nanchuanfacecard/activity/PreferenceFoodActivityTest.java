/*
 * Tests the special-dishes screen, opened with "b_val" and a title. It checks the title, that the
 * options bar is hidden and that three dishes load. Clicking the first dish opens
 * GourmetMerchantDetailsActivity3 with the shop id and product id and isBuy false. Its buy button
 * starts the same screen with isBuy true.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The special dishes: a dish opens its shop on it, its buy button also chooses it. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceFoodActivityTest {

    @Test
    public void specialDishesOpenTheirShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferenceFoodActivity.class)
                .putExtra("b_val", "1").putExtra("title", "特惠套餐");
        PreferenceFoodActivity screen = Robolectric.buildActivity(PreferenceFoodActivity.class, intent).setup().get();
        Await.answers();
        assertEquals("特惠套餐", ((TextView) screen.findViewById(R.id.head0_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.options).getVisibility());
        GridView dishes = screen.findViewById(R.id.gv_pca_dfa_dc);
        assertEquals(3, dishes.getAdapter().getCount());

        // The first child view is used both as the clicked grid item and as the parent that holds
        // that dish's buy button.
        View first = dishes.getChildAt(0);
        assertEquals("宫保鸡丁", ((TextView) first.findViewById(R.id.tv_dcli_name)).getText().toString());
        dishes.performItemClick(first, 0, 0);
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(GourmetMerchantDetailsActivity3.class.getName(), shop.getComponent().getClassName());
        assertEquals("11", shop.getStringExtra("mid"));
        assertEquals("1101", shop.getStringExtra("selectproduct"));
        assertFalse(shop.getBooleanExtra("isBuy", false));

        first.findViewById(R.id.perference_buy).performClick();
        // The buy button starts a screen just as the item click does; this checks only that it
        // sets isBuy to true.
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("isBuy", false));
    }
}
