package com.brilario.clasmanage.widget.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brilario.clasmanage.widget.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain wheel: a column of VISIBLE_ITEMS rows with the current item in the middle. Dragging up
 * or down moves one item per row height; tapping a row above or below the middle selects it.
 * Changing listeners hear every change of the current item, scrolling listeners the start and
 * end of each drag or tap.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter1 viewAdapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private float lastY;
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The list may have shrunk, so the current item is brought back into range.
            int count = getItemsCount();
            if (count > 0 && !cyclic && currentItem >= count) {
                setCurrentItem(count - 1);
            } else {
                rebuildItems();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter1 adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        removeAllViews();
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            viewAdapter.currentIndex = currentItem;
        }
        rebuildItems();
    }

    /**
     * A cyclic wheel continues from the last item to the first and back.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. A non-cyclic wheel clamps it to the items, a cyclic one wraps
     * it round. Changing listeners are told when the item really changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index == currentItem) {
            rebuildItems();
            return;
        }
        int old = currentItem;
        currentItem = index;
        if (viewAdapter != null) {
            viewAdapter.currentIndex = currentItem;
        }
        rebuildItems();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Fills the rows with the items around the current one, reusing the row views.
     */
    private void rebuildItems() {
        if (viewAdapter == null) {
            return;
        }
        int count = getItemsCount();
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            int index = currentItem - VISIBLE_ITEMS / 2 + row;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            View old = row < getChildCount() ? getChildAt(row) : null;
            View item = viewAdapter.getItem(index, old, this);
            if (item != old) {
                if (old != null) {
                    removeViewAt(row);
                }
                // Equal weights: a wheel of fixed height splits it evenly between the rows, one
                // of wrap_content height is as tall as its rows.
                addView(item, row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float rowHeight = Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up brings later items to the middle.
                int steps = (int) ((lastY - event.getY()) / rowHeight);
                if (steps != 0) {
                    startScrolling();
                    lastY -= steps * rowHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!scrolling) {
                    int delta = (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2;
                    if (delta != 0) {
                        startScrolling();
                        setCurrentItem(currentItem + delta);
                    }
                }
                finishScrolling();
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishScrolling();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
