package com.brilario.clasmanage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey ring with an arc from 12 o'clock, clockwise, covering progress/max of it.
 * Used as the recording clock and as the read/unread ring.
 */
public class CircularProgressBar extends View {
    private int max = 100;
    private int progress;
    private int primaryColor = Color.parseColor("#FFAB13");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Colour of the progress arc.
     */
    public void setPrimaryColor(int color) {
        this.primaryColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float half = stroke / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        // A max of 0 or less draws no arc; progress beyond max draws the full ring.
        if (max > 0 && progress > 0) {
            float sweep = 360f * Math.min(progress, max) / max;
            paint.setColor(primaryColor);
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }
}
