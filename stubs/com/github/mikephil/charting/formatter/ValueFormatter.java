// Stand-in for MPAndroidChart 3.1's ValueFormatter, written from the callers.
package com.github.mikephil.charting.formatter;

/** Turns an axis value into its label; null draws no label. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
