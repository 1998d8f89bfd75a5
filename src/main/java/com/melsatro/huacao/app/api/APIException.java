/*
 * Carries a server status code and a message as an unchecked exception, so an API-level failure
 * can travel down a stream's error path; an empty message is replaced by a default text.
 */
package com.melsatro.huacao.app.api;

import android.text.TextUtils;

/**
 * API返回的错误
 */

public class APIException extends RuntimeException {
    private String code;//API的提示码(不一定是错误码)

    APIException(String code, String message) {
        this(getApiExceptionMessage(code, message));
        this.code = code;
    }

    private APIException(String detailMessage) {
        super(detailMessage);
    }

    public String getCode() {
        return code;
    }

    /**
     * 根据Code获取错误信息
     */
    private static String getApiExceptionMessage(String code, String message) {
        // Only a default branch exists, so every code is handled alike; a null code would throw
        // NullPointerException on this String switch.
        switch (code) {
            default:
                message = TextUtils.isEmpty(message) ? "未知错误" : message;
                break;
        }
        return message;
    }
}
