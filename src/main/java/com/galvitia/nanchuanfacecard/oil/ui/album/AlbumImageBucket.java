package com.galvitia.nanchuanfacecard.oil.ui.album;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one folder (MediaStore bucket) of the device.
 */
public class AlbumImageBucket {

    /**
     * Public and filled directly by AlbumUtil, newest picture first.
     */
    public List<AlbumImageItem> imageList = new ArrayList<>();
}
