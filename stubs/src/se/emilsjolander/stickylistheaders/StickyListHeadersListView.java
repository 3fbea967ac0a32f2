/*
 * Replacement for the app's changed copy of the stickylistheaders library (the published 2.7.0 lacks
 * getFloatListView() and setSelectSection(int)): a list whose rows carry their section header above the first row of
 * each section, with the header of the top row kept at the top. When that header changes it posts the app's
 * HeaderUpdateEvent, which the changed copy did.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.stickyheader.FloatListView;
import com.example.stickyheader.HeaderUpdateEvent;

import de.greenrobot.event.EventBus;

public class StickyListHeadersListView extends FrameLayout {

    private final FloatListView list;
    private final FrameLayout stickyHeader;
    private StickyListHeadersAdapter adapter;
    private View header;
    private Long headerId;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new FloatListView(context, null);
        stickyHeader = new FrameLayout(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateHeader(firstVisibleItem);
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        headerId = null;
        list.setAdapter(new Rows());
    }

    /** The inner list, which scrolls with the same parent as the app's side list. */
    public FloatListView getFloatListView() {
        return list;
    }

    public void setSelectSection(int section) {
        list.setSelection(adapter.getSectionPosition(section));
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    private void updateHeader(int position) {
        if (adapter == null || position >= adapter.getCount()) {
            stickyHeader.removeAllViews();
            headerId = null;
            return;
        }
        long id = adapter.getHeaderId(position);
        if (headerId == null || headerId != id) {
            headerId = id;
            header = adapter.getHeaderView(position, header, stickyHeader);
            if (header.getParent() != stickyHeader) {
                stickyHeader.removeAllViews();
                stickyHeader.addView(header);
            }
            HeaderUpdateEvent event = new HeaderUpdateEvent();
            event.headerPosition = position;
            EventBus.getDefault().post(event);
        }
    }

    /** The app's rows, each under its section header when it is the first row of its section. */
    private class Rows extends BaseAdapter {

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View item = null;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            } else {
                item = row.getChildAt(row.getChildCount() - 1);
                row.removeAllViews();
            }
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                View sectionHeader = adapter.getHeaderView(position, (View) row.getTag(), row);
                row.setTag(sectionHeader);
                row.addView(sectionHeader);
            }
            row.addView(adapter.getView(position, item, row));
            return row;
        }
    }
}
