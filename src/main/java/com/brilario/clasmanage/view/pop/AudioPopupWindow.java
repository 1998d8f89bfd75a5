package com.brilario.clasmanage.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

/**
 * 音频播放弹窗
 * A bottom sheet that plays an audio URL with MediaPlayer: the name, play/pause, a seek bar with
 * the time, and a close button. Closing it stops the sound; destroy() also frees the player.
 */
public class AudioPopupWindow extends PopupWindow {
    private static final int PROGRESS_INTERVAL = 500;

    private final Activity mActivity;
    private final TextView mNameText;
    private final TextView mPlayButton;
    private final SeekBar mSeekBar;
    private final TextView mTimeText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public AudioPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        int padding = dp(16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        mNameText = new TextView(activity);
        mNameText.setTextColor(Color.parseColor("#232323"));
        mNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mNameText.setSingleLine(true);
        root.addView(mNameText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout controls = new LinearLayout(activity);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        controls.setPadding(0, padding, 0, padding);

        mPlayButton = new TextView(activity);
        mPlayButton.setText("播放");
        mPlayButton.setTextColor(Color.parseColor("#ffab13"));
        mPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mPlayButton.setPadding(0, 0, padding, 0);
        controls.addView(mPlayButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSeekBar = new SeekBar(activity);
        controls.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mTimeText = new TextView(activity);
        mTimeText.setText(formatTime(0) + "/" + formatTime(0));
        mTimeText.setTextColor(Color.parseColor("#999999"));
        mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeText.setPadding(padding, 0, 0, 0);
        controls.addView(mTimeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(controls, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView closeButton = new TextView(activity);
        closeButton.setText("关闭");
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(Color.parseColor("#232323"));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeButton.setPadding(0, padding / 2, 0, 0);
        root.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPrepared && mMediaPlayer != null) {
                    mMediaPlayer.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Shows the sheet at the bottom of the activity and plays url from the start.
     */
    public void start(String url, String name) {
        mNameText.setText(name);
        if (!isShowing() && !mActivity.isFinishing()) {
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        play(url);
    }

    private void play(String url) {
        releasePlayer();
        mPrepared = false;
        mPlayButton.setText("加载中");
        mSeekBar.setProgress(0);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mSeekBar.setMax(Math.max(mp.getDuration(), 0));
                mp.start();
                mPlayButton.setText("暂停");
                mHandler.removeCallbacks(mProgressRunnable);
                mHandler.post(mProgressRunnable);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mProgressRunnable);
                mPlayButton.setText("播放");
                mSeekBar.setProgress(mSeekBar.getMax());
                updateTime(mSeekBar.getMax());
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayFailed();
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onPlayFailed();
        }
    }

    private void togglePlay() {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mProgressRunnable);
            mPlayButton.setText("播放");
        } else {
            mMediaPlayer.start();
            mPlayButton.setText("暂停");
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
        }
    }

    private void onPlayFailed() {
        mPrepared = false;
        mHandler.removeCallbacks(mProgressRunnable);
        mPlayButton.setText("播放");
        Toast.makeText(mActivity, "播放失败", Toast.LENGTH_SHORT).show();
    }

    private void updateProgress() {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        int position = mMediaPlayer.getCurrentPosition();
        mSeekBar.setProgress(position);
        updateTime(position);
    }

    private void updateTime(int position) {
        mTimeText.setText(formatTime(position) + "/" + formatTime(mSeekBar.getMax()));
    }

    private static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    /**
     * Closing the sheet stops the sound.
     */
    @Override
    public void dismiss() {
        releasePlayer();
        mPlayButton.setText("播放");
        super.dismiss();
    }

    /**
     * Frees the player; called from the activity's onDestroy.
     */
    public void destroy() {
        if (isShowing()) {
            dismiss();
        } else {
            releasePlayer();
        }
    }
}
