/*
 * Shows one web page inside the app, loading the URL from extra "key" under the title from extra
 * "name". The progress bar follows the page load and disappears at 100. Pause and resume are
 * passed on to the web view, and onDestroy destroys it. Both the on-screen back button and system
 * back go through onBackPressed, which walks the page history before closing.
 */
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
 * A web page in the app: extra "key" is the URL, "name" the title. Links open in the same view,
 * and back walks the page history first.
 */
public class WebViewActivity extends BaseActivity {

    private X5WebView mWebView;
    private ProgressBar mProgress;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init() {
        AppCompatTextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("name"));
        mProgress = findViewById(R.id.progress);
        mWebView = findViewById(R.id.web);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps every followed link in this view
                // instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Hidden only at 100; any lower value shows the bar again, for example when a link
                // starts a new load.
                mProgress.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                mProgress.setProgress(progress);
                super.onProgressChanged(webView, progress);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("key"));
    }

    @Override
    protected void setListener() {
        // Routed through onBackPressed so the on-screen button also steps back through the page
        // history first.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause handling.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The null check covers calls after onDestroy has released the view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Nulled after destroy so the null checks in onResume, onPause and onBackPressed skip
            // it from then on.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
