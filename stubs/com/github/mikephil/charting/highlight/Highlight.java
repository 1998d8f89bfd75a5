// Stand-in for MPAndroidChart 3.1's Highlight, written from the callers.
package com.github.mikephil.charting.highlight;

/** The selected value: its x and y. */
public class Highlight {
    private final float mX;
    private final float mY;

    public Highlight(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
