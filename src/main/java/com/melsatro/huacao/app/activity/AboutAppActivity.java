/*
 * Shows a static about screen: a fixed title, the app name and the version name read from the
 * installed package, with a back button that finishes the activity.
 */
package com.melsatro.huacao.app.activity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.MyUtils;

/**
 * About the app: its name and version. Also opened by name from the class-management module's
 * profile.
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_about_app;
    }

    @Override
    protected void init() {
        AppCompatTextView title = findViewById(R.id.title);
        title.setText(R.string.about_app);
        AppCompatTextView appName = findViewById(R.id.app_name);
        appName.setText(R.string.app_name);
        AppCompatTextView version = findViewById(R.id.version);
        // show_version_name is a format string, and the version name from MyUtils fills its single
        // argument.
        version.setText(getString(R.string.show_version_name, MyUtils.getAppVersionName(this)));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
