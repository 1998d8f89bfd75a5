/*
 * Empty implementation of MPAndroidChart's OnChartValueSelectedListener; subclasses can override
 * only the selection callback they need and leave the other as a no-op.
 */
package com.brilario.clasmanage.base;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * 图表监听
 */
public class BaseCharListener implements OnChartValueSelectedListener {
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }
}
