/*
 * Base RxJava observer for API calls that turns failures into user-facing toasts. onNext passes
 * each value to the subclass's onSuccess and sends any exception it throws into onError. onError
 * maps the exception type to a message, shows it unless toasts are off, and then calls onFailed.
 * An APIException with the login-expired code triggers App.reLogin instead. The Disposable from
 * onSubscribe is kept so the caller can cancel the request.
 */
package com.melsatro.huacao.app.api;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.melsatro.huacao.app.App;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 在Activity或Fragment中监听错误处理
 * 可继承此类自定义请求后处理接口
 */
public abstract class ErrorObserver<T> implements Observer<T> {
    /**
     * Null until onSubscribe runs.
     */
    private Disposable mDisposable;
    private boolean mIsShowToast = true;//是否弹Toast显示错误信息

    /**
     * get() returns null once the activity has been collected, and that null is passed to reLogin
     * unchanged.
     */
    private WeakReference<Activity> mWeakActivity;//弱引用，避免内存泄漏

    public ErrorObserver(Activity activity, boolean isShowToast) {
        mWeakActivity = new WeakReference<>(activity);
        mIsShowToast = isShowToast;
    }

    public ErrorObserver(Activity activity) {
        this(activity, true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        onStart(d);
    }

    /**
     * 开始请求
     */
    public void onStart(Disposable d) {
    }

    /**
     * Checks run from transport errors to JSON parse errors to API errors, and each toast is shown
     * only when mIsShowToast is true.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            if (mIsShowToast) {
                ToastUtil.showLongSafe(R.string.http_exception);
            }
        } else if (e instanceof SocketTimeoutException) {
            if (mIsShowToast) {
                ToastUtil.showLongSafe(R.string.connect_server_timeout);
            }
        } else if (e instanceof ConnectException) {
            if (mIsShowToast) {
                ToastUtil.showLongSafe(R.string.connect_server_fail);
            }
        } else if (e instanceof UnknownHostException) {
            if (mIsShowToast) {
                ToastUtil.showLongSafe(R.string.invalid_network);
            }
        }  else if (e instanceof JsonSyntaxException || e instanceof MalformedJsonException) {
            if (mIsShowToast) {
                ToastUtil.showLongSafe(R.string.error_json_parse);
            }
        }else {//API的错误
            if (e instanceof APIException) {
                if (APIConstants.CODE_LOGIN_OVERDUE.equals(((APIException) e).getCode())) {
                    // On an expired login the message toast is shown even when mIsShowToast is
                    // false.
                    App.getInstance().reLogin(mWeakActivity.get());//重新登录
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtil.showLongSafe(e.getMessage());
                    }
                } else {
                    if (mIsShowToast){
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            ToastUtil.showLongSafe(e.getMessage());
                        }
                    }
                }
            } else {
                if (mIsShowToast) {
                    ToastUtil.showLongSafe(R.string.error_api);
                }
            }
        }
        // Called for every error type, after any toast.
        onFailed(e);
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Exception e) {
            // An exception thrown by onSuccess goes through the same path; a NullPointerException,
            // for example, shows the error_api toast and then reaches onFailed.
            onError(e);
        }
    }

    public abstract void onSuccess(T t);

    /**
     * 请求失败
     */
    public void onFailed(Throwable e) {
    }

    /**
     * Nothing to do on completion, since results are handled in onSuccess.
     */
    @Override
    public void onComplete() {

    }

    /**
     * 获取Disposable，可用于取消请求
     */
    public Disposable getDisposable() {
        return mDisposable;
    }
}
