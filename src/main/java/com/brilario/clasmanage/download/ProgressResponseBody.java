/*
 * Wraps an OkHttp response body so that each read from its source reports the running byte total
 * to a listener, along with the URL given at construction; a null listener turns reporting off.
 * The content type and length pass straight through to the wrapped body.
 */
package com.brilario.clasmanage.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and reports every read to a ProgressListener, keyed by the request URL.
 */
public class ProgressResponseBody extends ResponseBody {
    private final String url;
    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody, ProgressListener progressListener) {
        this.url = url;
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The counting source is created once and then reused. Each wrap keeps its own byte
        // counter, so wrapping a second time would restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns -1 at the end of the body.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    // Called on every read, including the last. Reads of 8192 bytes, then 100,
                    // then -1 report 8192, 8292 and 8292, the last with done true. The length
                    // comes from the wrapped body, which OkHttp gives as -1 when it is unknown.
                    progressListener.update(url, totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
