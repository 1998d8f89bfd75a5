package com.brilario.clasmanage.utils;

import android.os.Environment;

/**
 * SD card location.
 */
public class SdcardUtil {
    /**
     * Path of the shared external storage root, where compressed images and the app folder go.
     */
    public static String getPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
