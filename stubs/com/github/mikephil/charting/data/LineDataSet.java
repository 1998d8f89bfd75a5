// Stand-in for MPAndroidChart 3.1's LineDataSet, written from the callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** A line through its entries, with a circle at each. */
public class LineDataSet extends DataSet<Entry> {
    private int mCircleColor = 0xFF8CEAFF;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }
}
