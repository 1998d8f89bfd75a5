/*
 * Holds a response value that may be null; isEmpty tests for null and get returns it unchanged.
 */
package com.melsatro.huacao.app.api;

import io.reactivex.annotations.Nullable;

/**
 * 可为空的HTTP响应数据包装
 */

public class HttpData<T> {
    private final T optional;

    public HttpData(@Nullable T optional) {
        this.optional = optional;
    }

    public boolean isEmpty() {
        return optional == null;
    }

    public T get() {
        return optional;
    }

}
