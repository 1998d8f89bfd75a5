/*
 * Callback with a single method, given a URL, the bytes read, the total length and a done flag.
 */
package com.brilario.clasmanage.download;

public interface ProgressListener {
    void update(String url, long bytesRead, long contentLength, boolean done);
}
