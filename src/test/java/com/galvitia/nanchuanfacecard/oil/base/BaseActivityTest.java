/*
 * Robolectric tests of BaseActivity's shared helpers, run through Screen, a subclass with empty
 * hooks. The helpers checked are the camera intent with its output file, the loading dialog when
 * requests overlap, and the page count.
 */
package com.galvitia.nanchuanfacecard.oil.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.MediaStore;

import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Leaves all three hooks empty, so only BaseActivity's own setup runs.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void setListener() {
        }
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own started activity.
     */
    private final Screen screen = Robolectric.setupActivity(Screen.class);

    @Test
    public void cameraAsksForAPictureIntoANewFileItRemembers() {
        screen.camera();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(AppConfig.TAKE_PICTURE, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to PHOTO_DETAIL_PATH, and the next check makes sure that path lies
        // under PHOTO_PATH.
        assertEquals(AppConfig.PHOTO_DETAIL_PATH, output.getPath());
        assertTrue(output.getPath().startsWith(AppConfig.PHOTO_PATH));
    }

    @Test
    public void loadingDialogStaysWhileOverlappingRequestsRun() {
        screen.showLoadingProgressDialog();
        screen.showLoadingProgressDialog();
        // Two shows need two dismisses: after the first dismiss the dialog is still up, and only
        // the second one hides it.
        screen.dismissLoadingProgressDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.dismissLoadingProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void totalPagesAreOfSixteen() {
        // The count is items divided by sixteen, rounded up: 0 gives 0, 16 gives 1, and 17 gives
        // 2.
        assertEquals(0, screen.getTotalPage(0));
        assertEquals(1, screen.getTotalPage(16));
        assertEquals(2, screen.getTotalPage(17));
    }
}
