package com.galvitia.nanchuanfacecard.oil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;

/**
 * A ListView with one header row (so item positions start at 1) and a footer row that loads the next page:
 * when the end of the list comes into view (auto load) or the footer is tapped, while loading more is allowed.
 * The next setCanLoadMore call ends that load.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView mFooter;
    private OnLoadMoreListener mLoadListener;
    private boolean mAutoLoadMore;
    private boolean mCanLoadMore;
    private boolean mLoading;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is an empty, unselectable header row. It shifts adapter positions by one, so item
        // clicks report the first item at position 1.
        addHeaderView(new View(context), null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(0, padding, 0, padding);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // The list starts with loading off, so nothing loads until the caller allows it.
        setCanLoadMore(false);
        setOnScrollListener(this);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        // Clearing mLoading here is how the caller ends a load, whatever its result.
        mLoading = false;
        mFooter.setText(canLoadMore ? R.string.load_more : R.string.load_more_end);
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadListener = listener;
    }

    /** Takes the footer row away, when there is no further page. */
    public void removeEndRootView() {
        removeFooterView(mFooter);
    }

    private void loadMore() {
        // mLoading stops repeated onScroll calls at the end from firing onLoadMore again before
        // the load ends.
        if (mCanLoadMore && !mLoading && mLoadListener != null) {
            mLoading = true;
            mFooter.setText(R.string.load_more_loading);
            mLoadListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is true only when the adapter has rows besides the header and footer, so an empty
        // list never loads on its own.
        boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // The end counts as reached when the last visible row is the last row, footer included.
        if (mAutoLoadMore && hasItems && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
