package com.melsatro.huacao.app.activity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsatro.huacao.app.R;

/**
 * The user agreement or privacy policy page, shown before login: extra "title" is the title,
 * "key" the URL.
 */
public class AgreementWebViewActivity extends WebViewActivity {

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        ((AppCompatTextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
    }
}
