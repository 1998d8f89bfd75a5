package com.melsatro.huacao.app.util;

import android.content.Context;

import java.io.File;

/**
 * App storage folders.
 */
public class StorageUtils {

    /**
     * A "temp" folder in the app's cache, created when missing.
     */
    public static File getTempDir(Context context) {
        File dir = new File(context.getCacheDir(), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
