/*
 * Builds a vertical column with one view per data item, inflated from the given layout. Each new
 * view and its index go to the caller's listener to be filled in.
 */
package com.nc.steps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 订单状态时间轴: one inflated item per step, top to bottom.
 */
public class StepViewLayout extends LinearLayout {

    public interface InflateContentListener {
        void onContentInflate(int pos, View v);
    }

    public StepViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Clears earlier items first, so a second call replaces the column. Only the list's size is
     * read. The listener is called right after each view is added.
     */
    public void setDataAndView(List<StepItemData> datas, int itemLayout, InflateContentListener listener) {
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            View v = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
            addView(v);
            listener.onContentInflate(i, v);
        }
    }
}
