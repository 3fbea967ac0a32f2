/*
 * Holds, as one static list, the images ticked in the album grid.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import java.util.ArrayList;

/**
 * 上传图片工具类
 */
public class TempUploadPhotoUtil {

    public static ArrayList<AlbumImageItem> tempItem = new ArrayList<>();

}
