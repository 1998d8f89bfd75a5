package com.brilario.clasmanage.network;

import com.brilario.clasmanage.Config;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * What the module does when an answer says its login has lapsed (code 401).
 */
public class ApiError {

    private static final String TAG = "ApiError";

    /**
     * Asks the account server to keep the login alive
     * ({@code houzai/authuser/keepAliveLoginStatus} with {@code Auth-Token: Config.Token}) and
     * puts the token it answers with into {@link Config#Token}, unless the token changed in the
     * meantime. Runs in the background; the caller goes on at once.
     */
    public static void refreshToken() {
        final String oldToken = Config.Token == null ? "" : Config.Token;
        Request request = new Request.Builder()
                .url(ServerHost.url(ApiStore.withSlash(Config.LOGIN_IP)) + "houzai/authuser/keepAliveLoginStatus")
                .header("Auth-Token", oldToken)
                .build();
        LoginStore.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogMessageUtil.logE(TAG, "keepAliveLoginStatus failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        AppLogMessageUtil.logE(TAG, "keepAliveLoginStatus answered " + response.code() + ": " + text);
                        return;
                    }
                    String token = tokenOf(text);
                    synchronized (ApiError.class) {
                        if (token != null && oldToken.equals(Config.Token == null ? "" : Config.Token)) {
                            Config.Token = token;
                        }
                    }
                } catch (RuntimeException e) {
                    AppLogMessageUtil.logE(TAG, "keepAliveLoginStatus answer unreadable: " + e);
                }
            }
        });
    }

    /**
     * The token of a keepAliveLoginStatus answer: {@code {"code":1000,"data":{"token":"…"}}}, or
     * null when the answer is no success.
     */
    private static String tokenOf(String json) {
        JsonElement root = new JsonParser().parse(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        if (!object.has("code") || !"1000".equals(object.get("code").getAsString())) {
            return null;
        }
        JsonElement data = object.get("data");
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("token")) {
            return null;
        }
        return data.getAsJsonObject().get("token").getAsString();
    }
}
