/*
 * AppCompat image view that becomes square by handing its width spec to the standard measure as
 * both the width and the height spec.
 */
package com.brilario.clasmanage.adapter.imageselect;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    private String imageBitmap;
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. a grid cell offering an exact width of 300 px yields a 300 x 300 view whatever
        // height spec it was given.
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }
}
