/*
 * Splash screen that starts the app's delayed initialisation, ignores the back key, and closes
 * itself two seconds later.
 */
package com.melsatro.huacao.app.activity;

import android.os.Handler;

import com.melsatro.huacao.app.App;
import com.melsatro.huacao.app.R;

public class StartPageActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_start_page;
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    private void showDialog() {
    }

    @Override
    protected void init() {
        App.getInstance().initDelay();
        // A Handler made with no arguments posts to the calling thread's looper, so finish runs
        // there 2000 ms after init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
