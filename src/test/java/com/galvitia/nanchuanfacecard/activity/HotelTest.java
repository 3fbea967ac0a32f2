/*
 * Covers hotel booking, from the paged hotel grid through the details page and the order form to
 * payment. pullUp imitates a user's drag with a sequence of touch events so the pull-to-refresh
 * layout loads the next page; IntegralIndentActivityTest reuses it. Each screen is built from the
 * Intent the previous one started. A stored member id decides whether booking goes to the form or
 * to login, and only a successful submit opens payment.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.model.HotelInfo;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Hotel list → HotelDetails → SubmitOrderHotel → PayActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    /** Drags a finger up over a pull-to-refresh layout, as a user loading the next page. */
    static void pullUp(View layout) {
        // One start time serves all the events, so the six of them form a single gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            // The six events are DOWN at y 400, four MOVEs at 320, 240, 160 and 80, and UP at 0:
            // an upward drag of 400 pixels at x 100.
            MotionEvent event = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 400 - 80 * i, 0);
            layout.dispatchTouchEvent(event);
            // Each obtained event is recycled after dispatch, as MotionEvent.obtain takes from a
            // pool.
            event.recycle();
        }
        // A second of main-looper time lets any delayed work the drag posted run before the caller
        // waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadMoreAddsTheNextPageAndATapOpensTheHotel() {
        Activity hotel = Robolectric.setupActivity(Hotel.class);
        Await.answers();
        GridView grid = hotel.findViewById(R.id.hotel_grid1);
        // The first page holds 10 hotels.
        assertEquals(10, grid.getAdapter().getCount());

        // Selecting the last item brings the grid to its end so the pull starts at the bottom, and
        // the idle lets the layout pass run first.
        grid.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(hotel.findViewById(R.id.hotel_pull));
        Await.answers();
        // The next page appends 1 hotel at position 10 and keeps the first page in place, so
        // position 0 is unchanged.
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals("南川大酒店", ((HotelInfo) grid.getAdapter().getItem(0)).getName());
        assertEquals("凤嘴江酒店", ((HotelInfo) grid.getAdapter().getItem(10)).getName());

        shadowOf(grid).performItemClick(10);
        Intent details = shadowOf(hotel).getNextStartedActivity();
        assertEquals(HotelDetails.class.getName(), details.getComponent().getClassName());
        // The tapped hotel's id "111" becomes the "id" extra, the same extra that details() below
        // passes to HotelDetails.
        assertEquals("111", details.getStringExtra("id"));
    }

    private Activity details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetails.class).putExtra("id", id);
        Activity details = Robolectric.buildActivity(HotelDetails.class, intent).setup().get();
        Await.answers();
        return details;
    }

    @Test
    public void detailsShowTheHotelAndItsRoomsAndAskForLoginBeforeBooking() {
        Activity details = details("101");
        assertEquals("南川大酒店", ((TextView) details.findViewById(R.id.hotel_details_name)).getText().toString());
        TextView address = details.findViewById(R.id.hotel_details_address);
        // The address text carries a click hint in brackets, which is stripped from the address
        // sent to MapActivity.
        assertEquals("重庆市南川区东城街道南城大道18号(点击地址可定位)", address.getText().toString());
        ListView rooms = details.findViewById(R.id.hotel_details_combo);
        assertEquals(2, rooms.getAdapter().getCount());

        address.performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("重庆市南川区东城街道南城大道18号", map.getStringExtra("address"));

        View buy = details.findViewById(R.id.hotel_details_bottom);
        buy.performClick();
        // With no room chosen, the buy button only shows this toast.
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        shadowOf(rooms).performItemClick(0);
        buy.performClick();
        // Without a stored member, a chosen room leads to LoginActivity with "submit_order", the
        // value LoginActivityTest shows returning the user to the booking.
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("submit_order", login.getStringExtra("intent"));
    }

    @Test
    public void aHotelWithoutRoomPackagesHasNoBuyBar() {
        // Hotel "103" has no room packages, so the buy bar is hidden with GONE.
        assertEquals(View.GONE, details("103").findViewById(R.id.hotel_details_bottom).getVisibility());
    }

    @Test
    public void aBookedRoomGoesOnToPayment() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        Activity details = details("101");
        shadowOf((ListView) details.findViewById(R.id.hotel_details_combo)).performItemClick(0);
        details.findViewById(R.id.hotel_details_bottom).performClick();
        Intent form = shadowOf(details).getNextStartedActivity();
        assertEquals(SubmitOrderHotel.class.getName(), form.getComponent().getClassName());
        // The form receives the room's id "9101" and its unit price "268" as strings.
        assertEquals("9101", form.getStringExtra("bespeakid"));
        assertEquals("268", form.getStringExtra("price"));

        Activity order = Robolectric.buildActivity(SubmitOrderHotel.class, form).setup().get();
        ((EditText) order.findViewById(R.id.hotel_submitorder_edit_number)).setText("2");
        // 2 rooms × 268 gives 536.0, shown with one decimal and a yen sign as soon as the count is
        // typed.
        assertEquals("¥536.0", ((TextView) order.findViewById(R.id.hotel_submitorder_amount)).getText().toString());
        ((EditText) order.findViewById(R.id.hotel_submitorder_edit3)).setText("张三");
        ((EditText) order.findViewById(R.id.hotel_submitorder_edit4)).setText("1380000000");
        order.findViewById(R.id.hotel_submitorder_button).performClick();
        // A 10-digit phone is rejected, while the 11-digit one below passes.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.hotel_submitorder_edit4)).setText("13800000000");
        order.findViewById(R.id.hotel_submitorder_button).performClick();
        Await.answers();

        assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("payfor"));
        assertEquals("101", pay.getStringExtra("shopid"));
        assertEquals("536.0", pay.getStringExtra("paymoney"));
        // Payment gets payfor "2", the hotel id and the amount, plus a booking id of 8 followed by
        // four digits, not the room id 9101.
        assertEquals(true, pay.getStringExtra("bespeakid").matches("8\\d{4}"));
    }

    @Test
    public void aBookingWithoutAMemberIsRefused() {
        // Built straight from an Intent with no member stored, so submitting runs without a member
        // id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderHotel.class)
                .putExtra("bespeakid", "9101").putExtra("price", "268").putExtra("shopid", "101");
        Activity order = Robolectric.buildActivity(SubmitOrderHotel.class, intent).setup().get();
        order.findViewById(R.id.hotel_submitorder_button).performClick();
        // The empty name is the first field reported.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.hotel_submitorder_edit3)).setText("张三");
        ((EditText) order.findViewById(R.id.hotel_submitorder_edit4)).setText("13800000000");
        order.findViewById(R.id.hotel_submitorder_button).performClick();
        Await.answers();
        assertEquals("提交订单失败", ShadowToast.getTextOfLatestToast());
        // A refused order shows the failure toast and starts no payment screen.
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }
}
