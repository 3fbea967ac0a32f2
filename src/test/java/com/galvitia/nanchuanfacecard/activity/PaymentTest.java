/*
 * Checks the payment screens with the Alipay and WeChat answers switched between paid and unpaid
 * through their static setAnswerPaid calls. Because those switches are static, @After resets both
 * after every test. NPayActivity and PayActivity are tapped and then checked through toasts, the
 * pay_result flag, the started intents and whether the screen finishes. The last test shows that
 * PayMoneyActivity places the order before PayActivity pays it.
 */
package com.galvitia.nanchuanfacecard.activity;

import static com.galvitia.nanchuanfacecard.activity.ShopCalls.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.fd.nanchuanfacecard.wxapi.WXPayEntryActivity;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * One shop (202) with one item 4154 at quantity 1, an empty cart_id and pick_up_status "1".
     */
    private static final String SHOP_INFO = "[{\"shop_id\":\"202\",\"man_num\":\"1\",\"note\":\"\",\"pick_up_status\":\"1\","
            + "\"goods_info\":[{\"goods_id\":\"4154\",\"num\":1,\"cart_id\":\"\"}]}]";

    @After
    public void unpaidAgain() {
        PayTask.setAnswerPaid(false);
        WXAPIFactory.setAnswerPaid(false);
    }

    /**
     * Opens NPayActivity for SHOP_INFO with address 1, order_type "3" and paymoney "28", taps the
     * Alipay icon, and waits for the answers.
     */
    private static Activity payShopOrders() {
        login("1");
        Activity activity = Robolectric.buildActivity(NPayActivity.class, new Intent().putExtra("shopInfo", SHOP_INFO)
                .putExtra("addressid", "1").putExtra("order_type", "3").putExtra("paymoney", "28")).setup().get();
        activity.findViewById(R.id.img_pma_zfb).performClick();
        Await.answers();
        return activity;
    }

    @Test
    public void unpaidAlipayAnswerStaysAndTheNextTapPaysTheSameOrders() throws Exception {
        Activity activity = payShopOrders();
        // After the unpaid answer shows "支付失败", pay_result stays false, the screen stays open, and
        // the newest order still has orderstatus "1".
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PerfHelper.getBooleanData("pay_result"));
        assertFalse(activity.isFinishing());
        // limit 1 at offset 0 reads only the newest order of member 1.
        JSONObject order = ShopCalls.post("/app/order_new/orders", "member_id", "1", "limit", "1", "offset", "0")
                .getJSONArray("orders").getJSONObject(0);
        assertEquals("1", order.getString("orderstatus"));

        // The second tap, now answered as paid, finishes the screen. The newest order keeps the
        // same code, so no second order was made.
        PayTask.setAnswerPaid(true);
        activity.findViewById(R.id.img_pma_zfb).performClick();
        Await.until(activity::isFinishing);
        assertEquals(order.getString("code"), ShopCalls.post("/app/order_new/orders", "member_id", "1", "limit", "1", "offset", "0")
                .getJSONArray("orders").getJSONObject(0).getString("code"));
    }

    @Test
    public void paidAlipayAnswerSetsThePayResultAndGoesBack() {
        // Paid from the first tap, the screen sets pay_result, shows "支付成功" and finishes.
        PayTask.setAnswerPaid(true);
        Activity activity = payShopOrders();
        Await.until(activity::isFinishing);
        assertTrue(PerfHelper.getBooleanData("pay_result"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAnswerComesBackThroughTheEntryScreen() {
        login("1");
        Activity activity = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("payfor", "2")
                .putExtra("bespeakid", "80001").putExtra("shopid", "1").putExtra("paymoney", "120")).setup().get();
        activity.findViewById(R.id.img_pma_wx).performClick();
        Await.answers();
        // The WeChat answer comes back as a start of WXPayEntryActivity. Building that intent runs
        // the entry screen, which shows "取消支付" for an unpaid answer while the pay screen stays
        // open.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        WXAPIFactory.setAnswerPaid(true);
        activity.findViewById(R.id.img_pma_wx).performClick();
        Await.answers();
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // When paid, the next start is the ".paysuccess" action, which MainActivityTest shows
        // opening the orders page, and the pay screen finishes.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".paysuccess", main.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payMoneyScreenPlacesTheOrderBeforeGoingToPay() throws Exception {
        login("1");
        // Puts goods 4158 in member 1's cart and passes the returned value as the "cart_ids"
        // extra.
        String honey = ShopCalls.addToCart("1", "4158", 1, "1");
        Activity activity = Robolectric.buildActivity(PayMoneyActivity.class, new Intent().putExtra("paymoney", 68.0)
                .putExtra("pick_up_status", "1").putExtra("addressid", "1").putExtra("note", "").putExtra("cart_ids", honey)).setup().get();
        // The double 68.0 is shown with two decimals as "¥68.00".
        assertEquals("¥68.00", ((TextView) activity.findViewById(R.id.tv_pma_paymoney)).getText().toString());
        activity.findViewById(R.id.img_pma_wx).performClick();
        // Nothing starts on the tap itself. PayActivity starts only after the order request is
        // answered.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        Await.answers();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // the pay screen pays the order made here instead of making it again from the emptied cart
        Activity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        pay.findViewById(R.id.img_pma_wx).performClick();
        Await.answers();
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }
}
