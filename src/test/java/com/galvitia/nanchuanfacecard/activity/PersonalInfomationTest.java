/*
 * Tests the profile screen under Robolectric for member "2". The first test loads the profile and
 * checks the values the server sends. It then changes the nickname and gender through picker
 * screens that return a result, and the birthday through a date dialog. It ends the screen's
 * lifecycle and opens a new instance, which proves the edits reached the server and are not just
 * left in the old views. The second test follows the avatar path: a gallery pick, then a crop
 * request on the picked URI, then the cropped bitmap shown in the header.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The profile: nickname, gender and birthday, saved when the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfomationTest {

    /**
     * Reads the text a TextView shows, by id. If the id names a view that is not a TextView, the
     * cast throws a ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the row's screen for a result, lets it answer with a click, and hands the answer back. */
    static void pick(PersonalInfomation profile, int row, Class<? extends Activity> screen, int... clicks) {
        profile.findViewById(row).performClick();
        // Robolectric removes the started intent from its queue when it is read, so each pick sees
        // only the intent its own row click started. If the click started nothing, this is null
        // and the next line throws.
        IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the exact intent the profile sent, so it gets every extra and
        // the request the profile expects back.
        Activity picker = Robolectric.buildActivity(screen, started.intent).setup().get();
        // The nickname screen needs text in its field before confirm does anything; "川川" is the
        // value asserted later on the profile.
        if (picker instanceof PersonalNickName) {
            ((EditText) picker.findViewById(R.id.personal_edit)).setText("川川");
        }
        // The clicks run in the given order. With no clicks, the result code is whatever the
        // picker set during setup.
        for (int click : clicks) {
            picker.findViewById(click).performClick();
        }
        // Passing the started intent lets Robolectric match the request code, so the profile's
        // onActivityResult gets the picker's code and data as if the picker had finished.
        shadowOf(profile).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void editedProfileIsSavedForTheMember() {
        // The member id must be stored before the activity is built, because the profile's first
        // request is made during setup.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "2");
        ActivityController<PersonalInfomation> controller = Robolectric.buildActivity(PersonalInfomation.class).setup();
        PersonalInfomation profile = controller.get();
        Await.answers();
        assertEquals("小川", text(profile, R.id.personal_infomation_nickname));
        assertEquals("女", text(profile, R.id.personal_infomation_gender));
        assertEquals("1995-6-18", text(profile, R.id.personal_time));

        // The nickname row is confirmed with the text typed in pick. Choosing the second gender
        // layout gives the gender asserted below.
        pick(profile, R.id.personal_layout3, PersonalNickName.class, R.id.personal_nickname_confirm);
        pick(profile, R.id.personal_layout4, PersonalGender.class, R.id.personal_gender_layout2);
        profile.findViewById(R.id.personal_layout5).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2000, 0, 2) is 2 January 2000. The profile shows
        // it as "2000-1-2": the month plus one, with no zero padding.
        dialog.updateDate(2000, 0, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's callback is posted to the main looper, so the birthday text
        // changes only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("川川", text(profile, R.id.personal_infomation_nickname));
        assertEquals("男", text(profile, R.id.personal_infomation_gender));
        assertEquals("2000-1-2", text(profile, R.id.personal_time));
        // The save is expected to happen during these lifecycle steps. Await.answers() lets its
        // request finish before a new instance asks for the profile again.
        controller.pause().stop().destroy();
        Await.answers();

        // A fresh activity reloads the profile, so the matching values below come from the server
        // and not from the old views.
        profile = Robolectric.setupActivity(PersonalInfomation.class);
        Await.answers();
        assertEquals("川川", text(profile, R.id.personal_infomation_nickname));
        assertEquals("男", text(profile, R.id.personal_infomation_gender));
        assertEquals("2000-1-2", text(profile, R.id.personal_time));
    }

    @Test
    public void aGalleryPictureIsCutAndShownAsTheAvatar() {
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "2");
        PersonalInfomation profile = Robolectric.setupActivity(PersonalInfomation.class);
        // A header click must start an ACTION_PICK for a result. The picked URI then leads to a
        // second request for a result, the crop.
        profile.findViewById(R.id.personal_header).performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        IntentForResult cut = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", cut.intent.getAction());
        assertEquals(picture, cut.intent.getData());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries the bitmap under "data". assertSame checks that the header shows
        // this exact Bitmap instance.
        shadowOf(profile).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView header = (ImageView) profile.findViewById(R.id.personal_header);
        assertSame(photo, ((BitmapDrawable) header.getDrawable()).getBitmap());
    }
}
