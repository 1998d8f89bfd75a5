// Stand-in for the Hikvision open video player SDK's HikVideoPlayerFactory, written from the callers.
// The camera platform is not part of this build: the player decodes nothing and draws no video.
// It answers from what it is asked to play: an rtsp/rtmp/http(s) URL starts (true returned and,
// for live view and playback, SUCCESS through the callback); anything else fails (false returned,
// getLastError set), which the callers report as FAILED.
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

public final class HikVideoPlayerFactory {
    /** getLastError after a request whose URL is not a stream URL. */
    public static final int ERROR_BAD_URL = 0x0100_0001;
    /** getLastError after a request that needs a playing stream. */
    public static final int ERROR_NOT_PLAYING = 0x0100_0002;

    private HikVideoPlayerFactory() {
    }

    public static HikVideoPlayer provideHikVideoPlayer() {
        return new StandInPlayer();
    }

    private static final class StandInPlayer implements HikVideoPlayer {
        private volatile boolean mPlaying;
        private volatile boolean mTalking;
        private volatile int mLastError;

        @Override
        public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
            // No video is drawn, so the surface is not used.
        }

        private boolean start(String url) {
            boolean ok = url != null && url.matches("(?i)(rtsp|rtmp|https?)://.+");
            mLastError = ok ? 0 : ERROR_BAD_URL;
            return ok;
        }

        @Override
        public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
            return startPlayback(url, null, null, callback);
        }

        @Override
        public boolean startPlayback(String url, String startTime, String endTime, HikVideoPlayerCallback callback) {
            if (!start(url)) {
                return false;
            }
            mPlaying = true;
            if (callback != null) {
                callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0);
            }
            return true;
        }

        @Override
        public boolean stopPlay() {
            boolean wasPlaying = mPlaying;
            mPlaying = false;
            return wasPlaying;
        }

        @Override
        public boolean enableSound(boolean enable) {
            mLastError = mPlaying ? 0 : ERROR_NOT_PLAYING;
            return mPlaying;
        }

        @Override
        public boolean startVoiceTalk(String url, HikVideoPlayerCallback.VoiceTalkCallback callback) {
            if (!start(url)) {
                return false;
            }
            // The callers take the returned value as the talk's outcome; the callback would only
            // carry later changes, and a stand-in talk has none.
            mTalking = true;
            return true;
        }

        @Override
        public boolean stopVoiceTalk() {
            boolean wasTalking = mTalking;
            mTalking = false;
            return wasTalking;
        }

        @Override
        public int getLastError() {
            return mLastError;
        }
    }
}
