// Stand-in for MPAndroidChart 3.1's BarData, written from the callers.
package com.github.mikephil.charting.data;

import java.util.List;

/** Bars of barWidth x units; groupBars puts the sets' bars of each x position side by side. */
public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Moves the bars so that group i (the i-th entry of every set) starts at fromX + i * width of a
     * group: groupSpace / 2, then each set's bar with barSpace / 2 on both sides, then groupSpace / 2.
     * Each entry's x becomes the centre of its bar.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        List<BarDataSet> sets = getDataSets();
        float groupWidth = sets.size() * (mBarWidth + barSpace) + groupSpace;
        for (int s = 0; s < sets.size(); s++) {
            List<BarEntry> entries = sets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float start = fromX + i * groupWidth + groupSpace / 2;
                entries.get(i).setX(start + s * (mBarWidth + barSpace) + barSpace / 2 + mBarWidth / 2);
            }
        }
    }
}
