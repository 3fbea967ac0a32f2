package com.galvitia.nanchuanfacecard.ysnow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Two pages stacked in one vertical scroller (its child is a layout holding the pages, each one
 * screen tall): a drag or toggleMenu() snaps to the first or the second page.
 */
public class SlidingMenus extends ScrollView {

	/** Height of one page. */
	public int mScreenHeight;
	private boolean isOpen;

	public SlidingMenus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// While mScreenHeight is 0 the pages keep their own heights; set it before layout.
		if (mScreenHeight > 0 && getChildCount() > 0) {
			ViewGroup pages = (ViewGroup) getChildAt(0);
			for (int i = 0; i < pages.getChildCount(); i++) {
				// Each page is one page tall, so the second one starts exactly at mScreenHeight.
				pages.getChildAt(i).getLayoutParams().height = mScreenHeight;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// On release it snaps to the nearer page. With 1600 per page, scrollY 900 passes 800
			// and opens the second page.
			isOpen = getScrollY() > mScreenHeight / 2;
			smoothScrollTo(0, isOpen ? mScreenHeight : 0);
			// Release is consumed here, so ScrollView never flings it.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Shows the second page, or the first if the second is showing. */
	public void toggleMenu() {
		// Flips the state last set by a release or toggle.
		isOpen = !isOpen;
		smoothScrollTo(0, isOpen ? mScreenHeight : 0);
	}
}
