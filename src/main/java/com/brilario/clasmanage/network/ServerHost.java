package com.brilario.clasmanage.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that says which server the app talks to.
 * <p>
 * Unset (the default), every URL the code names is used as written. Set, every host the code
 * names (API base URLs, upload hosts, news URLs, web pages) is replaced by the one base URL
 * given here, e.g. {@code http://127.0.0.1:8080}; paths and queries stay as they are.
 * <p>
 * The value is the Java system property {@value #PROPERTY}, so it can be given on the command
 * line ({@code -Dapp.server.url=http://127.0.0.1:8080}) or set by a test with {@link #set}.
 * It is read at each use: URLs built per request follow a change at once.
 */
public final class ServerHost {

    public static final String PROPERTY = "app.server.url";

    private ServerHost() {
    }

    /**
     * The base URL every host is pointed at ("scheme://host[:port]", no trailing slash), or null
     * when the setting is unset.
     */
    public static String get() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Sets the base URL every host is pointed at; null clears the setting.
     */
    public static void set(String baseUrl) {
        if (baseUrl == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, baseUrl);
        }
    }

    /**
     * Returns the code's URL with its scheme and host replaced by the setting, or unchanged when
     * the setting is unset. "http://api.example/a/b?c=1" becomes "http://127.0.0.1:8080/a/b?c=1".
     */
    public static String url(String codeUrl) {
        String base = get();
        if (base == null || codeUrl == null) {
            return codeUrl;
        }
        int schemeEnd = codeUrl.indexOf("://");
        if (schemeEnd < 0) {
            return codeUrl;
        }
        int hostEnd = codeUrl.length();
        for (int i = schemeEnd + 3; i < codeUrl.length(); i++) {
            char c = codeUrl.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                hostEnd = i;
                break;
            }
        }
        return base + codeUrl.substring(hostEnd);
    }

    /**
     * The request URL with its scheme, host and port replaced by the setting's, or unchanged when
     * the setting is unset. A setting that is no http(s) URL fails the request rather than let it
     * reach the code's own host.
     */
    public static HttpUrl url(HttpUrl codeUrl) throws IOException {
        String base = get();
        if (base == null) {
            return codeUrl;
        }
        HttpUrl target = HttpUrl.parse(base);
        if (target == null) {
            throw new IOException(PROPERTY + " is not an http(s) URL: " + base);
        }
        return codeUrl.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
    }

    /**
     * OkHttp interceptor that sends each request to the setting's host ({@link #url(HttpUrl)}).
     * It covers URLs that can't pass through {@link #url(String)}, such as absolute URLs in
     * Retrofit annotations. With the setting unset it changes nothing.
     */
    public static final class Rewrite implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(url(request.url())).build());
        }
    }
}
