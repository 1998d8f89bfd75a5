// Stand-in for MPAndroidChart 3.1's XAxis, written from the callers.
package com.github.mikephil.charting.components;

/** Labels every granularity step; centred labels sit half a step to the right (between grouped bars). */
public class XAxis extends AxisBase {
    private boolean mCenterAxisLabels;

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }
}
