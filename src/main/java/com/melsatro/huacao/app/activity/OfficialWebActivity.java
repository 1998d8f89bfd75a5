/*
 * Shows a web page in an X5WebView with a back button, a title bar and a load progress bar. init
 * installs a client that sends tel: links to another app and a chrome client that drives the
 * progress bar and title, then loads the address returned by ServerHost.url. The lifecycle methods
 * pass resume, pause and destroy on to the web view. Back steps through the page history before
 * the activity finishes.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class OfficialWebActivity extends BaseActivity {

    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.title_bar)
    LinearLayout mTitleBar;
    @BindView(R.id.web)
    X5WebView mWebView;

    @Override
    protected int getContentView() {
        return R.layout.activity_official_web;
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }

    @Override
    protected void init() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the web view from loading the tel: link itself; ACTION_VIEW
                // lets the system pick a dialer, and all other URLs get default handling.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is hidden, and nothing in this class shows it again, so later
                // page loads show no progress.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Titles that arrive while the bar is still visible, before the first load reaches
                // 100, are dropped.
                if (null != title && mProgress.getVisibility() == View.GONE) {
                    mTitle.setText(title);
                }
            }

        });
        mWebView.loadUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.officialsite.example/"));
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before super.onPause, the reverse of onResume, which resumes it
        // after super.onResume.
        if (null != mWebView) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
