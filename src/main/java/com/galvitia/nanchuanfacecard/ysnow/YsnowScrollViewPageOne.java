package com.galvitia.nanchuanfacecard.ysnow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * First page of a SlidingMenus, one screen tall: it scrolls itself and, once at its bottom, lets
 * a further upward drag go to the SlidingMenus, which then shows the second page.
 */
public class YsnowScrollViewPageOne extends ScrollView {

	/** Height of the page. */
	public int mScreenHeight;
	private float lastY;

	public YsnowScrollViewPageOne(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Exactly one page tall, so long content scrolls here instead of stretching the page.
		super.onMeasure(widthMeasureSpec, mScreenHeight > 0
				? MeasureSpec.makeMeasureSpec(mScreenHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		// Finger moving up while no further downward scrolling is possible.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() < lastY && !canScrollVertically(1)) {
			// Lets SlidingMenus intercept again, so the drag moves it to the second page.
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		lastY = ev.getY();
		return handled;
	}
}
