/*
 * Lists the device's pictures grouped by folder, one bucket per MediaStore BUCKET_ID. One shared
 * instance comes from getHelper; init must be called first, because getImagesBucketList queries
 * through the stored context, which is null until then.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore, grouped by folder (bucket), newest first.
 */
public class AlbumUtil {

    private static AlbumUtil helper;
    private Context context;

    public static AlbumUtil getHelper() {
        if (helper == null) {
            helper = new AlbumUtil();
        }
        return helper;
    }

    public void init(Context context) {
        // Keeps only the application context, so the static helper holds no reference to the
        // caller passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * @param refresh kept for the callers; MediaStore is read on every call
     */
    public List<AlbumImageBucket> getImagesBucketList(boolean refresh) {
        // LinkedHashMap keeps buckets in order of first appearance; with rows sorted newest first,
        // rows A (folder 1), B (folder 2), C (folder 1) give [[A, C], [B]].
        Map<String, AlbumImageBucket> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query can return null, and then an empty list is returned.
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                AlbumImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new AlbumImageBucket();
                    buckets.put(bucketId, bucket);
                }
                AlbumImageItem item = new AlbumImageItem();
                item.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                bucket.imageList.add(item);
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(buckets.values());
    }
}
