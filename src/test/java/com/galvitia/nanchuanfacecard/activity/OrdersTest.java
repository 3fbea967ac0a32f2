/*
 * Covers the order screens end to end against the server helpers in ShopCalls: login stores the
 * member and order(id) reads an order back as JSON. The orders tab is hosted as OrdersFragment in
 * a bare FragmentActivity. MyIndentActivity2 shows one order and sends pay, cancel, refund,
 * comment and contact actions. CommentActivity and CompensateActivity take an order bean built by
 * item(), and several tests confirm a change by reading the order back from the server. The last
 * tests refresh or leave the lists while answers are still pending.
 */
package com.galvitia.nanchuanfacecard.activity;

import static com.galvitia.nanchuanfacecard.activity.ShopCalls.login;
import static com.galvitia.nanchuanfacecard.activity.ShopCalls.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.fragment.OrdersFragment;
import com.galvitia.nanchuanfacecard.http.OrderDetailsResponse;
import com.galvitia.nanchuanfacecard.model.MyIndentInfo;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Casts to TextView, so a view of another type throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Scans the adapter in order and compares each MyIndentInfo id with equals. An absent id
     * throws an AssertionError naming it, instead of returning a position that would click the
     * wrong row.
     */
    private static int position(AdapterView<?> list, String orderId) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((MyIndentInfo) list.getAdapter().getItem(i)).getId().equals(orderId)) {
                return i;
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /**
     * Logs in before the fragment is added, so its first request is made for member "1".
     * executePendingTransactions runs the commit at once, so the fragment's views exist before the
     * answers are awaited.
     */
    private static FragmentActivity ordersTab() {
        login("1");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrdersFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        Await.answers();
        return host;
    }

    @Test
    public void ordersTabListsTheOrdersWithTheirStateAndOpensOne() {
        FragmentActivity host = ordersTab();
        AdapterView<?> list = host.findViewById(R.id.myindent_listView);
        // getView with a null convertView builds a fresh row for that position, even one not laid
        // out on screen. Order 5003 shows "处理中" and order 5001 shows "已完成".
        View complained = list.getAdapter().getView(position(list, "5003"), null, list);
        assertEquals("处理中", text(complained.findViewById(R.id.myindent_gotopay)));
        assertEquals("金佛山野生蜂蜜", text(complained.findViewById(R.id.myindent_goods_count2)));
        assertEquals("已完成", text(list.getAdapter().getView(position(list, "5001"), null, list).findViewById(R.id.myindent_gotopay)));

        int paid = position(list, "5002");
        // Clicking order 5002 starts MyIndentActivity2 with its id and memberid "1".
        list.performItemClick(null, paid, paid);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MyIndentActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("5002", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("memberid"));
    }

    /**
     * Clears the pay_result flag before building the screen.
     * refreshedDetailClosesItsLoadingDialogAfterPaying later sets it to true before a resume.
     */
    private static Activity detail(String orderId) {
        PerfHelper.setInfo("pay_result", false);
        Activity activity = Robolectric.buildActivity(MyIndentActivity2.class, new Intent().putExtra("id", orderId).putExtra("memberid", "1")).setup().get();
        Await.answers();
        return activity;
    }

    @Test
    public void doneOrderShowsItsTimelineAndDetailAndOpensTheComment() {
        Activity activity = detail("5001");
        // The finished order 5001 shows 4 timeline steps.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.stepView)).getChildCount());
        assertEquals("收货人：张三", text(activity.findViewById(R.id.order_consignee)));
        ViewGroup goods = activity.findViewById(R.id.myindent_listView2);
        // In the goods list, child 0 is a product row and child 1 carries the order code. The
        // footer total reads "81".
        assertEquals("南川山核桃 500g", text(goods.getChildAt(0).findViewById(R.id.preorder_list_item_title)));
        assertEquals("NC201512010001", text(goods.getChildAt(1).findViewById(R.id.order_code)));
        assertEquals("81", text(activity.findViewById(R.id.preorder_footer_item_total_price)));

        // The comment button passes the order bean as "item", with the same order_id. The contact
        // button dials the shop's number.
        activity.findViewById(R.id.myindent_to_comment).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("5001", ((OrderDetailsResponse.OrderInfoBean) comment.getSerializableExtra("item")).getOrder_id());
        activity.findViewById(R.id.myindent_contact).performClick();
        assertEquals("tel:023-71400001", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void unpaidOrderIsPaidOrCancelled() throws Exception {
        Activity activity = detail("5004");
        // The unpaid order 5004 goes to NPayActivity with payfor "4" and its order_id.
        activity.findViewById(R.id.myindent_gotopay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(NPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4", pay.getStringExtra("payfor"));
        assertEquals("5004", pay.getStringExtra("order_id"));

        // Cancelling shows "删除成功", finishes the screen, and the server then reports orderstatus
        // "0" for that order.
        activity.findViewById(R.id.myindent_gotocancle).performClick();
        Await.answers();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("0", order("5004").getString("orderstatus"));
    }

    @Test
    public void paidOrderAsksForARefund() {
        Activity activity = detail("5002");
        // The refund button opens a SweetAlert dialog. Confirming it shows "申请成功" and relabels the
        // button "已申请退款".
        activity.findViewById(R.id.myindent_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Await.answers();
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已申请退款", text(activity.findViewById(R.id.myindent_back)));
    }

    /**
     * Converts the server's JSON for the order into the bean type that the detail screen passes
     * on, so these screens get the same shape of data.
     */
    private static OrderDetailsResponse.OrderInfoBean item(String orderId) {
        return new Gson().fromJson(order(orderId).toString(), OrderDetailsResponse.OrderInfoBean.class);
    }

    @Test
    public void commentIsSentWithTheChosenTags() throws Exception {
        // The tags are loaded from the server. Sending with no text shows "请输入评价内容" and sends
        // nothing.
        Activity activity = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("item", item("5005"))).setup().get();
        Await.answers();
        ViewGroup tags = activity.findViewById(R.id.comment_tags_content);
        assertEquals("味道好", text(tags.getChildAt(0)));
        activity.findViewById(R.id.send_info).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        // With the first tag chosen and text entered, sending starts an intent with action
        // com.order.reflush. The server then records comment_states "1" and comments_tab "1".
        tags.getChildAt(0).performClick();
        ((TextView) activity.findViewById(R.id.shop_comment_txt)).setText("新鲜好吃");
        activity.findViewById(R.id.send_info).performClick();
        Await.answers();
        assertEquals("com.order.reflush", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("1", order("5005").getString("comment_states"));
        assertEquals("1", order("5005").getJSONObject("comment").getString("comments_tab"));
    }

    @Test
    public void commentTagsAreReadFromTheStartScreensCache() {
        // The cache key is the tag URL. Because a cached answer holding one tag (送餐快) is stored
        // before the screen starts, the tag appears without waiting for answers.
        PerfHelper.setInfo("http://api.example/app/order_up/comment_tab", "{\"status\":\"y\",\"info\":[{\"iid\":\"7\",\"assess\":\"送餐快\"}]}");
        Activity activity = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("item", item("5001"))).setup().get();
        assertEquals("送餐快", text(((ViewGroup) activity.findViewById(R.id.comment_tags_content)).getChildAt(0)));
    }

    @Test
    public void complaintIsSentWithTheAmountPaid() throws Exception {
        // Choosing btn1 and sending hides the send button. The server records refund_amount "29.0"
        // and c_type "配送超时," with its trailing comma.
        Activity activity = Robolectric.buildActivity(CompensateActivity.class, new Intent().putExtra("item", item("5005"))).setup().get();
        activity.findViewById(R.id.btn1).performClick();
        activity.findViewById(R.id.send_info).performClick();
        Await.answers();
        assertEquals(View.GONE, activity.findViewById(R.id.send_info).getVisibility());
        assertEquals("29.0", order("5005").getJSONObject("complaints_info").getString("refund_amount"));
        assertEquals("配送超时,", order("5005").getJSONObject("complaints_info").getString("c_type"));
    }

    @Test
    public void existingComplaintIsShownReadOnly() {
        // Order 5003 already has a complaint, so the screen opens read-only: send is hidden, btn3
        // is selected, the other field is disabled and the tips read "客服处理中".
        Activity activity = Robolectric.buildActivity(CompensateActivity.class, new Intent().putExtra("item", item("5003"))).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.send_info).getVisibility());
        assertEquals("客服处理中", text(activity.findViewById(R.id.tips)));
        assertTrue(activity.findViewById(R.id.btn3).isSelected());
        assertFalse(activity.findViewById(R.id.other).isEnabled());
    }

    @Test
    public void oldOrderListShowsTheOrdersAndOpensOne() {
        login("1");
        // The older list screen shows the shop name per row, and tapping a row passes its order id
        // as "id".
        Activity activity = Robolectric.setupActivity(MyIndentActivity.class);
        Await.answers();
        AdapterView<?> list = activity.findViewById(R.id.myindent_listView);
        int done = position(list, "5001");
        assertEquals("南川优选超市", text(list.getAdapter().getView(done, null, list).findViewById(R.id.my_indent_shop_name)));
        list.performItemClick(null, done, done);
        assertEquals("5001", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void ordersTabRefreshedTwiceListsEachOrderOnce() {
        FragmentActivity host = ordersTab();
        AdapterView<?> list = host.findViewById(R.id.myindent_listView);
        int count = list.getCount();
        PullToRefreshLayout refresh = host.findViewById(R.id.refresh_myindent);
        // Two refreshes in a row empty the list at once. After both answers, the count equals the
        // count before, so no order is listed twice.
        refresh.autoRefresh();
        refresh.autoRefresh();
        assertEquals(0, list.getCount());
        Await.answers();
        assertEquals(count, list.getCount());
    }

    @Test
    public void refreshedDetailClosesItsLoadingDialogAfterPaying() {
        PerfHelper.setInfo("pay_result", false);
        // The screen is built with pay_result false, then the flag is set to true and the screen
        // is paused and resumed. A later com.order.reflush intent must leave the latest dialog
        // closed.
        ActivityController<MyIndentActivity2> controller = Robolectric.buildActivity(MyIndentActivity2.class, new Intent().putExtra("id", "5002").putExtra("memberid", "1")).setup();
        Await.answers();
        PerfHelper.setInfo("pay_result", true);
        controller.pause().resume();
        Await.answers();
        controller.newIntent(new Intent("com.order.reflush"));
        Await.answers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oldOrderListShowsNoStaleRowsWhileRefreshing() {
        login("1");
        Activity activity = Robolectric.setupActivity(MyIndentActivity.class);
        Await.answers();
        AdapterView<?> list = activity.findViewById(R.id.myindent_listView);
        int count = list.getCount();
        ((PullToRefreshLayout) activity.findViewById(R.id.refresh_myindent)).autoRefresh();
        // A refresh clears the rows at once, and the same count returns after the answer.
        assertEquals(0, list.getCount());
        Await.answers();
        assertEquals(count, list.getCount());
    }

    @Test
    public void oldOrderListLeftWhileLoadingClosesItsDialog() {
        login("1");
        // Destroying the screen right after create, while its request is pending, must close the
        // loading dialog. The answers are drained afterwards with no screen left.
        Robolectric.buildActivity(MyIndentActivity.class).create().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Await.answers();
    }
}
