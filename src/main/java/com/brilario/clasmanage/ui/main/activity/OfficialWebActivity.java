/*
 * Shows a fixed website in an embedded web view, with a progress bar and a header title. initData
 * needs the views that initView looks up. It installs a page client that sends tel: links to the
 * system and a chrome client that drives the progress bar and the title. It then loads
 * Config.URL_OFFICIAL_WEBSITE. The lifecycle overrides pause, resume and destroy the web view
 * along with the activity.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.x5.X5WebView;

/**
 * 官网界面
 */
public class OfficialWebActivity extends BaseActivity2 {

    ImageView include_back;
    ProgressBar mProgress;
    X5WebView mWebView;
    TextView mTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_official_web_lab;
    }

    @Override
    protected void initView() {
        include_back = findViewById(R.id.include_back);
        mProgress = findViewById(R.id.progress);
        mWebView = findViewById(R.id.web);
        mTitle = findViewById(R.id.include_name);
        // The activity itself is the listener, so this click arrives in onClick below.
        include_back.setOnClickListener(this);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.include_back) {
            onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // Placeholder header text. It stays until a page title arrives after loading has finished.
        mTitle.setText("示例单位");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Phone links go to the system as a view intent. Returning true stops the web view
                // from loading the tel: address itself. Any other URL gets the default handling.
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
                // At 100 the bar is hidden. Nothing in this class makes it visible again, so later
                // page loads no longer move it.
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
                if (title != null) {
                    // A title replaces the header only once the bar is gone, that is after
                    // progress first reached 100. A title reported earlier, say at 60, is dropped.
                    if (mProgress.getVisibility() == View.GONE) {
                        mTitle.setText(title);
                    }
                }
            }
        });
        mWebView.loadUrl(Config.URL_OFFICIAL_WEBSITE);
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
        // The web view is paused before the activity's own pause. In onDestroy it is likewise
        // destroyed before super.onDestroy.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first. With no history left, the activity finishes.
        if (mWebView != null && mWebView.canGoBack()) {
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
