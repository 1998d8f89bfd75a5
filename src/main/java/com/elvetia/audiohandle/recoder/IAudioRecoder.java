/*
 * Operations a recorder exposes: lifecycle controls, listener and data setters, and putERR for
 * reporting errors.
 */
package com.elvetia.audiohandle.recoder;

/**
 * 录音机的各种操作
 */
public interface IAudioRecoder {
    void start();
    void stop();
    void cancel();
    void destroy();

    void setAudioRecoderListener(AudioRecoderListener audioRecoderListener);
    void setAudioData(AudioRecoderData audioRecoderData);

    void putERR(Exception e,String errorInfo);
}
