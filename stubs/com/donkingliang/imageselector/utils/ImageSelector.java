// Stand-in for donkingliang ImageSelector's ImageSelector, written from the callers.
package com.donkingliang.imageselector.utils;

import android.content.Context;

public class ImageSelector {
    /**
     * The library warms its own picker's image cache here. The code opens no picker of this
     * library (its pickers are PictureSelector and Matisse), so there is nothing to warm.
     */
    public static void preload(Context context) {
    }
}
