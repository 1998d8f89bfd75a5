/*
 * Streams a file to OkHttp as an upload body and reports how far the send has got, as a whole
 * percentage, to an optional observer. The media type is guessed from the file name and the length
 * comes from the file on disk. writeTo copies the file to OkHttp's sink in chunks and recomputes
 * the percentage after each chunk. Because the byte count only grows, the percentage never goes
 * down, and the observer hears each value at most once per write.
 */
package com.melsatro.huacao.app.api;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file as a request body that tells its {@link UploadObserver} how much of it has been sent,
 * as a percentage (called from OkHttp's writing thread).
 */
public class UploadFileRequestBody extends RequestBody {

    /**
     * Upper bound on bytes pulled from the file per loop pass, so progress is recomputed at most
     * once per 8192 bytes.
     */
    private static final int SEGMENT = 8192;

    private final File mFile;
    private final UploadObserver<?> mObserver;

    public UploadFileRequestBody(File file, UploadObserver<?> observer) {
        mFile = file;
        mObserver = observer;
    }

    @Override
    public MediaType contentType() {
        // Guessed from the name's extension; an unknown extension gives null, which falls back to
        // the generic binary type.
        String type = URLConnection.guessContentTypeFromName(mFile.getName());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    @Override
    public long contentLength() {
        // File.length() is 0 for a missing file, which makes writeTo report 100 without dividing
        // by zero.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        // -1 is never a computed percentage, so the first chunk always reports.
        int lastPercent = -1;
        try (Source source = Okio.source(mFile)) {
            Buffer buffer = new Buffer();
            long read;
            while ((read = source.read(buffer, SEGMENT)) != -1) {
                sink.write(buffer, read);
                written += read;
                // Multiplying before dividing keeps precision: with 20000 bytes total, 8192
                // written gives 40, 16384 gives 81 and 20000 gives 100.
                int percent = total > 0 ? (int) (written * 100 / total) : 100;
                if (percent != lastPercent && mObserver != null) {
                    lastPercent = percent;
                    mObserver.onProgress(percent);
                }
            }
        }
    }
}
