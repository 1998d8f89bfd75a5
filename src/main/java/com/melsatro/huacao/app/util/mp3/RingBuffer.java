package com.melsatro.huacao.app.util.mp3;

/**
 * A fixed-size byte ring between the recording thread (write) and the encoding thread (read).
 */
public class RingBuffer {

    private final byte[] mBuffer;
    private int mReadPos = 0;
    private int mWritePos = 0;
    private int mSize = 0;

    public RingBuffer(int capacity) {
        mBuffer = new byte[capacity];
    }

    /**
     * Copies up to count bytes from buf; bytes that do not fit in the free space are dropped.
     * Returns the number stored.
     */
    public synchronized int write(byte[] buf, int count) {
        int n = Math.min(count, mBuffer.length - mSize);
        for (int i = 0; i < n; i++) {
            mBuffer[mWritePos] = buf[i];
            mWritePos = (mWritePos + 1) % mBuffer.length;
        }
        mSize += n;
        return n;
    }

    /**
     * Moves up to count bytes into buf, oldest first. Returns the number read, 0 when empty.
     */
    public synchronized int read(byte[] buf, int count) {
        int n = Math.min(count, mSize);
        for (int i = 0; i < n; i++) {
            buf[i] = mBuffer[mReadPos];
            mReadPos = (mReadPos + 1) % mBuffer.length;
        }
        mSize -= n;
        return n;
    }
}
