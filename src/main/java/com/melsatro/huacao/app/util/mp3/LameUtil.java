/*
 * Java front to the native mp3lame library, loaded once by the static block when the class is
 * first used, before any native method runs.
 */
package com.melsatro.huacao.app.util.mp3;

public class LameUtil {
    static {
        System.loadLibrary("mp3lame");
    }

    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        // Defaults quality to 7.
        init(inSampleRate,outChannel,outSampleRate,outBitrate,7);
    }
    public static native void init(int inSampleRate, int outChannel, int outSampleRate,
                                   int outBitrate, int quality);

    public static native int encode(short[] buffleft, short[] buffright, int sample, byte[] mp3buff);

    public static native int flush(byte[] mp3buf);

    public static native void close();

}
