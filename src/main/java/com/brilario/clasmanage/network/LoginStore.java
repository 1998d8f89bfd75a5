package com.brilario.clasmanage.network;

import com.brilario.clasmanage.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services for the account server's paths ({@code houzai/...}: login, verification
 * code, forgotten password, keeping the login alive) on {@link Config#LOGIN_IP}: Gson answers,
 * RxJava2 calls, the header {@code Auth-Token: Config.Token}, and the module's
 * {@link HttpLoggingInterceptor}. Requests go to the host of the server setting
 * ({@link ServerHost}) when it is set.
 */
public class LoginStore {

    private static OkHttpClient client;
    private static Retrofit retrofit;

    public static <T> T createApi(Class<T> service) {
        return retrofit().create(service);
    }

    private static synchronized Retrofit retrofit() {
        String baseUrl = ApiStore.withSlash(ServerHost.url(Config.LOGIN_IP));
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client())
                    .build();
        }
        return retrofit;
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new ServerHost.Rewrite())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // A token passed by the caller's @Header stays; others get Config.Token.
                            if (request.header("Auth-Token") == null) {
                                request = request.newBuilder().header("Auth-Token", Config.Token == null ? "" : Config.Token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new HttpLoggingInterceptor())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
