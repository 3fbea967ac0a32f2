/*
 * Robolectric test of CarPoolContact's form checks. With both fields empty, the button asks for
 * the contact name first, and once a name is entered it asks for the phone number.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.galvitia.fd.nanchuanfacecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarPoolContactTest {

    @Test
    public void asksForTheNameThenThePhone() {
        Activity activity = Robolectric.setupActivity(CarPoolContact.class);
        activity.findViewById(R.id.carpoolcontact_button).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.carpoolcontact_edit1)).setText("王五");
        // Pressing again with only the name filled shows that the name check runs before the phone
        // check.
        activity.findViewById(R.id.carpoolcontact_button).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }
}
