package com.melsatro.huacao.app.api;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every shell answer: {@code {"code":"1000","message":"…","data":…}}
 * ("1" from the news CMS). {@link HttpResultFunction} unwraps it.
 */
public class HttpResult<T> {

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * The data, wrapped so that an empty one can pass through RxJava.
     */
    public HttpData<T> transform() {
        return new HttpData<>(data);
    }
}
