package com.galvitia.nanchuanfacecard.oil.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.configs.AppConfig;

import java.io.File;

/**
 * Base of the oil screens, on top of the app's own base screen: onCreate runs initView, initData and setListener
 * in that order.
 */
public abstract class BaseActivity extends com.galvitia.nanchuanfacecard.BaseActivity implements View.OnClickListener {

    /** The page shown last, counted from 1. */
    protected int mCurrentPage = 1;

    /**
     * Null until the first showLoadingProgressDialog.
     */
    private ProgressDialog mLoadingDialog;
    /** Requests that have opened the loading dialog and not yet closed it. */
    private int mLoadingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and setListener may rely on views made in initView, so keep this order.
        initView();
        initData();
        setListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public void onClick(View v) {
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        startActivity(intent(cls, bundle));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(cls, requestCode, null);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        startActivityForResult(intent(cls, bundle), requestCode);
    }

    private Intent intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        toast(text);
    }

    /** Opens the loading dialog; requests may overlap, so it stays until each has called dismiss. */
    public void showLoadingProgressDialog() {
        // Post-increment means only the first of overlapping calls opens the dialog. A count going
        // from 0 to 1 opens it; 1 to 2 does not.
        if (mLoadingCount++ == 0) {
            mLoadingDialog = ProgressDialog.show(this, null, getString(R.string.loading_progress));
        }
    }

    public void dismissLoadingProgressDialog() {
        // The count check makes an extra dismiss do nothing instead of driving the count negative.
        // The dialog closes only when the count gets back to 0.
        if (mLoadingCount > 0 && --mLoadingCount == 0) {
            mLoadingDialog.dismiss();
        }
    }

    /** Number of pages of AppConfig.PAGE_COUNT items that count items fill. */
    public int getTotalPage(int count) {
        // Ceiling division. With a PAGE_COUNT of 10, 0 items give 0 pages, 10 give 1 and 11 give
        // 2. count must not be negative, and near Integer.MAX_VALUE the sum overflows.
        return (count + AppConfig.PAGE_COUNT - 1) / AppConfig.PAGE_COUNT;
    }

    /**
     * Takes a picture with the system camera into a new file under AppConfig.PHOTO_PATH, whose path is kept in
     * AppConfig.PHOTO_DETAIL_PATH; the result comes back with request code AppConfig.TAKE_PICTURE.
     */
    public void camera() {
        File dir = new File(AppConfig.PHOTO_PATH);
        // mkdirs returns false when the directory already exists, so its result is not checked.
        dir.mkdirs();
        // Millisecond names keep photos apart unless two are taken in the same millisecond.
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        // Kept statically before the camera starts, because with EXTRA_OUTPUT set the result
        // carries no path. The result handler must read the path from here.
        AppConfig.PHOTO_DETAIL_PATH = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, AppConfig.TAKE_PICTURE);
    }
}
