package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.http.entity.CourierBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void courierPickedFromTheListGoesBack() {
        CouriersActivity activity = Robolectric.setupActivity(CouriersActivity.class);
        Await.answers();
        ViewGroup rows = activity.findViewById(R.id.info_content);
        assertEquals(3, rows.getChildCount());
        assertEquals("编号：12   飞毛腿", ((TextView) rows.getChildAt(1).findViewById(R.id.courier_item_index)).getText().toString());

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
        assertEquals(11002, shadowOf(activity).getResultCode());
    }

    @Test
    public void selfPickupIsReturnedAsZeroWithoutATime() {
        Activity activity = Robolectric.buildActivity(PaymentAndDeliveryActivity.class, new Intent().putExtra("payfor", 1)).setup().get();
        activity.findViewById(R.id.img_pada_hdfk).performClick();
        activity.findViewById(R.id.img_pada_smzt).performClick();
        activity.findViewById(R.id.btn_pada_ok).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(13, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra("payment", -1));
        assertEquals(0, result.getIntExtra("distribution", -1));
        assertEquals("", result.getStringExtra("pstime"));
    }
}
