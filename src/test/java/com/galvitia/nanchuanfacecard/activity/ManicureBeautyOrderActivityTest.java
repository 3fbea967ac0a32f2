/*
 * Checks the booking form for a service product. form() starts the screen with a Product and an
 * hid, then fills in the name and phone. Each test adds the remaining fields and taps OK. Whether
 * a member_id is stored decides whether the booking reaches PayActivity or only a toast.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManicureBeautyOrderActivityTest {

    /**
     * Builds a Product with price 50.0 and shop_id "601", passes it as the "product" extra with
     * hid "962", and leaves the address empty so the address check can be exercised.
     */
    private Activity form() {
        Product product = new Product();
        product.setId(9601);
        product.setName("法式美甲");
        product.setPrice(50.0);
        product.setShop_id("601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManicureBeautyOrderActivity.class)
                .putExtra("hid", "962").putExtra("product", product);
        Activity form = Robolectric.buildActivity(ManicureBeautyOrderActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.et_mboa_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_mboa_phone)).setText("13800000000");
        return form;
    }

    @Test
    public void aBookingOfTheServiceGoesOnToPayment() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        Activity form = form();
        ((EditText) form.findViewById(R.id.et_mboa_number)).setText("2");
        // A count of 2 at 50.0 each gives 100, shown with two decimals as "¥100.00".
        assertEquals("¥100.00", ((TextView) form.findViewById(R.id.tv_mboa_total)).getText().toString());
        // With the address still empty, OK shows only the "预约地址不能为空!" toast.
        form.findViewById(R.id.btn_mboa_ok).performClick();
        assertEquals("预约地址不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_mboa_address)).setText("重庆市南川区东城街道金佛大道12号");
        form.findViewById(R.id.btn_mboa_ok).performClick();
        Await.answers();

        // PayActivity receives shopid from the product's shop_id, paymoney "100.00", and a
        // bespeakid of "8" followed by four digits.
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("601", pay.getStringExtra("shopid"));
        assertEquals("100.00", pay.getStringExtra("paymoney"));
        assertEquals(true, pay.getStringExtra("bespeakid").matches("8\\d{4}"));
    }

    @Test
    public void theServerRefusesAGuestAndSaysWhy() {
        // No member_id is stored in this test, so the answer is the "请先登录" toast and no screen is
        // started.
        Activity form = form();
        ((EditText) form.findViewById(R.id.et_mboa_address)).setText("重庆市南川区东城街道金佛大道12号");
        form.findViewById(R.id.btn_mboa_ok).performClick();
        Await.answers();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
