/*
 * Shows every image from AlbumUtil's buckets in one grid, with a take-photo tile first, and lets
 * the user tick images into the shared TempUploadPhotoUtil.tempItem list. The limit counts both
 * the ticked images and those already in UploadPhotoUtil.tempSelectBitmap against
 * AppConfig.MAX_UPLOAD_IMAGE_COUNT. toggle() keeps the complete button's label and enabled state
 * in step with the selection. A camera shot is compressed and sent to PhotoPreviewActivity, and
 * that screen's OK result is passed straight back to this screen's caller. setListener must run
 * after initData, since it uses the adapter built there.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;
import com.galvitia.nanchuanfacecard.oil.util.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 */
public class CommonAlbumActivity extends BaseActivity {

    public static List<AlbumImageBucket> contentList;
    private AlbumUtil helper;
    private GridView mAlbumGrid;
    private CommonAlbumAdapter mImageAdapter;
    private ArrayList<AlbumImageItem> dataList;

    private boolean isCamera = false;
    private Uri uri;
    private Button mCompleteBtn;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_common_album);
        // Ticks from an earlier visit are dropped so each opening starts empty, while
        // tempSelectBitmap is left as it is.
        TempUploadPhotoUtil.tempItem.clear();

        mAlbumGrid = (GridView)findViewById(R.id.album_grid);
        mCompleteBtn = (Button)findViewById(R.id.toolbar_complete);
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    protected void setListener() {
        mImageAdapter.setOnItemClickListener(new CommonAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt) {
                // Index 0 is the take-photo tile added in init, so its toggle is reset and
                // camera() is called instead of selecting.
                if (position == 0) {
                    view.setChecked(false);
                    camera();
                } else {
                    // At the limit a tap can only deselect: the toggle is forced off, and a ticked
                    // item is removed, while for an unticked item a toast gives the remaining
                    // room. Example: with a limit of 9, 3 already chosen and 6 ticked, 3 + 6 = 9
                    // >= 9, so tapping a new image shows 9 - 3 = 6.
                    if (UploadPhotoUtil.tempSelectBitmap.size() + TempUploadPhotoUtil.tempItem.size() >= AppConfig.MAX_UPLOAD_IMAGE_COUNT) {
                        view.setChecked(false);
                        chooseBt.setVisibility(View.GONE);
                        if (!removeOneData(dataList.get(position))) {
                            showToast(getString(R.string.select_count , AppConfig.MAX_UPLOAD_IMAGE_COUNT - UploadPhotoUtil.tempSelectBitmap.size()));
                        } else {
                            toggle();
                        }
                    } else {
                        // isChecked is the toggle's state after the tap, so it decides whether the
                        // item is added or removed.
                        if (isChecked) {
                            chooseBt.setVisibility(View.VISIBLE);
                            TempUploadPhotoUtil.tempItem.add(dataList.get(position));
                        } else {
                            TempUploadPhotoUtil.tempItem.remove(dataList.get(position));
                            chooseBt.setVisibility(View.GONE);
                        }
                        toggle();
                    }
                }
            }
        });
        mCompleteBtn.setOnClickListener(this);
    }

    /**
     * Removes the image from the temporary selection; returns whether it was selected.
     */
    private boolean removeOneData(AlbumImageItem imageItem) {
        boolean isRemove = false;
        if (TempUploadPhotoUtil.tempItem.contains(imageItem)) {
            TempUploadPhotoUtil.tempItem.remove(imageItem);
            isRemove = true;
        }
        return isRemove;
    }


    /**
     * Flattens every bucket's images into one list and puts a drawable-only item at index 0, so
     * grid position n maps to dataList index n; the adapter is given this same list.
     */
    private void init() {
        helper = AlbumUtil.getHelper();
        helper.init(this);
        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++){
            dataList.addAll(contentList.get(i).imageList);
        }
        AlbumImageItem takePhoto = new AlbumImageItem();
        takePhoto.setDrawableId(R.drawable.ic_album_take_photo);
        dataList.add(0,takePhoto);
        mImageAdapter = new CommonAlbumAdapter(this,dataList);
        mAlbumGrid.setAdapter(mImageAdapter);
    }
    public void toggle() {
        // Example: 2 ticked, 3 already chosen and a limit of 9 fill complete_count with 2 and 6.
        // With nothing ticked the plain label shows and the button is disabled, so an empty pick
        // cannot be confirmed.
        if (TempUploadPhotoUtil.tempItem.size() > 0) {
            mCompleteBtn.setText(getString(R.string.complete_count , TempUploadPhotoUtil.tempItem.size() ,AppConfig.MAX_UPLOAD_IMAGE_COUNT - UploadPhotoUtil.tempSelectBitmap.size()));
            mCompleteBtn.setEnabled(true);
        } else {
            mCompleteBtn.setText(getString(R.string.complete));
            mCompleteBtn.setEnabled(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConfig.TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    if (AppConfig.PHOTO_DETAIL_PATH != null) {
                        // The shot is shrunk with 480 and 800 as its size arguments before
                        // preview; a null path shows a toast instead.
                        String compress_path = BitmapHelper.compressBitmap(this, AppConfig.PHOTO_DETAIL_PATH, 480, 800, true);
                        Bundle bundle = new Bundle();
                        bundle.putString("file_path", compress_path);
                        startActivityForResult(PhotoPreviewActivity.class, AppConfig.TAKE_PICTURE_COMPLETE, bundle);
                    } else {
                        showToast("拍照返回路径为空!请检查手机SD卡是否挂载");
                    }
                }
                break;
            // The preview screen has already added the photo to tempItem, so this screen only
            // reports OK and closes.
            case AppConfig.TAKE_PICTURE_COMPLETE:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toolbar_complete:
                // OK is returned only when something is ticked; otherwise the list is cleared and
                // the screen closes without setting a result here.
                if (TempUploadPhotoUtil.tempItem.size() > 0) {
                    setResult(Activity.RESULT_OK);
                } else {
                    TempUploadPhotoUtil.tempItem.clear();
                }
                finish();
                break;
        }
    }

}
