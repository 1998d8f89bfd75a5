package com.melsatro.huacao.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brilario.clasmanage.base.MyApplication;
import com.melsatro.huacao.app.activity.LoginActivity;
import com.melsatro.huacao.app.util.UserUtil;

/**
 * The application class. The SDK set-up that MyApplication.onCreate holds (crash reports, push,
 * dialog style, X5) is not run at process start: the start page runs it through initDelay(), once
 * per process.
 */
public class App extends MyApplication {

    private static App sInstance;

    /**
     * Kept in memory only, so the start page shows once per process.
     */
    private boolean mHasShowStartPage = false;
    private boolean mIsInitDelay = false;

    public static App getInstance() {
        return sInstance;
    }

    /**
     * MyApplication.onCreate is left to initDelay(); Application's own onCreate does nothing.
     */
    @Override
    public void onCreate() {
        sInstance = this;
    }

    /**
     * Runs MyApplication's SDK set-up the first time it is called; later calls do nothing.
     */
    public void initDelay() {
        if (mIsInitDelay) {
            return;
        }
        mIsInitDelay = true;
        super.onCreate();
    }

    public boolean isHasShowStartPage() {
        return mHasShowStartPage;
    }

    public void setHasShowStartPage(boolean hasShowStartPage) {
        mHasShowStartPage = hasShowStartPage;
    }

    /**
     * Ends the session (token and login flag) and opens the login screen. Safe from any thread,
     * e.g. an OkHttp thread on HTTP 401: the screen is started on the main looper, in a new task
     * because the context may be the application.
     */
    public void reLogin(Context context) {
        UserUtil.setUserLogoutFlag();
        final Context ctx = context != null ? context.getApplicationContext() : this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ctx, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ctx.startActivity(intent);
            }
        });
    }
}
