// Stand-in for MPAndroidChart 3.1's DataSet, written from the callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A named series of entries drawn in one colour. */
public abstract class DataSet<E extends Entry> {
    private final List<E> mEntries;
    private final String mLabel;
    private int mColor = 0xFF8CEAFF;

    public DataSet(List<E> entries, String label) {
        mEntries = entries == null ? new ArrayList<E>() : entries;
        mLabel = label;
    }

    public List<E> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
