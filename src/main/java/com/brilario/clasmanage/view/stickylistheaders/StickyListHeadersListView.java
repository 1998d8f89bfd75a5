package com.brilario.clasmanage.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView whose rows are grouped under headers from a StickyListHeadersAdapter: a row whose
 * header id differs from the row before it shows its header above it. Headers scroll with the
 * rows.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    /**
     * Wraps each row in a vertical box: the header (hidden when the row continues the previous
     * row's section) and the row itself. Data changes of the wrapped adapter reach the list.
     */
    private static class HeaderAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;

        HeaderAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout box;
            View oldHeader = null;
            View oldItem = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == HeaderAdapter.class) {
                box = (LinearLayout) convertView;
                oldHeader = box.getChildAt(0);
                oldItem = box.getChildAt(1);
            } else {
                box = new LinearLayout(parent.getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                box.setTag(HeaderAdapter.class);
            }
            View header = delegate.getHeaderView(position, oldHeader, box);
            View item = delegate.getView(position, oldItem, box);
            if (header != oldHeader || item != oldItem) {
                box.removeAllViews();
                box.addView(header);
                box.addView(item);
            }
            boolean firstOfSection = position == 0
                    || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
            header.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
            return box;
        }
    }
}
