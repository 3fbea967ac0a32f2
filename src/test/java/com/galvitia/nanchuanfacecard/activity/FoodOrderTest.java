/*
 * Tests the two screens that follow the shop: DiningWayActivity, where take-away or dine-in is
 * chosen, and FoodConfirmationSingleActivity, which checks the form and places the order. Two
 * helpers build each screen straight from an Intent holding one dish line, so no earlier screen is
 * needed. Take-away goes on only when the shop is open, which these tests steer by the goods id
 * passed in, while dine-in starts the confirmation on the click. The confirmation's checks differ
 * by "tepy": 0 for take-away and 1 for dine-in, as these tests use it.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A food order after the shop screen: the dining way, then the confirmation that submits it. */
@RunWith(RobolectricTestRunner.class)
public class FoodOrderTest {

    /**
     * One dish line, two portions of rice at 2.0 each, so the order totals 4.0, which both helpers
     * pass as the amount.
     */
    private static final String DISHES = "[{\"goods_id\":\"1104\",\"name\":\"米饭\",\"num\":2,\"price\":2.0,\"shop_id\":\"11\"}]";

    /**
     * goodsid selects the shop case: "1104" leads to an open shop and "1301" to a closed one in
     * the tests below.
     */
    private DiningWayActivity diningWay(String goodsid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiningWayActivity.class)
                .putExtra("paymoney", 4.0).putExtra("dishstr", DISHES).putExtra("goodsid", goodsid);
        return Robolectric.buildActivity(DiningWayActivity.class, intent).setup().get();
    }

    private FoodConfirmationSingleActivity confirmation(int tepy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodConfirmationSingleActivity.class)
                .putExtra("tepy", tepy).putExtra("total", 4.0).putExtra("dishstr", DISHES);
        return Robolectric.buildActivity(FoodConfirmationSingleActivity.class, intent).setup().get();
    }

    @Test
    public void takeAwayFromAnOpenShopGoesToTheConfirmation() {
        DiningWayActivity way = diningWay("1104");
        assertEquals("¥4.00", ((TextView) way.findViewById(R.id.tv_dwa_paymoney)).getText().toString());
        way.findViewById(R.id.img_dwa_wm).performClick();
        // Take-away is waited on until the screen finishes, because it moves on only after the
        // shop is found open.
        Await.until(way::isFinishing);

        Intent next = shadowOf(way).getNextStartedActivity();
        assertEquals(FoodConfirmationSingleActivity.class.getName(), next.getComponent().getClassName());
        // tepy 0 marks take-away, and the dish JSON is passed on unchanged.
        assertEquals(0, next.getIntExtra("tepy", -1));
        assertEquals(DISHES, next.getStringExtra("dishstr"));
    }

    @Test
    public void takeAwayFromAClosedShopStays() {
        DiningWayActivity way = diningWay("1301");
        way.findViewById(R.id.img_dwa_wm).performClick();
        // The test waits for the toast rather than for finishing, as a closed shop keeps the
        // screen open and starts nothing.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("商家休息中，暂不接单", ShadowToast.getTextOfLatestToast());
        assertFalse(way.isFinishing());
        assertNull(shadowOf(way).getNextStartedActivity());
    }

    @Test
    public void dineInGoesStraightToTheConfirmation() {
        DiningWayActivity way = diningWay("1104");
        way.findViewById(R.id.img_dwa_dc).performClick();
        // Dine-in is read straight after the click with no wait, and carries tepy 1.
        assertEquals(1, shadowOf(way).getNextStartedActivity().getIntExtra("tepy", -1));
    }

    @Test
    public void takeAwayOrderNeedsAnAddressAndIsPlaced() {
        // Stored first so the take-away order gets past the member check that the dine-in test
        // exercises.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        FoodConfirmationSingleActivity confirm = confirmation(0);
        // Each dish line renders as name, "×" count and line total: 2 × 2.0 gives ¥4.00.
        assertEquals("米饭 ×2    ¥4.00", ((TextView) ((android.view.ViewGroup) confirm.findViewById(R.id.ll_fcs_dishes))
                .getChildAt(0)).getText().toString());
        confirm.findViewById(R.id.tv_fcs_submit).performClick();
        // An empty address blocks the order with this toast.
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        ((EditText) confirm.findViewById(R.id.et_fcs_address)).setText("南川区东城街道金佛大道1号");
        ((EditText) confirm.findViewById(R.id.et_fcs_phone)).setText("13800000000");
        confirm.findViewById(R.id.tv_fcs_submit).performClick();
        Await.answers();
        // After the order succeeds the screen shows this toast and finishes.
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void dineInNeedsTheDinersAndAMember() {
        FoodConfirmationSingleActivity confirm = confirmation(1);
        confirm.findViewById(R.id.tv_fcs_submit).performClick();
        // With no member stored, submitting opens a dialog rather than a toast; the dialog's
        // content is not checked.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        confirm.findViewById(R.id.tv_fcs_submit).performClick();
        // Once a member exists, the diner count is the next required field.
        assertEquals("请填写就餐人数", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.et_fcs_people)).setText("4");
        confirm.findViewById(R.id.tv_fcs_submit).performClick();
        Await.answers();
        // Dine-in reports success with a different message from take-away.
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
    }
}
