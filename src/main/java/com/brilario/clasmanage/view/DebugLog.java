package com.brilario.clasmanage.view;

import android.util.Log;

import com.brilario.clasmanage.base.Constants;

/**
 * Debug log that tags each line with the calling class, e.g. "BaseActivity(BaseActivity.java:292)".
 * Nothing is written when Constants.DEBUG is false.
 */
public class DebugLog {

    public static void e(String msg) {
        if (!Constants.DEBUG) {
            return;
        }
        Log.e(callerTag(), String.valueOf(msg));
    }

    /**
     * Element 0 is callerTag itself and 1 is e, so 2 is the code that called e.
     */
    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "DebugLog";
        }
        StackTraceElement caller = trace[2];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1)
                + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
    }
}
