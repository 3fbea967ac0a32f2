/*
 * Tests the oil card application form. setUp empties the two static photo lists and stores a
 * member id in preferences before it opens the screen. fill types the four text fields, and photo
 * writes a real JPEG and wraps its path in an AlbumImageItem. The tests cover the order of the
 * form's checks, picking photos through the album screen, and a full submit that ends on the
 * success screen with the new card in the recharge list.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import static com.galvitia.nanchuanfacecard.oil.ui.activity.OilScreens.awaitNextStarted;
import static com.galvitia.nanchuanfacecard.oil.ui.activity.OilScreens.click;
import static com.galvitia.nanchuanfacecard.oil.ui.activity.OilScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.oil.ui.album.AlbumImageItem;
import com.galvitia.nanchuanfacecard.oil.ui.album.CommonAlbumActivity;
import com.galvitia.nanchuanfacecard.oil.ui.album.TempUploadPhotoUtil;
import com.galvitia.nanchuanfacecard.oil.ui.album.UploadPhotoUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OilApplyActivityTest {

    /**
     * Set up again by setUp before each test.
     */
    private OilApplyActivity apply;

    @Before
    public void setUp() {
        // Both lists are static, so photos left over from an earlier test would count against this
        // test unless they are cleared.
        UploadPhotoUtil.tempSelectBitmap.clear();
        TempUploadPhotoUtil.tempItem.clear();
        // The recharge list at the end of the last test shows one card for this member id.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "apply-member");
        apply = Robolectric.setupActivity(OilApplyActivity.class);
    }

    private void fill(String name, String card, String mobile, String car) {
        ((EditText) apply.findViewById(R.id.personal_name_input)).setText(name);
        ((EditText) apply.findViewById(R.id.personal_card_input)).setText(card);
        ((EditText) apply.findViewById(R.id.personal_mobile_input)).setText(mobile);
        ((EditText) apply.findViewById(R.id.personal_car_input)).setText(car);
    }

    /**
     * Writes a 480 by 800 bitmap as a JPEG at quality 90 into the app's files directory, so a
     * readable image exists at the path the item carries.
     */
    private static AlbumImageItem photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumImageItem item = new AlbumImageItem();
        item.setImagePath(file.getAbsolutePath());
        return item;
    }

    /**
     * The submit button has no id, so it is found by its label; the check's outcome is read from
     * the most recent toast.
     */
    private String toastAfterSubmit() {
        click(apply, "提交申请");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formAsksForEachFieldAValidMobileAndThreePhotos() throws IOException {
        // The checks run in order: name, ID number, mobile, mobile format, plate, then photo
        // count. Each submit shows only the first check that fails. "12012345678" fails the format
        // check and "13812345678" passes it. One photo is not enough, because three are required.
        assertEquals("请输入姓名", toastAfterSubmit());
        fill("张三", "", "", "");
        assertEquals("请输入身份证号码", toastAfterSubmit());
        fill("张三", "500384199001011234", "", "");
        assertEquals("请输入手机号码", toastAfterSubmit());
        fill("张三", "500384199001011234", "12012345678", "");
        assertEquals("手机号码格式不正确", toastAfterSubmit());
        fill("张三", "500384199001011234", "13812345678", "");
        assertEquals("请输入车牌号码", toastAfterSubmit());
        fill("张三", "500384199001011234", "13812345678", "渝B12345");
        UploadPhotoUtil.tempSelectBitmap.add(photo("a.jpg"));
        assertEquals("请上传身份证正反面和行驶证照片，共3张", toastAfterSubmit());
    }

    @Test
    public void addCellOpensTheAlbumAndKeepsItsPicks() throws IOException {
        GridView grid = apply.findViewById(R.id.apply_add_images);
        // Cell 0 is the add cell while no photos are picked, and it starts the album screen for a
        // result.
        tapRow(grid, 0);
        ShadowActivity.IntentForResult album = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(CommonAlbumActivity.class.getName(), album.intent.getComponent().getClassName());

        // The album's picks are left in TempUploadPhotoUtil.tempItem. The RESULT_OK answer moves
        // them into tempSelectBitmap, which gives one photo and a grid of two cells.
        TempUploadPhotoUtil.tempItem.add(photo("b.jpg"));
        shadowOf(apply).receiveResult(album.intent, Activity.RESULT_OK, null);
        assertEquals(1, UploadPhotoUtil.tempSelectBitmap.size());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void applicationUploadsThreePhotosThenAddsTheCard() throws IOException {
        fill("张三", "500384199001011234", "13812345678", "渝B12345");
        // Exactly three photos, in the order the hint asks for: ID front, ID back, then the
        // licence.
        for (String name : new String[] {"id_front.jpg", "id_back.jpg", "licence.jpg"}) {
            UploadPhotoUtil.tempSelectBitmap.add(photo(name));
        }
        click(apply, "提交申请");

        // Submitting means a photo upload and then the card request, so the test waits until the
        // success screen is started.
        Intent success = awaitNextStarted(apply);
        assertEquals(OilSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("申请提交代办成功\n请保持电话通畅", success.getStringExtra("hint"));
        assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast());

        // A fresh recharge list for "apply-member" shows the card that was just applied for.
        ListView cards = Robolectric.setupActivity(OilRechargeActivity.class).findViewById(R.id.oil_card_list);
        Await.until(() -> cards.getAdapter() != null);
        assertEquals(1, cards.getAdapter().getCount());
    }
}
