/*
 * Loads one web page into the X5 web view and shows its title, with a progress bar while it loads.
 * initData reads the intent extras and sets both clients before loading; the lifecycle methods
 * forward resume, pause and destroy to the web view, and back navigation walks the page history
 * before closing.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.x5.X5WebView;

/**
 * 新闻/公告详情
 * Shows a notice or news page (extra "url") in the web view, with the extra "title" in the title
 * bar. It shares the title bar + progress + web view layout of OfficialWebActivity.
 */
public class NewsDetailActivity extends BaseActivity2 {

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
        // The back arrow goes through onBackPressed, so it steps back in the page history just
        // like the system back key.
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
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // A missing title extra leaves the bar blank.
        mTitle.setText(title == null ? "" : title);
        // With a client set, links inside the page open in this view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar hides; any lower value shows it again with that value, so a new
                // page load brings it back.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
        // With no url nothing loads and no progress event ever arrives, so the bar is hidden here
        // by hand before returning.
        if (TextUtils.isEmpty(url)) {
            mProgress.setVisibility(View.GONE);
            Toast.makeText(this, "该内容暂无详情页", Toast.LENGTH_SHORT).show();
            return;
        }
        mWebView.loadUrl(url);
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
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy, while the view still belongs to the live activity.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
