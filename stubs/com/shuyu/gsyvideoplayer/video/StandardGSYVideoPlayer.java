// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, written from the callers. Video decoding
// is not part of this build: the view keeps its URL and play state and shows the URL; it draws
// no video.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/** A player view: startPlayLogic plays the URL set by the option builder; pause, resume and release move its state. */
public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private final ImageView mBackButton;
    private final TextView mTitle;
    private String mUrl;
    private GSYSampleCallBack mCallBack;
    private int mState = STATE_IDLE;
    private boolean mFullScreen;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setUp(String url) {
        mUrl = url;
        mState = STATE_IDLE;
        mTitle.setText(url);
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mCallBack = callBack;
    }

    public String getUrl() {
        return mUrl;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /** Plays the URL; an empty URL leaves the player idle. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        mState = STATE_PLAYING;
        if (mCallBack != null) {
            mCallBack.onPrepared(mUrl);
        }
    }

    public boolean isInPlayingState() {
        return mState == STATE_PLAYING || mState == STATE_PAUSED;
    }

    /** The player that is on screen: this one, as it has no separate full-screen copy. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public void onVideoPause() {
        if (mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
        }
    }

    public void onVideoResume(boolean seek) {
        if (mState == STATE_PAUSED) {
            mState = STATE_PLAYING;
        }
    }

    public void release() {
        mState = STATE_IDLE;
    }

    /** Landscape counts as full screen; turning back to portrait reports onQuitFullscreen. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        boolean fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mFullScreen && !fullScreen && mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl);
        }
        mFullScreen = fullScreen;
    }
}
