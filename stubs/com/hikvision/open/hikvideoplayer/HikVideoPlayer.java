// Stand-in for the Hikvision open video player SDK's HikVideoPlayer, written from the callers.
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

/** A camera stream player: live view, playback of a time range, sound and voice talk. */
public interface HikVideoPlayer {
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    /** Blocks until the stream answers; false when it cannot start (see getLastError). */
    boolean startRealPlay(String url, HikVideoPlayerCallback callback);

    /** Plays the recording between the two times; false when it cannot start. */
    boolean startPlayback(String url, String startTime, String endTime, HikVideoPlayerCallback callback);

    boolean stopPlay();

    /** Turns the sound of the playing stream on or off; false when nothing plays. */
    boolean enableSound(boolean enable);

    boolean startVoiceTalk(String url, HikVideoPlayerCallback.VoiceTalkCallback callback);

    boolean stopVoiceTalk();

    int getLastError();
}
