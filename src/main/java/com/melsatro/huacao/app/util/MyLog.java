/*
 * Static pass-throughs, so callers log debug and error lines with their own tag unchanged.
 */
package com.melsatro.huacao.app.util;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class MyLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
