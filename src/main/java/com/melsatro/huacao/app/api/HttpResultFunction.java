/*
 * Unwraps each server reply. A reply whose code equals either accepted success code yields its
 * transformed HttpData. A null reply, or any other code, becomes an APIException carrying the
 * reply's code and message.
 */
package com.melsatro.huacao.app.api;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class HttpResultFunction<T> implements Function<HttpResult<T>, HttpData<T>> {
    @Override
    public HttpData<T> apply(@NonNull HttpResult<T> tHttpResult) {

        if (null == tHttpResult) {
            throw new APIException(APIConstants.CODE_ERROR_API, "");
        }

        if (APIConstants.CODE_SUCCESS.equals(tHttpResult.getCode()) || APIConstants.CODE_SUCCESS_NEWS.equals(tHttpResult.getCode())) {

            return tHttpResult.transform();
        } else {
            throw new APIException(tHttpResult.getCode(), tHttpResult.getMessage());
        }
    }
}
