/*
 * Callbacks a recorder reports through: start, sound level, cancel, failure, and stop with data.
 */
package com.elvetia.audiohandle.recoder;

/**
 * 录音时的各种状态
 */
public interface AudioRecoderListener {
    void onStart();
    void onSoundSize(int SoundSize);
    void onCancel();
    void onFail(Exception e,String errorInfo);
    void onStop(AudioRecoderData audioRecoderDate);
}
