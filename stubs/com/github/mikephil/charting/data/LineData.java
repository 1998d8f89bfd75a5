// Stand-in for MPAndroidChart 3.1's LineData, written from the callers.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
