/*
 * Lets a list adapter reuse row views: getViewHolder either inflates a row and tags it with a new
 * holder, or reads the holder back from a recycled row's tag, so each row owns one holder. Child
 * views are looked up by id once and then kept in a per-row cache. The setters return the holder,
 * so a row can be filled in one chained expression.
 */
package com.galvitia.nanchuanfacecard.oil.util;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Holds one row view of an adapter and the child views looked up in it, kept as the row's tag.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        mConvertView = inflater.inflate(layoutId, parent, false);
        // getViewHolder reads this tag back when the row returns as convertView.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or of a newly inflated one when there is none.
     */
    public static ViewHolder getViewHolder(LayoutInflater inflater, int layoutId, int position,
                                           View convertView, ViewGroup parent) {
        // position is not used here; a non-null convertView must be a row built by this class,
        // because its tag is cast to ViewHolder.
        return convertView == null ? new ViewHolder(inflater, layoutId, parent)
                : (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The caller's variable decides T, so asking for the wrong view type fails with
        // ClassCastException at the caller.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(mConvertView.getContext()).load(url).into(view);
        return this;
    }

    public ViewHolder setImageByResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
