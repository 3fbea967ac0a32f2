package com.galvitia.nanchuanfacecard.oil.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galvitia.nanchuanfacecard.view.MyGridView;

/**
 * The oil screens' name for the app's full-height grid, MyGridView.
 */
public class ScrollGridView extends MyGridView {

    /**
     * Inflating the view from XML needs this two-argument constructor; all behaviour comes from
     * MyGridView.
     */
    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
