// Stand-in for GSYVideoPlayer's GSYSampleCallBack, written from the callers.
package com.shuyu.gsyvideoplayer.listener;

/** Player events; every method does nothing unless overridden. */
public class GSYSampleCallBack {
    /** The video at url is ready and playing. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The player left full screen. */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
