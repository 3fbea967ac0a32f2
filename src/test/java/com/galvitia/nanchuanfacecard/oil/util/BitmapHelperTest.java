/*
 * Checks BitmapHelper's two compressBitmap forms on a 960 by 1600 PNG written with desktop ImageIO
 * into the app's files folder. One form returns a Bitmap and the other a file path, and the
 * boolean decides whether the source file is deleted.
 */
package com.galvitia.nanchuanfacecard.oil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String photo(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        ImageIO.write(new BufferedImage(960, 1600, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void aPickIsScaledWithinTheBoundsAndKept() throws Exception {
        String pick = photo("pick.png");
        // 960 by 1600 scaled into 240 by 400 is exactly a quarter on each side, so the result
        // fills both bounds.
        Bitmap small = BitmapHelper.compressBitmap(pick, 240, 400);
        assertEquals(240, small.getWidth());
        assertEquals(400, small.getHeight());
        assertTrue(new File(BitmapHelper.compressBitmap(context, pick, 240, 400, false)).exists());
        // With false, the source file stays.
        assertTrue(new File(pick).exists());
    }

    @Test
    public void aCameraShotIsRemovedOnceCompressed() throws Exception {
        String shot = photo("shot.png");
        assertTrue(new File(BitmapHelper.compressBitmap(context, shot, 480, 800, true)).exists());
        // With true, the source is deleted once the compressed file exists.
        assertFalse(new File(shot).exists());
    }
}
