package com.galvitia.nanchuanfacecard.oil.ui.album;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A fragment pager over a list: one page per item; subclasses make the page's fragment.
 */
public abstract class BasePagerAdapter<T> extends FragmentPagerAdapter {

    protected List<T> mList;

    public BasePagerAdapter(FragmentManager fm, List<T> list) {
        super(fm);
        // Kept by reference, so changes to the caller's list only show after notifyDataSetChanged.
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mList == null ? 0 : mList.size();
    }
}
