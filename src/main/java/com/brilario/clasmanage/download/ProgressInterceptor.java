/*
 * OkHttp interceptor that lets the request run first, then swaps the response body for a
 * `ProgressResponseBody`. That body is built from the request URL as a string, the original body
 * and the listener given to the constructor.
 */
package com.brilario.clasmanage.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class ProgressInterceptor implements Interceptor {
    private ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // `newBuilder` keeps the status and headers of the original response; only the body is
        // replaced.
        return originalResponse.newBuilder().body(new ProgressResponseBody(chain.request().url().url().toString(), originalResponse.body(), progressListener)).build();
    }
}
