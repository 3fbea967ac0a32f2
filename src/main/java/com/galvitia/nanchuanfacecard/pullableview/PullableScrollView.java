/*
 * Tells PullToRefreshLayout when this scroll view sits at its top or at its bottom.
 */
package com.galvitia.nanchuanfacecard.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that PullToRefreshLayout can pull at its top and bottom. */
public class PullableScrollView extends ScrollView implements Pullable {

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// An empty scroll view counts as being at its bottom.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
