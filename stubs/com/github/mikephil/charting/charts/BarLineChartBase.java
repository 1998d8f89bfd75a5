// Stand-in for MPAndroidChart 3.1's chart base, written from the callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.List;

/**
 * A chart with an x axis below and a y axis on the left, drawn plainly: grid lines, axis labels,
 * a legend of the data sets across the top, and the data drawn by the subclass. A tap selects the
 * nearest entry and reports it to the OnChartValueSelectedListener.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final RectF mContent = new RectF();
    private T mData;
    private OnChartValueSelectedListener mListener;
    private float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setColor(Color.DKGRAY);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the chart shows that it has none. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** Where the value (x, y) is drawn, in pixels of this view. */
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        // The axis argument is ignored and the value is always placed on the left axis's range,
        // unlike the library, which maps it through the chosen axis's transformer.
        prepare();
        return new MPPointD(px(x), py(y));
    }

    /** How far the x range reaches beyond the entries (bars need room for their width). */
    protected float xOverhang() {
        return 0f;
    }

    /** Whether the y range always includes 0 (bars grow from it). */
    protected boolean startAtZero() {
        return false;
    }

    protected abstract void drawData(Canvas canvas, T data);

    protected float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    protected float yMin() {
        return mYMin;
    }

    private boolean hasEntries() {
        return mData != null && mData.getBounds() != null;
    }

    private void prepare() {
        float[] b = hasEntries() ? mData.getBounds() : new float[]{0, 1, 0, 1};
        float yLow = startAtZero() ? Math.min(0, b[2]) : b[2];
        float yHigh = startAtZero() ? Math.max(0, b[3]) : b[3];
        mXMin = mXAxis.getAxisMinimum(b[0] - xOverhang());
        mXMax = mXAxis.getAxisMaximum(b[1] + xOverhang());
        // Unlike the library, whose y axis by default leaves 10% of the range free above and below
        // the data, this stub adds no such spacing.
        mYMin = mAxisLeft.getAxisMinimum(yLow);
        mYMax = mAxisLeft.getAxisMaximum(yHigh);
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1;
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
        float text = mTextPaint.getTextSize();
        mContent.set(getPaddingLeft() + 4 * text, getPaddingTop() + 2 * text,
                getWidth() - getPaddingRight() - text, getHeight() - getPaddingBottom() - 2 * text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasEntries()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        prepare();
        float text = mTextPaint.getTextSize();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(Color.LTGRAY);
        // y labels and grid lines
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Labels are spaced evenly over the whole range, not rounded to even intervals as the
        // library computes them.
        int count = Math.max(2, mAxisLeft.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = mYMin + i * (mYMax - mYMin) / (count - 1);
            float y = py(value);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            draw(canvas, mAxisLeft.getValueFormatter().getFormattedValue(value), mContent.left - text / 2, y + text / 3);
        }
        // x labels
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        float shift = mXAxis.isCenterAxisLabelsEnabled() ? step / 2 : 0;
        for (float value = (float) Math.ceil(mXMin / step) * step; value + shift <= mXMax + 1e-3f; value += step) {
            draw(canvas, mXAxis.getValueFormatter().getFormattedValue(value), px(value + shift), mContent.bottom + 1.5f * text);
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        // legend
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // The legend goes across the top here, while the library puts it below the chart by
        // default.
        float x = mContent.left;
        mPaint.setStyle(Paint.Style.FILL);
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, getPaddingTop() + text * 0.2f, x + text, getPaddingTop() + text * 1.2f, mPaint);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x + text * 1.4f, getPaddingTop() + text * 1.1f, mTextPaint);
            x += text * 3 + mTextPaint.measureText(label);
        }
        drawData(canvas, mData);
    }

    private void draw(Canvas canvas, String label, float x, float y) {
        if (label != null) {
            canvas.drawText(label, x, y, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger selects. By default the library also drags and pinch-zooms, and
        // tapping the highlighted entry again reports nothing selected, which this stub does not
        // do.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            select(event.getX(), event.getY());
        }
        return true;
    }

    /** Reports the entry nearest to the tap, if it lies within a finger's width. */
    private void select(float x, float y) {
        if (mListener == null) {
            return;
        }
        Entry nearest = null;
        double best = 24 * mDensity;
        if (hasEntries()) {
            prepare();
            List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
            for (DataSet<? extends Entry> set : sets) {
                for (Entry e : set.getEntries()) {
                    double distance = Math.hypot(px(e.getX()) - x, (py(e.getY()) - y) / 4);
                    if (distance < best) {
                        best = distance;
                        nearest = e;
                    }
                }
            }
        }
        if (nearest == null) {
            mListener.onNothingSelected();
        } else {
            mListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY()));
        }
    }
}
