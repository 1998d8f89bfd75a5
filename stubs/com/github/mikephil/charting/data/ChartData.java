// Stand-in for MPAndroidChart 3.1's ChartData, written from the callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The series a chart shows, and the range of their values. */
public abstract class ChartData<S extends DataSet<? extends Entry>> {
    private final List<S> mDataSets = new ArrayList<>();

    public void addDataSet(S set) {
        mDataSets.add(set);
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** {xMin, xMax, yMin, yMax} over every entry, or null when there is none. */
    public float[] getBounds() {
        float[] bounds = null;
        for (S set : mDataSets) {
            for (Entry e : set.getEntries()) {
                if (bounds == null) {
                    bounds = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                }
                bounds[0] = Math.min(bounds[0], e.getX());
                bounds[1] = Math.max(bounds[1], e.getX());
                bounds[2] = Math.min(bounds[2], e.getY());
                bounds[3] = Math.max(bounds[3], e.getY());
            }
        }
        return bounds;
    }
}
