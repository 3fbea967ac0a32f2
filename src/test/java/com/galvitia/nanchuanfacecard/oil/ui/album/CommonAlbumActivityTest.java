/*
 * Tests the album screen and the photo preview screen under Robolectric, from tapping grid tiles
 * to the results they hand back. The nested Media provider serves three fixed device photos. setUp
 * empties the two static lists the screens share: UploadPhotoUtil.tempSelectBitmap, which the
 * tests fill with photos already kept, and TempUploadPhotoUtil.tempItem, which receives new picks.
 * Each test taps tiles through tapTile and then checks the complete button, toasts, activity
 * results and broadcasts.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonAlbumActivityTest {

    /** The device's pictures: three in one folder. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection, arguments and order, so every query gets the same three
         * rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever the caller asked for. Each row below supplies two values, a
            // path and a folder name, and MatrixCursor.addRow throws unless the projection has
            // exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // i runs from 1 to 3, giving IMG_1.jpg to IMG_3.jpg in the same folder.
            for (int i = 1; i <= 3; i++) {
                cursor.addRow(new Object[] {"/sdcard/DCIM/Camera/IMG_" + i + ".jpg", "camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider supports no writes: insert gives null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registers Media under MediaStore.AUTHORITY, so the activity's media queries reach these
        // three rows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Both lists are static, so without this a test would see the picks and kept photos an
        // earlier test left behind.
        UploadPhotoUtil.tempSelectBitmap.clear();
        TempUploadPhotoUtil.tempItem.clear();
    }

    /**
     * Measures and lays out the grid at 1080 by 4000 px, so it creates child views for its tiles.
     * getChildAt counts visible children, and that matches the adapter position here only because
     * the grid is never scrolled.
     */
    private static void tapTile(CommonAlbumActivity album, int position) {
        GridView grid = album.findViewById(R.id.album_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.getChildAt(position).findViewById(R.id.toggle_button).performClick();
    }

    @Test
    public void picksDevicePhotosAndReturnsThem() {
        CommonAlbumActivity album = Robolectric.setupActivity(CommonAlbumActivity.class);
        // Four tiles: the three photos plus tile 0, which test three shows opens the camera, so
        // photo n sits at tile n.
        assertEquals(4, ((GridView) album.findViewById(R.id.album_grid)).getAdapter().getCount());
        Button complete = album.findViewById(R.id.toolbar_complete);
        // Disabled while nothing is picked.
        assertFalse(complete.isEnabled());

        // Tile 2 is the second photo, which is why IMG_2.jpg is expected at 104.
        tapTile(album, 2);
        // One pick out of a room of three, since nothing was kept beforehand.
        assertEquals("完成(1/3)", complete.getText().toString());
        complete.performClick();

        // The complete button returns RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertTrue(album.isFinishing());
        assertEquals("/sdcard/DCIM/Camera/IMG_2.jpg", TempUploadPhotoUtil.tempItem.get(0).getImagePath());
    }

    @Test
    public void picksNoMoreThanTheRoomLeft() {
        // With two photos already kept, only one more fits in the three the album allows.
        UploadPhotoUtil.tempSelectBitmap.add(new AlbumImageItem());
        UploadPhotoUtil.tempSelectBitmap.add(new AlbumImageItem());
        CommonAlbumActivity album = Robolectric.setupActivity(CommonAlbumActivity.class);

        tapTile(album, 1);
        // The first tap took IMG_1; this second tap is refused with the "at most 1 picture" toast
        // and adds nothing.
        tapTile(album, 2);

        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TempUploadPhotoUtil.tempItem.size());
    }

    @Test
    public void cameraShotGoesToPreviewAndBackAsAPick() throws Exception {
        CommonAlbumActivity album = Robolectric.setupActivity(CommonAlbumActivity.class);
        // Tile 0 asks for a camera capture for result instead of selecting a photo.
        tapTile(album, 0);
        ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // Writes a 960 by 1600 JPEG at AppConfig.PHOTO_DETAIL_PATH, where the shot is expected,
        // because no camera runs here; the result at 130 carries null data.
        try (FileOutputStream out = new FileOutputStream(AppConfig.PHOTO_DETAIL_PATH)) {
            Bitmap.createBitmap(960, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // After the shot, the album opens the preview for result and passes a file path in the
        // "file_path" extra.
        Intent preview = shadowOf(album).getNextStartedActivityForResult().intent;
        String shot = preview.getStringExtra("file_path");
        assertTrue(new File(shot).isFile());

        // Builds the preview from the album's own intent, so it receives the same extras.
        PhotoPreviewActivity previewScreen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        previewScreen.findViewById(R.id.toolbar_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(previewScreen).getResultCode());
        // Completing the preview makes the shot's path the first pick.
        assertEquals(shot, TempUploadPhotoUtil.tempItem.get(0).getImagePath());
    }

    @Test
    public void previewDeletesAKeptPhotoAndTellsTheForm() {
        for (int i = 1; i <= 2; i++) {
            AlbumImageItem item = new AlbumImageItem();
            item.setImagePath("/sdcard/DCIM/Camera/IMG_" + i + ".jpg");
            UploadPhotoUtil.tempSelectBitmap.add(item);
        }
        // Opens the preview on kept photo index 1, the second one, IMG_2.jpg.
        Intent intent = new Intent().putExtra("type", 1).putExtra("position", 1);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();

        preview.findViewById(R.id.preview_delete).performClick();

        // Deleting index 1 leaves only IMG_1.jpg.
        assertEquals(1, UploadPhotoUtil.tempSelectBitmap.size());
        assertEquals("/sdcard/DCIM/Camera/IMG_1.jpg", UploadPhotoUtil.tempSelectBitmap.get(0).getImagePath());
        // The first broadcast the application sent carries ACTION_REFRESH_IMAGE.
        assertEquals(AppConfig.ACTION_REFRESH_IMAGE,
                shadowOf(preview.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
