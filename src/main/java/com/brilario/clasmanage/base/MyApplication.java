/*
 * Sets up process-wide services once at app start: crash reporting, push, dialog defaults, the X5
 * web engine and the app's storage folders, and keeps itself reachable through getInstance().
 */
package com.brilario.clasmanage.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.util.DialogSettings;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance() returns null before the application object has been
     * created.
     */
    private static MyApplication application;
    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        application=this;
        //--易错捕获
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        DialogSettings.isUseBlur = true;
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.cancelable = false;
        initX5();
        // Runs last, after the SDKs are started, and creates the folder tree under
        // Constants.APP_BASE_PATH.
        Constants.initialize();
    }
    public static synchronized MyApplication getInstance() {

        return application;
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback(){
            @Override
            public void onCoreInitFinished(){

            }

            @Override
            public void onViewInitFinished(boolean b) {
                // Logs the boolean the X5 SDK reports when its view init finishes.
                Log.d("app", " onViewInitFinished is "+b);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

}
