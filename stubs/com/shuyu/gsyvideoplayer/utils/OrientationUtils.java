// Stand-in for GSYVideoPlayer's OrientationUtils, written from the callers.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** While enabled, turns the activity to the way the device is held (portrait or either landscape). */
public class OrientationUtils {
    private final Activity mActivity;
    private final OrientationEventListener mListener;
    private int mRequested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * The player is ignored here, whereas GSYVideoPlayer's OrientationUtils keeps it and acts on
     * that player when the screen turns.
     */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (degrees >= 330 || degrees <= 30) {
                    request(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (degrees >= 240 && degrees <= 300) {
                    request(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (degrees >= 60 && degrees <= 120) {
                    request(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
    }

    private void request(int orientation) {
        if (orientation != mRequested) {
            mRequested = orientation;
            mActivity.setRequestedOrientation(orientation);
        }
    }

    public void setEnable(boolean enable) {
        if (enable) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    public void releaseListener() {
        mListener.disable();
    }
}
