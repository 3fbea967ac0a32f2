/*
 * Shows every adapter item as a child in one left-to-right row, and finger drags scroll the row
 * sideways. Setting an adapter, or any change the adapter reports, rebuilds all children through
 * fill. onMeasure gives each child its natural width and at most the row's height. onLayout places
 * the children end to end, shifted left by offset. Once a gesture moves sideways past the touch
 * slop, the view takes it over, and each later move shifts offset before another layout.
 */
package com.galvitia.nanchuanfacecard.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A row of the adapter's views that scrolls sideways by dragging. */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels the row is scrolled left. It stays between 0 and the children's total width minus the
	 * view width, and it is reset to 0 when a new adapter is set.
	 */
	private int offset;
	private float lastX;
	private final int touchSlop;
	/**
	 * On any change the observer rebuilds every child from scratch: fill passes a null
	 * convertView, so no item view is reused.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		fill();
	}

	private void fill() {
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			addViewInLayout(child, -1, params != null ? params
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.UNSPECIFIED, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children start at -offset. With offset 30 and child widths 100 and 120, they span
		// -30..70 and 70..190.
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private void drag(float dx) {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Worked example: total 500, width 300, offset 180 and dx 50 give min(230, 200) = 200.
		// When the content is narrower than the view, total minus width is negative, and max keeps
		// offset at 0.
		offset = Math.max(0, Math.min(offset + (int) dx, total - getWidth()));
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
		}
		// The view intercepts only a move that has gone more than the slop sideways since the down
		// event, so taps and small moves still reach the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// The value is lastX minus the current x, so moving the finger left raises offset and
			// shifts the content left.
			drag(lastX - ev.getX());
		}
		lastX = ev.getX();
		return true;
	}
}
