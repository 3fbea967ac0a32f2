/*
 * Replacement for the app's changed copy of the stickylistheaders library's PinnedSectionListView (not published):
 * a list that keeps the section row above the top row pinned at its top, pushed up by the next section, and hands
 * the touches on it to that pinned row.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    /** An adapter whose rows of a pinned view type are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View shadow;
    private int shadowPosition = -1;
    private int shadowTop;
    private boolean touchingShadow;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the pinned row again, after the rows' data changed. */
    public void recreatePinnedShadow() {
        shadow = null;
        shadowPosition = -1;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = sectionAbove(getFirstVisiblePosition());
        if (section < 0 || getChildCount() == 0
                || (section == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0)) {
            shadowPosition = -1;
            return;
        }
        if (shadow == null || section != shadowPosition) {
            shadow = getAdapter().getView(section, shadow, this);
            shadow.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            shadow.layout(0, 0, shadow.getMeasuredWidth(), shadow.getMeasuredHeight());
            shadowPosition = section;
        }
        shadowTop = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(getFirstVisiblePosition() + i)) {
                shadowTop = Math.min(0, getChildAt(i).getTop() - shadow.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, shadowTop);
        drawChild(canvas, shadow, getDrawingTime());
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchingShadow = shadowPosition >= 0 && ev.getY() < shadowTop + shadow.getHeight();
        }
        if (touchingShadow) {
            MotionEvent event = MotionEvent.obtain(ev);
            event.offsetLocation(0, -shadowTop);
            shadow.dispatchTouchEvent(event);
            event.recycle();
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                touchingShadow = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int sectionAbove(int position) {
        for (int i = Math.min(position, getCount() - 1); i >= 0; i--) {
            if (isPinned(i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PinnedSectionListAdapter && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }
}
