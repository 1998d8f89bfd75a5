/*
 * Every overload resolves its text, then reaches the private show, which builds a Toast on the
 * application instance. The Safe variants route through one shared main-looper Handler instead of
 * calling show directly.
 */
package com.melsatro.huacao.app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.melsatro.huacao.app.App;

/**
 * Toasts with the application context. The show* methods must run on the main thread; the
 * show*Safe methods may be called from any thread and post to the main looper.
 */
public class ToastUtil {

    /**
     * Built at class load and bound to the main looper, so runnables posted from any thread run
     * there in post order.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showShort(@StringRes int resId) {
        show(App.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(@StringRes int resId) {
        show(App.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * The string resource is looked up on the calling thread; only building and showing the toast
     * waits for the main thread.
     */
    public static void showShortSafe(@StringRes int resId) {
        showSafe(App.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortSafe(CharSequence text) {
        showSafe(text, Toast.LENGTH_SHORT);
    }

    public static void showLongSafe(@StringRes int resId) {
        showSafe(App.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLongSafe(CharSequence text) {
        showSafe(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        Toast.makeText(App.getInstance(), text, duration).show();
    }

    private static void showSafe(final CharSequence text, final int duration) {
        // text and duration are final so the anonymous Runnable can capture them until the main
        // looper runs it.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                show(text, duration);
            }
        });
    }
}
