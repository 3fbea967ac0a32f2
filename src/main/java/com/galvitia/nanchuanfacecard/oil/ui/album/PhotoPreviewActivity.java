/*
 * Pages through images in a ViewPagerFixed, one ImagePreviewFragment per page, in a mode chosen by
 * the "type" extra. Gallery mode pages over the shared UploadPhotoUtil.tempSelectBitmap list
 * itself, starting at the "position" extra. In that mode the user can delete the current image,
 * and each delete broadcasts ACTION_REFRESH_IMAGE for receivers of that action. Any other type
 * shows the single file from "file_path", and on complete adds it to TempUploadPhotoUtil.tempItem
 * and returns OK to CommonAlbumActivity. After a delete, ImagePagerAdapter shifts its item ids and
 * reports every page as changed so the pager rebuilds its pages.
 */
package com.galvitia.nanchuanfacecard.oil.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseFragmentActivity;
import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;
import com.galvitia.nanchuanfacecard.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends BaseFragmentActivity implements ImagePreviewFragment.OnPhotoTapListener, View.OnClickListener {

    private static final int TYPE_PHOTO_PREVIEW = 0;
    public static final int TYPE_GALLERY_PREVIEW = 1;

    private ViewPagerFixed mPager;
    private int mPreviewType;

    private ImagePagerAdapter mAdapter;

    private Button mCompleteBtn;

    private ImageButton mDeleteBtn;

    private AlbumImageItem albumImageItem;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo_preview);
        mPager =(ViewPagerFixed)findViewById(R.id.preview_pager);
        mCompleteBtn = (Button)findViewById(R.id.toolbar_complete);
        mDeleteBtn = (ImageButton)findViewById(R.id.preview_delete);
    }

    @Override
    protected void initData() {
        try {
            // Only type 1 picks gallery mode; a missing extra or any other value falls to the
            // single-photo preview.
            if (getIntent().hasExtra("type") && getIntent().getIntExtra("type", 0) == TYPE_GALLERY_PREVIEW) {
                mDeleteBtn.setVisibility(View.VISIBLE);
                // The adapter gets the shared list itself, so removals here change the selection
                // that other screens see.
                mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), UploadPhotoUtil.tempSelectBitmap,TYPE_GALLERY_PREVIEW);
                mPager.setAdapter(mAdapter);
                mPager.setCurrentItem(getIntent().getIntExtra("position",0));
            } else {
                mPreviewType = TYPE_PHOTO_PREVIEW;
                mCompleteBtn.setVisibility(View.VISIBLE);
                List<AlbumImageItem> list = new ArrayList<>();
                // Kept in a field so the complete button adds this same item to tempItem.
                albumImageItem = new AlbumImageItem();
                String filePath = getIntent().getStringExtra("file_path");
                albumImageItem.setImagePath(filePath);
                list.add(albumImageItem);
                mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), list, TYPE_PHOTO_PREVIEW);
                mPager.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        mCompleteBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    @Override
    public void onTap(View v, float x, float y) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_complete:
                if (mPreviewType == TYPE_PHOTO_PREVIEW) {
                    TempUploadPhotoUtil.tempItem.add(albumImageItem);
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.preview_delete:
                // Removes by index the page now shown, then broadcasts so receivers see the
                // shorter list.
                UploadPhotoUtil.tempSelectBitmap.remove(mPager.getCurrentItem());
                sendRefreshReceiver();
                // Deleting the last remaining image closes the screen; otherwise ids are shifted
                // before the notify so the pages are rebuilt.
                if (mPager.getCurrentItem() == 0 && UploadPhotoUtil.tempSelectBitmap.size() == 0) {
                    finish();
                } else {
                    mAdapter.notifyChangeInPosition(mPager.getCurrentItem());
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void sendRefreshReceiver() {
        Intent intent = new Intent(AppConfig.ACTION_REFRESH_IMAGE);
        sendBroadcast(intent);
    }


    public void back(View v) {
        finish();
    }

    private class ImagePagerAdapter extends BasePagerAdapter<AlbumImageItem> {
        private long baseId = 0;
        private int currentType;
        public ImagePagerAdapter(FragmentManager fm, List<AlbumImageItem> list,int type) {
            super(fm, list);
            currentType = type;
            // In gallery mode every image is marked selected before it is shown.
            if(currentType == TYPE_GALLERY_PREVIEW){
                for (AlbumImageItem item : mList){
                    item.setIsSelected(true);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return ImagePreviewFragment.newInstance(mList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone on each data change,
            // so pages are rebuilt and not reused after a delete.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // Ids are offset by baseId so they change after each delete.
            return baseId + position;
        }

        public void notifyChangeInPosition(int n) {
            // Example: with baseId 0, getCount() 4 and n 2, baseId becomes 6 and the page ids run
            // 6, 7, 8, 9 in place of the earlier 0 to 3.
            baseId += getCount() + n;
        }
    }

}
