// Stand-in for GSYVideoPlayer's LockClickListener, written from the callers.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/** The full-screen lock button was pressed; lock is its new state. */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
