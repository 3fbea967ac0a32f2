/*
 * Robolectric tests of CaptureActivity's photo-based code scanning, run with native graphics so
 * real bitmaps can be drawn and PNG-encoded. The photograph helper acts as the camera. It takes
 * the capture request the activity started and writes a 300 by 300 PNG, holding a QR code or plain
 * white, to AppConfig.PHOTO_DETAIL_PATH. It then returns RESULT_OK and waits for HTTP answers.
 * Each test then checks either the product screen that was started or the message shown in the
 * result text.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Scanning: the camera's picture is decoded and the code looked up; a product code opens that product. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /** Takes the camera's place: saves a picture of the code where the app asked for the photo. */
    private static void photograph(CaptureActivity capture, String code) throws Exception {
        // This consumes the pending camera request, so each call needs the activity to have asked
        // for a new photo first. The second test clicks the scan button to make that happen.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (code != null) {
            // The matrix is requested at the full 300 by 300 size, so its cells map one to one
            // onto the bitmap's pixels.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The file is written before receiveResult, so the picture is in place when the activity
        // handles the result.
        Files.write(Paths.get(AppConfig.PHOTO_DETAIL_PATH), png.toByteArray());
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        Await.answers();
    }

    @Test
    public void productCodeOpensTheProduct() throws Exception {
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        // The scanned text NCLK-4151 should open the product screen with pid 4151, the part after
        // the dash.
        photograph(capture, "NCLK-4151");
        Intent product = shadowOf(capture).getNextStartedActivity();
        assertEquals(ProductDetailsActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals("4151", product.getStringExtra("pid"));
    }

    @Test
    public void unknownCodeAndPictureWithoutCodeAreTold() throws Exception {
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        photograph(capture, "NCLK-9999");
        TextView result = capture.findViewById(R.id.tv_ca_result);
        assertEquals("未找到该二维码对应的商品", result.getText().toString());

        capture.findViewById(R.id.btn_ca_scan).performClick();
        // A null code leaves the picture all white, which is the case of a photo with no code in
        // it.
        photograph(capture, null);
        assertEquals("未识别到二维码，请重新拍照", result.getText().toString());
    }
}
