/*
 * Draws an image span centred vertically on its line. getSize reports the drawable's right edge as
 * its width and sets the line metrics around the drawable's midpoint, while draw shifts the canvas
 * so the drawable sits between the line's top and bottom.
 */
package com.melsatro.huacao.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class UrImageSpan extends ImageSpan {
    public UrImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public UrImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public UrImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // With a font top of -30 and bottom of 10 (height 40) and a 48 px drawable: top =
                // 24 - 10 = 14 and bottom = 24 + 10 = 34, so ascent is -34 and descent is 14.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        } catch (Exception e) {
            return 20;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            canvas.save();
            // For a line top of 0, a bottom of 60 and a drawable bottom of 48: (60 - 0 - 48) / 2 +
            // 0 = 6, leaving 6 px above and below.
            int transY = (bottom - top - rect.bottom);
            transY = (transY / 2) + top;
            canvas.translate(x, transY);
            d.draw(canvas);

            canvas.restore();
        } catch (Exception e) {

        }
    }
}
