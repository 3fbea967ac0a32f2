package com.galvitia.nanchuanfacecard.oil.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapHelper {

    /**
     * Decodes a picture file scaled down so that it fits within width x height; null if it can't be read.
     */
    public static Bitmap compressBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Width and height must be positive. Example: 4000x3000 into 1000x1000 gives sample 4,
        // which decodes to 1000x750.
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the picture, scaled to fit within width x height, as a JPEG in the app's cache and gives the new
     * file's path (null if the picture can't be read or written). deleteSource removes the original afterwards,
     * for a camera shot that is only a temporary file.
     */
    public static String compressBitmap(Context context, String path, int width, int height, boolean deleteSource) {
        Bitmap bitmap = compressBitmap(path, width, height);
        if (bitmap == null) {
            return null;
        }
        // The name comes from the source path's hash, so compressing the same path again
        // overwrites the same file.
        File out = new File(context.getCacheDir(), Integer.toHexString(path.hashCode()) + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and failure paths, so the bitmap must not be used after
            // this point.
            bitmap.recycle();
        }
        // Reached only after a successful write, so the source survives a failed compress.
        if (deleteSource) {
            new File(path).delete();
        }
        return out.getAbsolutePath();
    }
}
