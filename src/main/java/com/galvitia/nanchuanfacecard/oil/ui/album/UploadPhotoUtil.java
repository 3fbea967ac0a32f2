/*
 * Holds static state: a count and the list of images already chosen.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import java.util.ArrayList;

/**
 * 上传图片工具类
 */
public class UploadPhotoUtil {

    public static int max;


    public static ArrayList<AlbumImageItem> tempSelectBitmap = new ArrayList<>();

}
