/*
 * ErrorObserver for uploads; subclasses must also implement the percentage progress callback.
 */
package com.melsatro.huacao.app.api;

import android.app.Activity;

public abstract class UploadObserver<T> extends ErrorObserver<T> {


    protected UploadObserver(Activity activity) {
        super(activity);
    }

    abstract public void onProgress(int percentage);
}
