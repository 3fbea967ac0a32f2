/*
 * Keeps the item list for an adapter and answers count, item and id from it, so subclasses supply
 * only getView.
 */
package com.galvitia.nanchuanfacecard.oil.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items that subclasses bind in getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;

    public BaseAdapter(Context context) {
        // With no list given, starts from a new empty ArrayList so that addAll works at once.
        this(context, new ArrayList<T>());
    }

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items move.
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Changes only the backing list; the caller must call notifyDataSetChanged for the view to
     * show the change.
     */
    public void addAll(List<T> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }
}
