// Stand-in for the Hikvision open video player SDK's HikVideoPlayerCallback, written from the callers.
package com.hikvision.open.hikvideoplayer;

/** Status of a play or playback request, reported by the player. */
public interface HikVideoPlayerCallback {

    enum Status {
        SUCCESS, FAILED, EXCEPTION
    }

    void onPlayerStatus(Status status, int errorCode);

    /** Status of a voice talk request. */
    interface VoiceTalkCallback {
        void onTalkStatus(Status status, int errorCode);
    }
}
