// Stand-in for MPAndroidChart 3.1's AxisBase, written from the callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: an optional fixed range, label spacing and a label formatter. */
public abstract class AxisBase {
    private Float mMinimum;
    private Float mMaximum;
    private ValueFormatter mFormatter = new ValueFormatter() {
    };
    private float mGranularity = 1f;
    private int mLabelCount = 6;

    public void setAxisMinimum(float min) {
        mMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mMaximum = max;
    }

    /** The fixed minimum, or fallback when none is set. */
    public float getAxisMinimum(float fallback) {
        return mMinimum != null ? mMinimum : fallback;
    }

    public float getAxisMaximum(float fallback) {
        return mMaximum != null ? mMaximum : fallback;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mFormatter;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** count labels spread evenly over the range; force is always the way they are drawn here. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }
}
