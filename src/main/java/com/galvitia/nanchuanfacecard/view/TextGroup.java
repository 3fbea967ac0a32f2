package com.galvitia.nanchuanfacecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children (tag chips) out left to right, wrapping into new rows. */
public class TextGroup extends ViewGroup {

	/** Height of all rows, set by each measure; callers size the group with it. */
	public int heights;
	private final int spacing;

	public TextGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit everything goes in one row.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		// Each child is at most as wide as the group, with no height limit.
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
		// Measure and layout both use place(), so the measured height matches the laid-out rows.
		heights = place(width, false);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(heights, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** Walks the rows within the given width, laying the children out if asked; returns the total height. */
	private int place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take neither room nor spacing.
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A child starts a new row only if its row already holds something. An over-wide child
			// thus gets its own row instead of leaving an empty one before it.
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// With no padding, rows of 30 and 40 px and spacing 16 give 30 + 16 + 40 = 86.
		return y + rowHeight + getPaddingBottom();
	}
}
