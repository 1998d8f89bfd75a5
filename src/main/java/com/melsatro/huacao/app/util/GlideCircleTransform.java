/*
 * Glide transformation that turns any bitmap into a circle with an optional border ring. transform
 * takes the largest centred square and paints it through a shader clipped to a circle, then
 * strokes the ring on top. Two instances with the same border width and colour count as equal, and
 * they write the same disk cache key, so Glide can reuse cached results between them.
 */
package com.melsatro.huacao.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the centre square of an image into a circle with a border ring of the given width (dp)
 * and colour.
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Identifies this transformation in the disk cache key and the hash; changing it makes earlier
     * cached results miss.
     */
    private static final String ID = "com.melsatro.huacao.app.util.GlideCircleTransform";

    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideCircleTransform(Context context, int borderWidthDp, int borderColor) {
        // Converts dp to pixels once, at construction: 2 dp at density 3 gives a 6 px border.
        mBorderWidth = borderWidthDp * context.getResources().getDisplayMetrics().density;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Side of the largest centred square: a 300x200 image gives size 200, x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // The output is size by size regardless of outWidth and outHeight; the pool may hand back
        // a reused bitmap.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so the centred square lines up with the output's origin; without it
        // the circle would show the top-left corner.
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        if (mBorderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(mBorderWidth);
            borderPaint.setColor(mBorderColor);
            // A stroke is centred on its path, so the radius is cut by half the width to keep the
            // ring inside: size 200 with a 6 px border draws at radius 97, covering 94 to 100.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, borderPaint);
        }
        return result;
    }

    /**
     * Glide matches memory-cache entries through equals and hashCode, so both must use the same
     * fields as the disk key.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        return other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(mBorderWidth) * 17 + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // 8 bytes: 4 for the float width followed by 4 for the int colour.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth).putInt(mBorderColor).array());
    }
}
