// Stand-in for MPAndroidChart 3.1's YAxis, written from the callers.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /** Which y axis a value is read against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
