/*
 * Lazily creates one shared Retrofit client that logs full request and response bodies, retries
 * failed connections, and parses JSON with Gson using the "yyyy-MM-dd HH:mm:ss" date pattern. The
 * static field caches the instance, so every call after the first returns the same object.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBuilder {
    private static Retrofit retrofit;

    /**
     * The method is synchronized so that two threads calling it for the first time cannot both see
     * null and build two separate clients.
     */
    public static synchronized Retrofit buildRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//日志,所有的请求响应度看到
            OkHttpClient client = new OkHttpClient.Builder()
                    //设置请求拦截器
                    .addInterceptor(httpLoggingInterceptor)
                    .retryOnConnectionFailure(true)//请求时不成功自动再连接
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.school-app.example"))//设置访问的网络接口
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))//GSON解析工厂
                    .build();

        }
        return retrofit;

    }
}
