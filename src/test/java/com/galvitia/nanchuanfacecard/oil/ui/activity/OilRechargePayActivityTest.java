/*
 * Tests the recharge pay screen with Alipay and WeChat. open builds the screen with the extras the
 * amount screen sends and keeps its controller, so tearDown can destroy every screen built.
 * PayTask and WXAPIFactory answer as unpaid unless setAnswerPaid(true) is called, and tearDown
 * sets both back to false. Alipay is the default pay type. WeChat's answer goes through
 * WXPayEntryActivity, whose result dialog and OK button decide whether the success screen opens.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import static com.galvitia.nanchuanfacecard.oil.ui.activity.OilScreens.awaitNextStarted;
import static com.galvitia.nanchuanfacecard.oil.ui.activity.OilScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.fd.nanchuanfacecard.wxapi.WXPayEntryActivity;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OilRechargePayActivityTest {

    /**
     * Holds every controller built, including the second screen in the unknown-card test, so none
     * is left running after a test.
     */
    private final List<ActivityController<OilRechargePayActivity>> screens = new ArrayList<>();
    private OilRechargePayActivity pay;

    /** Opens the pay screen as the amount screen does. */
    private OilRechargePayActivity open(String cardCode) {
        // The card code goes in as both "oil_card_number" and "card_id". The amount is 300 and
        // "jyk_id" is "1".
        Intent intent = new Intent().putExtra("oil_card_number", cardCode).putExtra("jyk_id", "1")
                .putExtra("card_id", cardCode).putExtra("recharge_money", "300");
        screens.add(Robolectric.buildActivity(OilRechargePayActivity.class, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    @Before
    public void setUp() {
        // Stored before open, so the screen is built for member "1".
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        pay = open("9100020160001");
    }

    @After
    public void tearDown() {
        // The paid flags are set through static calls, so they would carry into the next test
        // unless reset here.
        PayTask.setAnswerPaid(false);
        WXAPIFactory.setAnswerPaid(false);
        for (ActivityController<OilRechargePayActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private String payType() {
        return ((TextView) pay.findViewById(R.id.pay_info_content)).getText().toString();
    }

    /**
     * The chooser's views exist only after it has been shown, so the test waits for the WeChat
     * row. It then waits for the label to change, which confirms the choice took effect.
     */
    private void chooseWeChat() {
        pay.findViewById(R.id.select_pay_type).performClick();
        Await.until(() -> pay.findViewById(R.id.layout_weixin_pay) != null);
        pay.findViewById(R.id.layout_weixin_pay).performClick();
        Await.until(() -> payType().equals("微信支付"));
    }

    /** Pays with WeChat and hands WeChat's answer to the app's entry screen; gives the result dialog. */
    private AlertDialog payWithWeChat() {
        chooseWeChat();
        click(pay, "确认支付");
        Intent answer = awaitNextStarted(pay);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // Runs the main looper so the entry screen's result dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void orderShowsTheAmountAndAlipayUnpaidStays() {
        // The order line is built from the "recharge_money" extra, 300.
        assertEquals("金鹰卡充值300元", ((TextView) pay.findViewById(R.id.order_info_content)).getText().toString());
        assertEquals("支付宝", payType());
        // The Alipay answer is unpaid by default, so the screen shows "支付失败!", starts nothing and
        // stays open.
        click(pay, "确认支付");
        Await.until(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayPaidOpensTheSuccessScreenForTheCard() {
        PayTask.setAnswerPaid(true);
        click(pay, "确认支付");
        Intent success = awaitNextStarted(pay);
        assertEquals(OilSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("充值成功\n如有疑问\n请致电023-55550100", success.getStringExtra("hint"));
        // The success screen gets "card_id" "1" here, not the card number that open passed in as
        // "card_id".
        assertEquals("1", success.getStringExtra("card_id"));
    }

    @Test
    public void payTypeCanBeChosenAndTheChoiceCancelled() {
        pay.findViewById(R.id.select_pay_type).performClick();
        Await.until(() -> pay.findViewById(R.id.cancel) != null);
        // Cancelling the chooser leaves Alipay selected, and WeChat can still be chosen
        // afterwards.
        pay.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付宝", payType());
        chooseWeChat();
    }

    @Test
    public void weChatCancelledStaysOnThePayScreen() {
        // With the unpaid default, the dialog reads "取消支付", and OK leaves the pay screen open with
        // nothing started.
        AlertDialog dialog = payWithWeChat();
        assertEquals("取消支付", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatPaidOpensTheSuccessScreen() {
        // A paid answer makes the dialog read "支付成功", and OK opens the success screen.
        WXAPIFactory.setAnswerPaid(true);
        AlertDialog dialog = payWithWeChat();
        assertEquals("支付成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OilSuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownCardIsRefused() {
        // A second pay screen for the card "0000" gets the "卡号不存在" toast, and tearDown destroys
        // this screen as well.
        click(open("0000"), "确认支付");
        Await.until(() -> "卡号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
