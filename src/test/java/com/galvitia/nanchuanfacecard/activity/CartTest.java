/*
 * Robolectric tests of the two carts: the shop cart groups items under shop header rows, and the
 * points cart is a flat list. Each test logs in as its own member, fills the cart through
 * ShopCalls, opens the cart screen and calls Await.answers() before reading loaded rows. It then
 * drives the rows by tapping views the adapter builds. Each test checks totals, saved counts,
 * deletes or the intent that starts checkout.
 */
package com.galvitia.nanchuanfacecard.activity;

import static com.galvitia.nanchuanfacecard.activity.ShopCalls.addToCart;
import static com.galvitia.nanchuanfacecard.activity.ShopCalls.login;
import static com.galvitia.nanchuanfacecard.activity.ShopCalls.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Asks the adapter for a fresh view with no recycled view, so the result reflects the
     * adapter's current data and carries whatever listeners the adapter binds. Calling it again
     * after a change reads the new state rather than a stale view.
     */
    private static View row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses the confirm button of the most recent SweetAlert dialog, then waits for the request
     * it sends to be answered. Tests call it right after a tap that opens a confirmation.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Await.answers();
    }

    @Test
    public void cartTotalsTheCheckedItemsAndShopsAndBuysThem() throws Exception {
        login("cart1");
        String walnut = addToCart("cart1", "4151", 2, "1");
        addToCart("cart1", "4153", 1, "1");
        addToCart("cart1", "4156", 1, "1");
        Activity activity = Robolectric.setupActivity(N_ShoppingCarActivity.class);
        Await.answers();
        ListView list = activity.findViewById(R.id.s_car_list);
        // The five rows are a header, two items, a header and one item: the first shop holds 4151
        // and 4153, and the second holds 4156.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("南川优选超市", ((TextView) row(list, 0, R.id.s_car_list_head_title)).getText().toString());

        tap(row(list, 1, R.id.s_car_list_item_check_btn));
        // Only the 4151 row is checked, with two at 38 each, so 2 × 38 = 76.
        assertEquals("76", text(activity, R.id.s_car_all_count));
        tap(row(list, 3, R.id.s_car_list_head_check_btn));
        // Checking the second shop's header adds its one item: 76 + 25 = 101.
        assertEquals("101", text(activity, R.id.s_car_all_count));
        activity.findViewById(R.id.s_car_list_check_all_btn).performClick();
        // Check-all adds the remaining row 2 (4153), so the 113.5 total implies 12.5 for that row.
        assertEquals("113.5", text(activity, R.id.s_car_all_count));

        activity.findViewById(R.id.s_car_to_buy_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NPreOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("order_type"));
        // The cart id is matched inside its quotes so that it is not also found as part of a
        // longer id.
        assertTrue(next.getStringExtra("ids").contains("\"" + walnut + "\""));
        assertTrue(next.getStringExtra("info").contains("{\"goods_id\":\"4151\",\"num\":2,\"shop_id\":\"201\",\"ty\":\"2\"}"));
    }

    @Test
    public void eachShopSavesItsOwnEditedCountAndTheLastItemIsDeleted() throws Exception {
        login("cart2");
        addToCart("cart2", "4152", 1, "1");
        addToCart("cart2", "4156", 1, "1");
        Activity activity = Robolectric.setupActivity(N_ShoppingCarActivity.class);
        Await.answers();
        ListView list = activity.findViewById(R.id.s_car_list);
        // Both shops enter edit mode and each gets one added unit before either edit is finished.
        // This lets the test show that finishing one shop does not save the other's pending count.
        tap(row(list, 0, R.id.s_car_list_head_edit_btn));
        tap(row(list, 1, R.id.s_car_list_item_add_btn));
        tap(row(list, 2, R.id.s_car_list_head_edit_btn));
        tap(row(list, 3, R.id.s_car_list_item_add_btn));
        // the second shop's 完成 saves its own count only; the first shop's waits for its own 完成
        tap(row(list, 2, R.id.s_car_list_head_edit_btn));
        confirm();
        assertEquals("2", ((TextView) row(list, 3, R.id.s_car_list_item_count)).getText().toString());
        assertEquals("1", ((TextView) row(list, 1, R.id.s_car_list_item_count)).getText().toString());
        tap(row(list, 0, R.id.s_car_list_head_edit_btn));
        confirm();
        assertEquals("2", ((TextView) row(list, 1, R.id.s_car_list_item_count)).getText().toString());

        // After the first delete, row 1 is tapped again and still holds an item, the other shop's.
        // Deleting both leaves no rows, and the empty-state view shows.
        tap(row(list, 1, R.id.s_car_list_item_del_btn));
        confirm();
        tap(row(list, 1, R.id.s_car_list_item_del_btn));
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodatadefault).getVisibility());
    }

    @Test
    public void pointsCartTotalsTheCheckedRowsAndChecksOut() throws Exception {
        login("cart3");
        addToCart("cart3", "4157", 1, "2");
        addToCart("cart3", "4158", 2, "2");
        Activity activity = Robolectric.setupActivity(ShoppingCartActivity2.class);
        Await.answers();
        ListView list = activity.findViewById(R.id.lv_sca_shoping);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the 4158 row with two units. The total is read inside Await.until because it
        // only reaches the expected text once loading has finished.
        row(list, 1, R.id.cb_scli_check).performClick();
        Await.until(() -> text(activity, R.id.tv_sca_total).equals("1360分"));
        assertEquals("(1)", text(activity, R.id.tv_sca_n));
        activity.findViewById(R.id.cb_sca_allshopping).performClick();
        // Check-all adds row 0's 480 points: 1360 + 480 = 1840.
        assertEquals("1840分", text(activity, R.id.tv_sca_total));

        activity.findViewById(R.id.ll_sca_shopping).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmationOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("payfor"));
        assertEquals(2, ((List<?>) next.getSerializableExtra("list")).size());
    }

    @Test
    public void pointsCartDeletesTheCheckedRows() throws Exception {
        login("cart4");
        addToCart("cart4", "4157", 1, "2");
        Activity activity = Robolectric.setupActivity(ShoppingCartActivity2.class);
        Await.answers();
        activity.findViewById(R.id.head3_btn_bj).performClick();
        activity.findViewById(R.id.cb_sca_alldelete).performClick();
        activity.findViewById(R.id.btn_sca_delete).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button is the one that goes ahead with the delete, and the empty list
        // afterwards shows it was applied.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Await.answers();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_sca_shoping)).getAdapter().getCount());
    }

    @Test
    public void pointsCartTakesEditBeforeItsItemsArrive() throws Exception {
        login("cart5");
        addToCart("cart5", "4157", 1, "2");
        // Only create and start run, and nothing is awaited, so the edit tap lands before the
        // cart's items have loaded. The single row after Await.answers() shows the late items are
        // still listed.
        Activity activity = Robolectric.buildActivity(ShoppingCartActivity2.class).create().start().get();
        activity.findViewById(R.id.head3_btn_bj).performClick();
        Await.answers();
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_sca_shoping)).getAdapter().getCount());
    }
}
