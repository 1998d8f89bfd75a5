package com.brilario.clasmanage.network;

import android.util.Log;

/**
 * Writes network log messages. Logcat cuts a line at about 4000 characters, so a long message
 * (a whole request or response body) is written in pieces under the same tag.
 */
public class AppLogMessageUtil {

    private static final int PIECE = 3000;

    public static void logE(String tag, String message) {
        if (message == null) {
            Log.e(tag, "null");
            return;
        }
        for (int start = 0; start < message.length(); start += PIECE) {
            Log.e(tag, message.substring(start, Math.min(message.length(), start + PIECE)));
        }
        if (message.isEmpty()) {
            Log.e(tag, message);
        }
    }
}
