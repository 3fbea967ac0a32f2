/*
 * Builds the fragment's view through initView, stores it in mRootView and then calls initData, so
 * initData can find child views in mRootView.
 */
package com.galvitia.nanchuanfacecard.oil.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the oil fragments: the view comes from initView, then initData fills it.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = initView(inflater, container);
        initData();
        return mRootView;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData();

    /**
     * An empty default, so subclasses override it only if they register themselves as the click
     * listener.
     */
    @Override
    public void onClick(View v) {
    }
}
