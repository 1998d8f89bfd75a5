/*
 * Image view that always measures itself as a square sized for a three-column grid, ignoring the
 * measure specs its parent passes in.
 */
package com.brilario.clasmanage.activity.photopicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilario.clasmanage.activity.photopicker.utils.OtherUtils;

public class SquareImageView extends ImageView{
    int mWidth;
    Context mContext;

    public SquareImageView(Context context) {
        this(context,null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The side length is fixed once here, e.g. if the two helpers return 1080 and 12 pixels, each
     * side is (1080 - 12) / 3 = 356 px.
     */
    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        // Three images per row
        mWidth = (OtherUtils.getWidthInPx(mContext) - OtherUtils.dip2px(mContext, 4)) / 3;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth,mWidth);
    }
}
