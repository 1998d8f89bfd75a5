package com.brilario.clasmanage.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DpToPx {
    /**
     * Pixels for dpValue on this screen, rounded; e.g. 40 dp at density 3 gives 120.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
