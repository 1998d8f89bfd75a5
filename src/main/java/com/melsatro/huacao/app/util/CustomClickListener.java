package com.melsatro.huacao.app.util;

import android.view.View;

/**
 * A click listener that tells a single click from a repeat within 1 s of the last handled one.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000L;
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime > MIN_CLICK_INTERVAL) {
            mLastClickTime = now;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
