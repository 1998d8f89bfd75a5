/*
 * Encodes recorded PCM audio to MP3 on its own looper thread and writes the result to a file
 * stream. Each periodic AudioRecord notification encodes one chunk from the ring buffer through
 * LameUtil. getHandler blocks until run has built the handler. Sending PROCESS_STOP to that
 * handler drains the rest, flushes the encoder and quits the looper, so the thread ends. After a
 * failed write, further input is still read but dropped.
 */
package com.melsatro.huacao.app.util.mp3;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

public class DataEncodeThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    private static final String TAG = DataEncodeThread.class.getSimpleName();

    public static final int PROCESS_STOP = 1;

    private RingBuffer ringBuffer;
    private byte[] buffer;
    private FileOutputStream os;
    private byte[] mp3Buffer;
    private StopHandler handler;
    /**
     * Counted down once in run after the handler field is assigned, so getHandler cannot return
     * before then unless its wait is interrupted.
     */
    private CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private int bufferSize;
    private boolean writeFailed;

    public DataEncodeThread(RingBuffer ringBuffer, FileOutputStream os, int bufferSize) {
        this.os = os;
        this.ringBuffer = ringBuffer;
        this.bufferSize = bufferSize;
        buffer = new byte[bufferSize];
        // Output room for one chunk: with bufferSize 4096 this is 7200 + 4096 * 2 * 1.25 = 17440
        // bytes, reused for every encode and for the final flush.
        mp3Buffer = new byte[(int) (7200 + buffer.length * 2 * 1.25)];
    }

    @Override
    public void run() {
        // The looper must exist on this thread before the handler is created, so the handler's
        // messages run here; loop then blocks until StopHandler quits it, which ends run.
        Looper.prepare();
        handler = new StopHandler(this);
        handlerInitLatch.countDown();

        Looper.loop();
    }

    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, "Error when waiting handle to init");
        }
        return handler;
    }

    /**
     * True once a write to the file failed; read after the thread has ended.
     */
    public boolean isWriteFailed() {
        return writeFailed;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        processData();
    }

    private int processData() {
        int size = ringBuffer.read(buffer,bufferSize);
        Log.d(TAG, "Read size: " + size);
        if (size > 0) {
            // After a failed write the rest is read and dropped, so the stop loop still ends.
            if (writeFailed) {
                return size;
            }
            // Two bytes make one sample, so an odd size drops its last byte: 4095 bytes give 2047
            // samples.
            short[] samples = new short[size / 2];
            // Samples are little-endian. get fills only samples.length shorts from the start, so
            // only the first size bytes are used.
            ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            // The same array is passed for both channel arguments; the return value is the number
            // of MP3 bytes placed in mp3Buffer.
            int encodedSize = LameUtil.encode(samples, samples, size / 2, mp3Buffer);

            if (encodedSize < 0) {
                Log.e(TAG, "Lame encoded size: " + encodedSize);
            }
            try {
                os.write(mp3Buffer,0,encodedSize);
            } catch (IOException e) {
                writeFailed = true;
                Log.e(TAG,"Unable to write to file", e);
            }
            // Returns bytes consumed, not bytes encoded, so the stop loop keeps going while input
            // remains.
            return size;
        }
        return 0;
    }
    /**
     * Writes the encoder's final frames only when flush returned bytes and no earlier write has
     * failed.
     */
    private void flushAndRelease() {
        final int flushResult = LameUtil.flush(mp3Buffer);
        if (flushResult > 0 && !writeFailed) {
            try {
                os.write(mp3Buffer, 0, flushResult);
            } catch (IOException e) {
                writeFailed = true;
                Log.e(TAG,"Lame flush error");
            }
        }

    }

    static class StopHandler extends Handler {

        /**
         * Weak, so the handler does not keep the thread object reachable.
         */
        WeakReference<DataEncodeThread> encodeThread;

        public StopHandler(DataEncodeThread thread) {
            encodeThread = new WeakReference<>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROCESS_STOP) {
                final DataEncodeThread threadRef = encodeThread.get();

                while (threadRef.processData() > 0);

                // After the drain, pending messages are dropped, the encoder is flushed into the
                // file, and quitting the looper lets run return.
                removeCallbacksAndMessages(null);
                threadRef.flushAndRelease();
                getLooper().quit();
            }
            super.handleMessage(msg);
        }

    }

}
