// Stand-in for MPAndroidChart 3.1's Entry, written from the callers.
package com.github.mikephil.charting.data;

/** One point of a chart: x and y. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
