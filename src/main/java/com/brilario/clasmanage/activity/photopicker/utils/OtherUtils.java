package com.brilario.clasmanage.activity.photopicker.utils;

import android.content.Context;

/**
 * Screen measures for the picker grid.
 */
public class OtherUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
