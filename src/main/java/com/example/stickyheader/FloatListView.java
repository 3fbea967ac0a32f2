package com.example.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list inside a scrolling parent: a drag up first scrolls the parent by up to the given distance (the shop head
 * above the lists), and a drag down with the list at its top scrolls the parent back, before the rows move.
 */
public class FloatListView extends ListView {
	private ViewGroup scrollParent;
	private int distance;
	private float lastY;

	public FloatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollParent(ViewGroup scrollParent) {
		this.scrollParent = scrollParent;
	}

	public void setScrollParentScrollDistance(int distance) {
		this.distance = distance;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollParent != null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Raw screen Y is used because scrolling the parent moves this view, so
				// view-relative Y would shift under the finger.
				lastY = ev.getRawY();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// Positive when the finger moves up.
				int dy = (int) (lastY - ev.getRawY());
				lastY = ev.getRawY();
				int scrolled = scrollParent.getScrollY();
				if (dy > 0 && scrolled < distance) {
					// Clamped so the parent never passes distance: with distance 300, scrolled 280
					// and dy 50, it scrolls 20.
					scrollParent.scrollBy(0, Math.min(dy, distance - scrolled));
					// The event is consumed, so the rows stay still while the parent moves.
					return true;
				}
				// Only once the rows are at their top, so the list scrolls back first.
				if (dy < 0 && scrolled > 0 && !canScrollVertically(-1)) {
					// Clamped so the parent never scrolls above 0.
					scrollParent.scrollBy(0, Math.max(dy, -scrolled));
					return true;
				}
			}
		}
		return super.onTouchEvent(ev);
	}
}
