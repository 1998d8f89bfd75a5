package com.melsatro.huacao.app.api;

import com.brilario.clasmanage.network.ServerHost;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Prepares each shell request: asks for JSON, and sends it to the host of the server setting
 * ({@link ServerHost}) when that is set, which also covers the absolute news URLs of
 * {@link BaseService}.
 */
public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder()
                .url(ServerHost.url(request.url()))
                .header("Accept", "application/json")
                .build());
    }
}
