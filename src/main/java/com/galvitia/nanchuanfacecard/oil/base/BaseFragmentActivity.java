/*
 * Runs the subclass hooks in a fixed order after super.onCreate: initView first, so the views
 * exist when initData fills them and setListener wires them.
 */
package com.galvitia.nanchuanfacecard.oil.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvitia.nanchuanfacecard.util.ToastUtils;

/**
 * Base of the oil screens made of fragments: onCreate runs initView, initData and setListener in that order.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * A null bundle starts the screen with no extras.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Toasts go through ToastUtils with this activity as the context.
     */
    public void showToast(String text) {
        ToastUtils.show(this, text);
    }
}
