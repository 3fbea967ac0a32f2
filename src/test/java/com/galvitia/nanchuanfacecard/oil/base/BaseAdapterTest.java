/*
 * Checks that a BaseAdapter subclass reuses a row view it is given and puts the new item's text
 * into it. Names inflates simple_list_item_1 through ViewHolder, using the mInflater and mList it
 * inherits.
 */
package com.galvitia.nanchuanfacecard.oil.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    static class Names extends BaseAdapter<String> {
        Names() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is passed through, so ViewHolder gets a chance to reuse a row that was
            // already inflated.
            ViewHolder holder = ViewHolder.getViewHolder(mInflater, android.R.layout.simple_list_item_1, position,
                    convertView, parent);
            holder.setText(android.R.id.text1, mList.get(position));
            return holder.getConvertView();
        }
    }

    @Test
    public void aRecycledRowIsReboundWithTheNewItem() {
        Names adapter = new Names();
        adapter.addAll(List.of("a", "b"));
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        // assertSame proves that getView returned the very row passed in for position 1. The text
        // check then shows that this row now displays item 1, "b".
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("b", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }
}
