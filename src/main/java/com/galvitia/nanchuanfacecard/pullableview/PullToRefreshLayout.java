/*
 * Moves a content view vertically under the finger to offer refresh and load more. The constructor
 * adds the two bars first, so the content declared in the layout is child 2. onLayout shifts head,
 * content and foot together by pullDownY (positive) plus pullUpY (negative). dispatchTouchEvent
 * grows these offsets as the finger moves, and a release past dist starts a refresh or a load and
 * tells the listener. The back runnable then eases the offsets to rest, keeping a bar open while
 * the state is REFRESHING or LOADING, until refreshFinish or loadmoreFinish resets the state to
 * INIT.
 */
package com.galvitia.nanchuanfacecard.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull down past the head to refresh, pull up at the bottom to load more. The layout gives it one
 * child, the content: a {@link Pullable} or any view that scrolls vertically (ListView, GridView).
 * The head and the foot are made here.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * New pulls start only in INIT; the other two states hold the head or the foot open.
	 */
	private static final int INIT = 0, REFRESHING = 1, LOADING = 2;

	/** true: pulling down (refresh) is allowed. */
	public boolean canPullDown = true;
	/** true: pulling up (load more) is allowed. */
	public boolean canPullUp = true;

	private OnRefreshListener listener;
	private final TextView head, foot;
	private final float dist;
	private float pullDownY, pullUpY, lastY;
	private int state = INIT;
	private boolean pulling;

	private final Runnable back = new Runnable() {
		@Override
		public void run() {
			// At rest the head stays open by dist while refreshing, the foot likewise while
			// loading, and otherwise both close to 0; each pass steps closer and posts itself
			// again after 10 ms until both offsets match.
			float down = state == REFRESHING ? dist : 0, up = state == LOADING ? -dist : 0;
			pullDownY = approach(pullDownY, down);
			pullUpY = approach(pullUpY, up);
			requestLayout();
			if (pullDownY != down || pullUpY != up) {
				postDelayed(this, 10);
			}
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dist = 50 * getResources().getDisplayMetrics().density;
		head = bar(context, "下拉刷新");
		foot = bar(context, "上拉加载更多");
	}

	private TextView bar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) dist));
		return bar;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Shows the head as if pulled and calls onRefresh. */
	public void autoRefresh() {
		refresh();
		hide();
	}

	private void refresh() {
		state = REFRESHING;
		head.setText("正在刷新...");
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	/** @param refreshResult 0 for success */
	public void refreshFinish(int refreshResult) {
		head.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
		state = INIT;
		hide();
	}

	/** @param refreshResult 0 for success */
	public void loadmoreFinish(int refreshResult) {
		foot.setText(refreshResult == 0 ? "加载成功" : "加载失败");
		state = INIT;
		hide();
	}

	private void hide() {
		removeCallbacks(back);
		post(back);
	}

	private float approach(float value, float target) {
		// The step is a third of the gap but at least a tenth of dist, and the clamp lands exactly
		// on target, which back's equality check needs; with dist 150, going from 150 toward 0
		// gives 100, 66.7, 44.4, 29.4, 14.4, then 0.
		float step = Math.max(Math.abs(value - target) / 3, dist / 10);
		return value > target ? Math.max(target, value - step) : Math.min(target, value + step);
	}

	private View content() {
		// Child 2 is the first view after the head and the foot that the constructor added.
		return getChildCount() > 2 ? getChildAt(2) : null;
	}

	private boolean atTop(View content) {
		return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
	}

	private boolean atBottom(View content) {
		return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = content();
		if (content == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving the finger's movement makes the pull feel heavy; lastY moves on every event,
			// so dy is the change since the previous event.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			if (state != INIT) {
				break;
			}
			// An open pull keeps control, clamped at 0, so the finger can push it back closed; a
			// new pull down needs no pull up open, a downward move, canPullDown and the content at
			// its top.
			if (pullDownY > 0 || pullUpY == 0 && dy > 0 && canPullDown && atTop(content)) {
				pullDownY = Math.max(0, pullDownY + dy);
				head.setText(pullDownY > dist ? "释放立即刷新" : "下拉刷新");
			} else if (pullUpY < 0 || dy < 0 && canPullUp && atBottom(content)) {
				pullUpY = Math.min(0, pullUpY + dy);
				foot.setText(-pullUpY > dist ? "释放立即加载" : "上拉加载更多");
			} else {
				break;
			}
			removeCallbacks(back);
			requestLayout();
			// On a pull's first move the content gets a copy of the event as ACTION_CANCEL, so it
			// drops its own press or scroll; the later moves are consumed here.
			if (!pulling) {
				pulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				break;
			}
			pulling = false;
			// A shorter pull just springs back through hide; at density 3, dist is 150 px, so the
			// finger must travel more than 300 px.
			if (state == INIT && pullDownY > dist) {
				refresh();
			} else if (state == INIT && -pullUpY > dist) {
				state = LOADING;
				foot.setText("正在加载...");
				if (listener != null) {
					listener.onLoadMore(this);
				}
			}
			hide();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View content = content();
		if (content == null) {
			return;
		}
		// For example, pullDownY 90 puts the content's top at 90 and the head just above it,
		// partly in view.
		int top = (int) (pullDownY + pullUpY), width = r - l, bottom = top + content.getMeasuredHeight();
		head.layout(0, top - head.getMeasuredHeight(), width, top);
		content.layout(0, top, width, bottom);
		foot.layout(0, bottom, width, bottom + foot.getMeasuredHeight());
	}
}
