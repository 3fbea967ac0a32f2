/*
 * Walks the oil card screens. The home screen leads to the shop and the card functions, and the
 * functions lead to applying and recharging. A card leads to its records, then to an amount and a
 * pay screen. A member with no cards sees a no-data view, and the success screen links to records
 * and balance. login stores the member id that the card list reads. Buttons are clicked by their
 * label, and rows are tapped with tapRow so the list lays out first.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import static com.galvitia.nanchuanfacecard.oil.ui.activity.OilScreens.awaitNextStarted;
import static com.galvitia.nanchuanfacecard.oil.ui.activity.OilScreens.click;
import static com.galvitia.nanchuanfacecard.oil.ui.activity.OilScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.oil.entity.OilShopEntity;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OilCardScreensTest {

    /**
     * The card list loads cards for whichever member id is stored here.
     */
    private static void login(String memberId) {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", memberId);
    }

    @Test
    public void homeLeadsToTheCardFunctionsAndTheShop() {
        OilHomeActivity home = Robolectric.setupActivity(OilHomeActivity.class);
        click(home, "油站商城");
        assertEquals(OilShopActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, "金鹰卡");
        assertEquals(OilFunctionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        OilFunctionActivity functions = Robolectric.setupActivity(OilFunctionActivity.class);
        click(functions, "申请金鹰卡");
        assertEquals(OilApplyActivity.class.getName(), shadowOf(functions).getNextStartedActivity().getComponent().getClassName());
        click(functions, "金鹰卡充值");
        assertEquals(OilRechargeActivity.class.getName(), shadowOf(functions).getNextStartedActivity().getComponent().getClassName());

        // The shop grid fills without waiting: six items, with "润滑油" second.
        GridView shop = Robolectric.setupActivity(OilShopActivity.class).findViewById(R.id.grid);
        assertEquals(6, shop.getAdapter().getCount());
        assertEquals("润滑油", ((OilShopEntity) shop.getAdapter().getItem(1)).getName());
    }

    @Test
    public void cardLeadsToItsRecordsThenToAnAmountToPay() {
        // Member "1" owns card 9100020160001.
        login("1");
        OilRechargeActivity cards = Robolectric.setupActivity(OilRechargeActivity.class);
        ListView cardList = cards.findViewById(R.id.oil_card_list);
        // The adapter is set only once the card answer has arrived, so this wait comes before any
        // row tap.
        Await.until(() -> cardList.getAdapter() != null);
        tapRow(cardList, 0);
        Intent records = shadowOf(cards).getNextStartedActivity();
        assertEquals("9100020160001", records.getStringExtra("card_number"));

        // The records screen gets the same intent, so it receives the "card_number" extra.
        OilRecordActivity recordScreen = Robolectric.buildActivity(OilRecordActivity.class, records).setup().get();
        ListView recordList = recordScreen.findViewById(R.id.record_list);
        Await.until(() -> recordList.getAdapter() != null);
        assertEquals("卡号：9100020160001", ((TextView) recordScreen.findViewById(R.id.card_num)).getText().toString());
        // The record list has a header, so its adapter is a HeaderViewListAdapter. Unwrapping it
        // gives the row adapter, and the last row is built directly.
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) recordList.getAdapter()).getWrappedAdapter();
        View oldest = rows.getView(rows.getCount() - 1, null, recordList);
        // The last row shows a 500 yuan recharge marked as paid.
        assertEquals("充值金额：500元", ((TextView) oldest.findViewById(R.id.order_money)).getText().toString());
        assertEquals("已付款", ((TextView) oldest.findViewById(R.id.pay_status)).getText().toString());
        click(recordScreen, "充值");
        Intent amounts = shadowOf(recordScreen).getNextStartedActivity();
        assertEquals(OilRechargeCardActivity.class.getName(), amounts.getComponent().getClassName());

        OilRechargeCardActivity amountScreen = Robolectric.buildActivity(OilRechargeCardActivity.class, amounts).setup().get();
        // The amount at grid position 1 is 200. The pay screen gets it as "recharge_money", and
        // the card number as "card_id".
        tapRow((GridView) amountScreen.findViewById(R.id.money_grid), 1);
        Intent pay = shadowOf(amountScreen).getNextStartedActivity();
        assertEquals(OilRechargePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9100020160001", pay.getStringExtra("card_id"));
        assertEquals("200", pay.getStringExtra("recharge_money"));
    }

    @Test
    public void memberWithoutCardsSeesNoData() {
        // This member id has no cards, so the list ends on the no-data view with a "暂无数据" toast,
        // and "申请新卡" leads to the application form.
        login("no-cards");
        OilRechargeActivity cards = Robolectric.setupActivity(OilRechargeActivity.class);
        Await.until(() -> cards.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        click(cards, "申请新卡");
        assertEquals(OilApplyActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void successScreenShowsTheHintAndLeadsToTheCardsRecords() {
        // The success screen shows "hint" as its message. "充值记录" passes "card_id" on, and "我的余额"
        // opens the balance screen.
        Intent intent = new Intent().putExtra("hint", "充值成功").putExtra("card_number", "9100020160001").putExtra("card_id", "1");
        OilSuccessActivity success = Robolectric.buildActivity(OilSuccessActivity.class, intent).setup().get();
        assertEquals("充值成功", ((TextView) success.findViewById(R.id.recharge_success)).getText().toString());
        click(success, "充值记录");
        assertEquals("1", shadowOf(success).getNextStartedActivity().getStringExtra("card_id"));
        click(success, "我的余额");
        assertEquals(OilBalanceActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
