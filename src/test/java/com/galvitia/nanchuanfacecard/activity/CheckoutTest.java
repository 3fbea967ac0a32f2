/*
 * Robolectric tests of the checkout screens. The courier picker and the payment and delivery
 * picker return their choice through the activity result. The pre-order screen bills each shop
 * with its own time, courier and address and hands the order to NPayActivity. The confirmation
 * screen sends a points order, or passes an online order to PayActivity. Cart contents come from
 * ShopCalls, and `order()` builds the one-product intent that the confirmation screens read.
 */
package com.galvitia.nanchuanfacecard.activity;

import static com.galvitia.nanchuanfacecard.activity.ShopCalls.addToCart;
import static com.galvitia.nanchuanfacecard.activity.ShopCalls.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.http.entity.CourierBean;
import com.galvitia.nanchuanfacecard.util.PerfHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void courierPickedFromTheListGoesBack() {
        CouriersActivity activity = Robolectric.setupActivity(CouriersActivity.class);
        Await.answers();
        ViewGroup rows = activity.findViewById(R.id.info_content);
        // Child 1 is the row checked and clicked here, and its delivery id 12 is what comes back
        // in the result.
        assertEquals(3, rows.getChildCount());
        assertEquals("编号：12   飞毛腿", ((TextView) rows.getChildAt(1).findViewById(R.id.courier_item_index)).getText().toString());

        // A row click sets the result code and the courier extra and finishes the activity, so the
        // shadow can read all three without any further step.
        rows.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(11001, shadow.getResultCode());
        assertEquals("12", ((CourierBean) shadow.getResultIntent().getSerializableExtra("courier")).delivery_id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCourierClearsTheChoice() {
        CouriersActivity activity = Robolectric.setupActivity(CouriersActivity.class);
        activity.findViewById(R.id.head3_btn_bj).performClick();
        // The header button returns 11002 as its result code, distinct from the 11001 that a
        // picked courier returns.
        assertEquals(11002, shadowOf(activity).getResultCode());
    }

    @Test
    public void selfPickupIsReturnedAsZeroWithoutATime() {
        Activity activity = Robolectric.buildActivity(PaymentAndDeliveryActivity.class, new Intent().putExtra("payfor", 1)).setup().get();
        // The img_pada_hdfk choice comes back as payment 1, and img_pada_smzt as distribution 0.
        // With that distribution the screen returns an empty pstime.
        activity.findViewById(R.id.img_pada_hdfk).performClick();
        activity.findViewById(R.id.img_pada_smzt).performClick();
        activity.findViewById(R.id.btn_pada_ok).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(13, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra("payment", -1));
        assertEquals(0, result.getIntExtra("distribution", -1));
        assertEquals("", result.getStringExtra("pstime"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the time dialog from a shop's footer and sets its DatePicker, child 0 of the dialog's
     * content root, to 1 January of `year`. It then clicks child 2 to accept the date. This
     * depends on that child order in the dialog layout.
     */
    private static void pickTime(View footer, int year) {
        footer.findViewById(R.id.product_pre_time).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) picker.getChildAt(0)).updateDate(year, 0, 1);
        picker.getChildAt(2).performClick();
    }

    @Test
    public void preOrderBillsEachShopAndPaysWithItsOwnTimeCourierAndAddress() throws Exception {
        login("1");
        String walnut = addToCart("1", "4151", 2, "1");
        String orange = addToCart("1", "4156", 1, "1");
        ActivityController<NPreOrderActivity> controller = Robolectric.buildActivity(NPreOrderActivity.class, new Intent()
                .putExtra("ids", "[\"" + walnut + "\",\"" + orange + "\"]").putExtra("info", "[]").putExtra("order_type", "3")).setup();
        NPreOrderActivity activity = controller.get();
        Await.answers();
        assertEquals("收货人：张三", text(activity, R.id.preorder_get_username));
        // 38 x 2 - 5 (campaign) + 5 (freight), and 25 + 1 (box) + 3 (freight)
        assertEquals("105", text(activity, R.id.preorder_count_price));
        assertEquals("5", text(activity, R.id.preorder_favorable_total_price));
        ViewGroup content = activity.findViewById(R.id.preorder_list_content);
        // The screen shows two shops with three views each, so each shop's footer is at index 2 or
        // 5.
        assertEquals(6, content.getChildCount());

        // Each shop gets a different year, so the shopInfo check below can tell whose time went to
        // which shop.
        pickTime(content.getChildAt(2), 2030);
        pickTime(content.getChildAt(5), 2031);
        assertTrue(((TextView) content.getChildAt(2).findViewById(R.id.product_pre_time)).getText().toString().startsWith("2030-01-01"));
        assertTrue(((TextView) content.getChildAt(5).findViewById(R.id.product_pre_time)).getText().toString().startsWith("2031-01-01"));

        activity.findViewById(R.id.preorder_set_courier).performClick();
        CourierBean courier = new CourierBean();
        courier.delivery_id = "12";
        courier.nichen = "飞毛腿";
        // The courier screen's result is fed straight back with the 11001 code instead of running
        // that screen, which exercises only the pre-order screen's result handling.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 11001, new Intent().putExtra("courier", courier));
        assertEquals("指定骑手：飞毛腿", text(activity, R.id.preorder_set_courier));
        // The address arrives as a new intent with result 11, not as an activity result. Its id 2
        // becomes the addressid sent to payment.
        controller.newIntent(new Intent().putExtra("result", 11).putExtra("id", "2").putExtra("name", "李四")
                .putExtra("phone", "13900000000").putExtra("address", "龙岩路3号"));
        assertEquals("收货人：李四", text(activity, R.id.preorder_get_username));

        activity.findViewById(R.id.preorder_buy_btn).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(NPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("105", pay.getStringExtra("paymoney"));
        assertEquals("2", pay.getStringExtra("addressid"));
        // Entry 1 is the second shop, the one holding the orange. It must carry its own 2031 time
        // and the courier picked above.
        JSONObject fruit = new JSONArray(pay.getStringExtra("shopInfo")).getJSONObject(1);
        assertTrue(fruit.getString("time").startsWith("2031-01-01"));
        assertEquals("12", fruit.getString("delivery_id"));
        assertEquals(orange, fruit.getJSONArray("goods_info").getJSONObject(0).getString("cart_id"));

        // back from a paid payment: on to the orders tab
        PerfHelper.setInfo("pay_result", true);
        // Pausing and resuming makes the screen read the stored pay result. A true result sends it
        // on with the package's paysuccess action and closes it.
        controller.pause().resume();
        assertEquals(activity.getPackageName() + ".paysuccess", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    /**
     * Wraps one Product in a list extra together with payfor as a String. The price and integral
     * are both set so the same intent can be shown as money or as points.
     */
    private static Intent order(String payfor, int id, String name, int num, double price, String integral) {
        Product goods = new Product();
        goods.setId(id);
        goods.setName(name);
        goods.setNum(num);
        goods.setPrice(price);
        goods.setG_integral(integral);
        goods.setG_color("");
        goods.setG_size("");
        ArrayList<Product> list = new ArrayList<>();
        list.add(goods);
        return new Intent().putExtra("list", list).putExtra("payfor", payfor);
    }

    @Test
    public void pointsOrderIsPlacedAtTheDefaultAddress() throws Exception {
        login("1");
        String bamboo = addToCart("1", "4157", 1, "2");
        Activity activity = Robolectric.buildActivity(ConfirmationOrderActivity.class,
                order("3", Integer.parseInt(bamboo), "南川方竹笋干 500g", 1, 48, "480")).setup().get();
        Await.answers();
        assertEquals("收件人：张三", text(activity, R.id.tv_coa_name));
        assertEquals("480分", text(activity, R.id.tv_coa_alltotal));
        activity.findViewById(R.id.btn_coa_ok).performClick();
        Await.answers();
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(IntegralIndentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The placed order is read back from the order list as its first entry. The test then
        // checks that the points-store order list has the same code first.
        JSONObject placed = ShopCalls.post("/app/order_new/orders", "member_id", "1", "limit", "1", "offset", "0").getJSONArray("orders").getJSONObject(0);
        assertEquals("南川方竹笋干 500g", placed.getJSONArray("order_pro").getJSONObject(0).getString("p_name"));
        assertEquals("2", placed.getString("orderstatus"));
        // and heads the points store's order list
        assertEquals(placed.getString("code"), ShopCalls.post("/app/order/orders", "id", "1").getJSONArray("orders").getJSONObject(0).getString("code"));
    }

    @Test
    public void onlinePaymentHandsTheOrderToThePayScreen() {
        login("1");
        Activity activity = Robolectric.buildActivity(ConfirmationOrderActivity.class, order("1", 777, "南川脐橙 5斤", 2, 25, "250")).setup().get();
        Await.answers();
        // Two at 25 gives 50, formatted with two decimals as ¥50.00, and the same amount goes to
        // PayActivity.
        assertEquals("¥50.00", text(activity, R.id.tv_coa_alltotal));
        activity.findViewById(R.id.btn_coa_ok).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("777", pay.getStringExtra("cart_ids"));
        assertEquals("50.00", pay.getStringExtra("paymoney"));
        assertEquals("1", pay.getStringExtra("pick_up_status"));
        assertEquals("1", pay.getStringExtra("addressid"));
    }

    @Test
    public void noDefaultAddressAsksForOne() {
        // This member has no default address, so the screen opens an alert instead of filling in
        // the recipient.
        login("nobody");
        Robolectric.buildActivity(ConfirmationOrderActivity.class, order("1", 778, "南川脐橙 5斤", 1, 25, "250")).setup();
        Await.answers();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void goodsListShowsEachItemAndGoesBack() {
        // The second putExtra of "payfor" replaces order()'s String "3" with an int 3 under the
        // same key. With it, the row shows the integral 480分, not the price.
        Activity activity = Robolectric.buildActivity(ListOfGoodsActivity.class, order("3", 1, "南川方竹笋干 500g", 2, 48, "480")
                .putExtra("payfor", 3)).setup().get();
        ViewGroup row = (ViewGroup) ((ListView) activity.findViewById(R.id.lv_lga_list)).getAdapter().getView(0, null, null);
        assertEquals("480分", ((TextView) row.findViewById(R.id.tv_lgli_productprice)).getText().toString());
        activity.findViewById(R.id.head3_backto).performClick();
        assertTrue(activity.isFinishing());
    }
}
