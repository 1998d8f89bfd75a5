package com.brilario.clasmanage.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a BarChart with two series side by side per x position, e.g. a student's scores next to
 * the class averages.
 */
public class BarChartManager {
    /**
     * Two bars of BAR_WIDTH with BAR_SPACE after each, plus GROUP_SPACE, fill one x unit, so the
     * bars of x position i lie within [i, i+1).
     */
    private static final float GROUP_SPACE = 0.3f;
    private static final float BAR_SPACE = 0.05f;
    private static final float BAR_WIDTH = 0.3f;

    private final BarChart barChart;

    public BarChartManager(BarChart barChart) {
        this.barChart = barChart;
    }

    /**
     * Shows first and second (either may be null) as bars at xValues, named labels.get(0/1) and
     * coloured colors.get(0/1); xLabels names the x positions.
     */
    public void ShowBart(final List<String> xLabels, List<Float> xValues, List<Float> first, List<Float> second,
                         List<String> labels, List<Integer> colors) {
        BarData data = new BarData();
        List<List<Float>> series = new ArrayList<>();
        series.add(first);
        series.add(second);
        for (int s = 0; s < series.size(); s++) {
            List<Float> values = series.get(s);
            if (values == null) {
                continue;
            }
            List<BarEntry> entries = new ArrayList<>();
            int count = Math.min(xValues.size(), values.size());
            for (int i = 0; i < count; i++) {
                entries.add(new BarEntry(xValues.get(i), values.get(i)));
            }
            BarDataSet set = new BarDataSet(entries, labels.get(s));
            set.setColor(colors.get(s));
            data.addDataSet(set);
        }
        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                return index >= 0 && index < xLabels.size() ? xLabels.get(index) : "";
            }
        });
        if (data.getDataSetCount() > 1) {
            data.setBarWidth(BAR_WIDTH);
            data.groupBars(0f, GROUP_SPACE, BAR_SPACE);
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(xLabels.size());
            xAxis.setCenterAxisLabels(true);
        }
        barChart.setData(data);
        barChart.invalidate();
    }

    /**
     * Sets the left axis range from the two bounds (in either order) with labelCount labels.
     */
    public void setYAxis(float first, float last, int labelCount) {
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinimum(Math.min(first, last));
        leftAxis.setAxisMaximum(Math.max(first, last));
        leftAxis.setLabelCount(labelCount, true);
        barChart.invalidate();
    }
}
