package com.brilario.clasmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.brilario.clasmanage.base.BaseScroll;

/**
 * ViewPager that uses the first touch point to decide whether a move belongs to the pager.
 */
public class OptimizeViewpager extends ViewPager {
    public OptimizeViewpager(Context context) {
        super(context);
    }

    public OptimizeViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float x,y;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start point for the move comparison below. A move with no earlier ACTION_DOWN
                // compares against 0,0 or the previous gesture.
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // a mostly vertical move stays with the page; others go to the default handling,
                // which waits for the touch slop and lets scrollable children go first
                if (Math.abs(x - event.getX()) <= Math.abs(y - event.getY())) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // Down, up and horizontal moves fall through to the default handling.
        return super.onInterceptTouchEvent(event);
    }

    public void addOnPageChangeListener(BaseScroll s) {
        super.addOnPageChangeListener(s);
    }
}
