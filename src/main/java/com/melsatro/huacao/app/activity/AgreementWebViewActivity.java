package com.melsatro.huacao.app.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The user agreement or privacy policy page, shown before login: extra "title" is the title,
 * "key" the URL.
 */
public class AgreementWebViewActivity extends BaseActivity {

    private X5WebView mWebView;
    private ProgressBar mProgress;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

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
        AppCompatTextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        mProgress = findViewById(R.id.progress);
        mWebView = findViewById(R.id.web);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                mProgress.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                mProgress.setProgress(progress);
                super.onProgressChanged(webView, progress);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("key"));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
