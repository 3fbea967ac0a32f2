/*
 * Central constants: an intent action name, storage paths built under external storage, picture
 * request codes, and a page size of 16 that DBHelper uses as its search history limit.
 */
package com.galvitia.nanchuanfacecard.oil.configs;

import android.os.Environment;

import com.galvitia.nanchuanfacecard.oil.util.PathUtil;

public class AppConfig {

    public static final String ACTION_REFRESH_IMAGE = "com.fxg.union.intent.action.REFRESH_IMAGE";

    /**
     * Read once when the class is initialised, so a later change in external storage state is not
     * reflected here.
     */
    public static final String SD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    public static final int MAX_UPLOAD_IMAGE_COUNT = 3;
    // 图片存储卡
    public static final String BASE_PATH = SD_PATH + "";
    public static final String BASE_IMAGE_CACHE = BASE_PATH + "/Union/cache/";

    public static String PHOTO_PATH = PathUtil.getExternalStoragePath() + "/Union/images";// 图片存放位置
    public static String PHOTO_CROP_PATH = PathUtil.getExternalStoragePath() + "/Union/avatar/";
    /**
     * Built from PHOTO_CROP_PATH at class initialisation; assigning PHOTO_CROP_PATH afterwards
     * does not change this value.
     */
    public static String PHOTO_CROP_DETAIL_PATH = PHOTO_CROP_PATH + "cropAvatar.jpg";
    /**
     * Stays null until some code stores a camera image path in it.
     */
    public static String PHOTO_DETAIL_PATH = null; // 用于存储从相机拍摄的图片路径

    // 拍照
    public static final int TAKE_PICTURE = 201;
    public static final int TAKE_CROP = 202;
    public static final int TAKE_PICTURE_COMPLETE = 203;
    /**
     * The five request codes 200 to 204 are all distinct.
     */
    public static final int GET_PHOTO = 200;
    public static final int PHOTO_PREVIEW = 204;


    /**
     * 每页显示个数
     */
    public static final int PAGE_COUNT = 16;
}
