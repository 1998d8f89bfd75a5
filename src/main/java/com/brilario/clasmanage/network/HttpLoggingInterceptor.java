/*
 * OkHttp interceptor that logs each outgoing request and, for responses other than 401, the
 * response code and body before passing the response on. A 401 triggers a blocking call to a token
 * endpoint through a separate Retrofit client. Any token returned is stored in the shared static
 * Config.Token. The request is then replayed once with that value in the token header, and the
 * replayed response is returned without logging.
 */
package com.brilario.clasmanage.network;

import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.entity.keepAliveLoginStatus;
import com.brilario.clasmanage.view.DebugLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpLoggingInterceptor implements Interceptor {
    /**
     * Fallback charset used when a body declares none.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody requestBody = request.body();
        String body = null;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // Copies the request body into a separate buffer so it can be logged as text.
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Gives the declared charset, or UTF-8 when the content type names none.
                charset = contentType.charset(UTF8);
            }
            body = buffer.readString(charset);
        }

        AppLogMessageUtil.logE("jxy", "发送请求: method："
                + request.method() + "\nurl：" + request.url() + "\n请求头：" + headersForLog(request.headers())
                + "\n请求参数: " + body);

        Response response = chain.proceed(request);
        if (response.code()==401){
            DebugLog.e("401请求==="+response.toString());
            // The refresh runs synchronously on this thread, so any new token is already in
            // Config.Token when the next line reads it.
            getNewToken();
            Request newRequest= request.newBuilder().header("token", Config.Token).build();//增加头部信息
            // Closes the 401 response before the chain proceeds a second time, so its connection
            // is released.
            response.body().close();
            //然后重新请求网络
            return chain.proceed(newRequest);
        }else {
            return doProceed(chain,request,response,body);
        }
    }

    private String headersForLog(Headers headers) {
        // A request with no token header is logged as is. Otherwise set replaces only the token
        // value with asterisks and keeps the other headers.
        if (headers.get("token") == null) {
            return headers.toString();
        }
        return headers.newBuilder().set("token", "***").build().toString();
    }

    private Response doProceed(Chain chain, Request request, Response response,String requestBodyStr) throws IOException {
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE buffers the whole body inside the source without consuming it.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // Reading a clone leaves the original buffer intact, so the caller still reads the full
        // body from the returned response.
        String responseBodyStr = buffer.clone().readString(charset);
        AppLogMessageUtil.logE("jxy", "收到响应: code:" + response.code()
                + "\n请求url：" + response.request().url() + "\n请求body："+requestBodyStr+"\nResponse: " + responseBodyStr);
        return response;
    }

    private String getNewToken() throws IOException {
        DebugLog.e("401请求刷token1===");
        // 通过一个特定的接口获取新的token，此处要用到同步的retrofit请求
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerHost.url("http://api.classroom-service.example")).addConverterFactory(GsonConverterFactory.create()).build();
        DebugLog.e("401请求刷tokenurl==="+ServerHost.url("http://api.classroom-service.example")+"hou"+"zai/authuser/keepAliveLoginStatus");
        ApiService service = retrofit.create(ApiService.class);
        // execute() blocks until the endpoint answers; the current token is sent to get a new one.
        retrofit2.Response<keepAliveLoginStatus>tokenResponse = service.getToken(Config.Token).execute();
        DebugLog.e("401请求刷token2==="+tokenResponse.code());
        DebugLog.e("401请求刷token3==="+tokenResponse.toString());
        // If the body or its data is missing, Config.Token keeps its old value and the retry uses
        // the old token.
        if (tokenResponse.body() != null && tokenResponse.body().getData() != null) {
            Config.Token = tokenResponse.body().getData().getToken();
        }
        return tokenResponse.toString();
    }
}
