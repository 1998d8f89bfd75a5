/*
 * Extends the grid layout manager with a switch that can stop vertical scrolling. setScroll flips
 * the flag, and canScrollVertically allows scrolling only while the flag is true and the grid
 * itself scrolls vertically.
 */
package com.brilario.clasmanage.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class DpdrGridManager extends GridLayoutManager {

    private boolean isScroll = true;


    public DpdrGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DpdrGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

    }

    public DpdrGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * Takes a boxed Boolean, so passing null fails when it is unboxed.
     */
    public void setScroll(Boolean scroll) {
        isScroll = scroll;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal grid stays unable to scroll vertically even
        // when the flag is true.
        return isScroll && super.canScrollVertically();
    }

}
