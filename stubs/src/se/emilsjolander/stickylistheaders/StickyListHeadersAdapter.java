/*
 * Replacement for the app's changed copy of the stickylistheaders library (the published 2.7.0 lacks the members the
 * app calls): a list adapter that also gives each row's section header.
 */
package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header view of the section that holds the row at position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows with the same id share one header. */
    long getHeaderId(int position);

    /** The first row of a section. */
    int getSectionPosition(int section);
}
