package com.brilario.clasmanage.utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a LineChart: each series is a list of y values drawn at the matching x values.
 */
public class LineChartManager {
    private final LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    /**
     * Shows one series, replacing what the chart showed.
     */
    public void showLineChart(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color) {
        LineData data = new LineData();
        data.addDataSet(createSet(xAxisValues, yAxisValues, label, color));
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * Shows several series at once: yAxisValues.get(i) is drawn with labels.get(i) and
     * colours.get(i).
     */
    public void showLineChart(List<Float> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colours) {
        LineData data = new LineData();
        for (int i = 0; i < yAxisValues.size(); i++) {
            data.addDataSet(createSet(xAxisValues, yAxisValues.get(i), labels.get(i), colours.get(i)));
        }
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * Replaces the chart's data with this one series.
     */
    public void update(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color) {
        showLineChart(xAxisValues, yAxisValues, label, color);
    }

    /**
     * Sets the left axis range from the two bounds (in either order) with labelCount labels.
     */
    public void setYAxis(float first, float last, int labelCount) {
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinimum(Math.min(first, last));
        leftAxis.setAxisMaximum(Math.max(first, last));
        leftAxis.setLabelCount(labelCount, true);
        lineChart.invalidate();
    }

    /**
     * Points (x, y) for the first min(sizes) values; a null series gives no points.
     */
    private LineDataSet createSet(List<Float> xValues, List<Float> yValues, String label, int color) {
        List<Entry> entries = new ArrayList<>();
        if (yValues != null) {
            int count = Math.min(xValues.size(), yValues.size());
            for (int i = 0; i < count; i++) {
                entries.add(new Entry(xValues.get(i), yValues.get(i)));
            }
        }
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        set.setCircleColor(color);
        return set;
    }
}
