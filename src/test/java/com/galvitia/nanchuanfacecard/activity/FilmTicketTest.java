/*
 * Drives the film-ticket purchase through real activity instances under Robolectric, checking each
 * screen's Intent extras before building the next screen from that same Intent. Each started
 * Intent is read with getNextStartedActivity and passed to buildActivity, so the extras asserted
 * are exactly what the next screen receives. The first test walks the whole chain with a
 * two-ticket order. The second starts at the order form with only a price, to check the amount
 * sent on to payment.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cinemas → FilmTicketDetails (the cinema's tickets) → SubmitOrderFilmTicket → PayActivity. */
@RunWith(RobolectricTestRunner.class)
public class FilmTicketTest {

    @Test
    public void ticketsOfTheChosenCinemaAreOrderedAndPaid() {
        // setupActivity runs create, start and resume so the cinema grid exists, and
        // Await.answers() runs before the grid is clicked, as its items come from the loaded data.
        Activity cinemas = Robolectric.setupActivity(FilmTicket.class);
        Await.answers();
        shadowOf((GridView) cinemas.findViewById(R.id.film_ticket_grid1)).performItemClick(0);
        Intent cinema = shadowOf(cinemas).getNextStartedActivity();
        assertEquals(FilmTicketDetails.class.getName(), cinema.getComponent().getClassName());
        // The first cinema's id goes on as the "bespeakid" extra, and this same Intent builds the
        // details screen below.
        assertEquals("956", cinema.getStringExtra("bespeakid"));

        // The member id is stored before the details screen is built, so the following steps run
        // as member "1".
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        Activity details = Robolectric.buildActivity(FilmTicketDetails.class, cinema).setup().get();
        Await.answers();
        assertEquals("保利影院", ((TextView) details.findViewById(R.id.entertainment_ktv_name)).getText().toString());
        ListView tickets = details.findViewById(R.id.entertainment_ktv_combo);
        // Two tickets are listed; clicking position 1 picks the second, whose product id "9402"
        // must reach the order form.
        assertEquals(2, tickets.getAdapter().getCount());
        shadowOf(tickets).performItemClick(1);
        details.findViewById(R.id.entertainment_ktv_bottom).performClick();
        Intent form = shadowOf(details).getNextStartedActivity();
        assertEquals(SubmitOrderFilmTicket.class.getName(), form.getComponent().getClassName());
        assertEquals("9402", form.getStringExtra("product_id"));

        Activity order = Robolectric.buildActivity(SubmitOrderFilmTicket.class, form).setup().get();
        ((EditText) order.findViewById(R.id.filmticket_submitorder_edit2)).setText("2");
        ((EditText) order.findViewById(R.id.filmticket_submitorder_edit3)).setText("张三");
        ((EditText) order.findViewById(R.id.filmticket_submitorder_edit4)).setText("13800000000");
        order.findViewById(R.id.filmticket_submitorder_button).performClick();
        // With the count entered but the box unticked, submitting only shows this prompt, so
        // ticking the box is a precondition for the order to go on.
        assertEquals("请点击确认电影票数", ShadowToast.getTextOfLatestToast());
        ((CheckBox) order.findViewById(R.id.filmticket_submitorder_check)).setChecked(true);
        // Ticking the box prices the order: 2 tickets give ¥90.00 here, with two decimals and a
        // yen sign.
        assertEquals("¥90.00", ((TextView) order.findViewById(R.id.filmticket_submitorder_amount)).getText().toString());
        order.findViewById(R.id.filmticket_submitorder_button).performClick();

        // The payment Intent carries the amount without the yen sign, the count as a string and
        // "5" as its payfor value.
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("5", pay.getStringExtra("payfor"));
        assertEquals("9402", pay.getStringExtra("product_id"));
        assertEquals("2", pay.getStringExtra("number"));
        assertEquals("90.00", pay.getStringExtra("paymoney"));
    }

    @Test
    public void aCountChangedAfterTheTickIsPricedToTheCent() {
        // Only the price extra is given, so this test covers the form's pricing alone, without the
        // earlier screens.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderFilmTicket.class).putExtra("price", "19.9");
        Activity order = Robolectric.buildActivity(SubmitOrderFilmTicket.class, form).setup().get();
        EditText count = order.findViewById(R.id.filmticket_submitorder_edit2);
        count.setText("1");
        ((CheckBox) order.findViewById(R.id.filmticket_submitorder_check)).setChecked(true);
        // The count changes from 1 to 3 after the tick, so the amount must follow later edits
        // rather than keep the value from the moment of ticking.
        count.setText("3");
        ((EditText) order.findViewById(R.id.filmticket_submitorder_edit3)).setText("张三");
        ((EditText) order.findViewById(R.id.filmticket_submitorder_edit4)).setText("13800000000");
        order.findViewById(R.id.filmticket_submitorder_button).performClick();
        // 3 × 19.9 is 59.7 in decimal, but in double arithmetic it comes out slightly below that.
        // The expected "59.70" shows the amount is rounded to the cent and printed with two
        // decimals.
        assertEquals("59.70", shadowOf(order).getNextStartedActivity().getStringExtra("paymoney"));
    }
}
