/*
 * Shows one News item. It reads a parcelable News from the intent extra "key", puts its title in
 * the header and loads its URL in an X5 WebView. Links that don't start with "http" are handed to
 * other apps as ACTION_VIEW intents. Downloads are opened as browsable VIEW intents instead of
 * being saved in the app. The WebView is destroyed before the activity's own teardown.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.News;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.view.X5WebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NewsDetailActivity extends BaseActivity {
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.web)
    X5WebView mWebView;

    private boolean mIsDownload = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void init() {
        // Without the extra there is nothing to show, so the code toasts, finishes and returns
        // before news is dereferenced.
        News news = getIntent().getParcelableExtra("key");
        if (news == null) {
            ToastUtil.showLong(R.string.error_data);
            finish();
            return;
        }
        mTitle.setText(news.getTitle());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading----url=" + url);
                // The prefix check keeps both http and https pages in the WebView (returns false).
                // Anything else, for example a "tel:" link, goes to an external app, and returning
                // true stops the WebView from loading it.
                if (!url.startsWith("http")) {
                    try {
                        Intent namelessIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        namelessIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(namelessIntent);
                        // The flag is cleared only if startActivity did not throw.
                        mIsDownload = false;
                    } catch (Exception e) {
                        // If no app accepts the intent, the exception is printed and the URL is
                        // still reported as handled, so the WebView stays on the current page.
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                /*处理下载事件*/
                Log.d(TAG, "DownloadListener-->url=" + url);
                Log.d(TAG, "isDownload-->" + mIsDownload);
                // The download URL goes to the system as a browsable VIEW intent, so whichever app
                // handles it does the download.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        mWebView.loadUrl(news.getUrl());
    }

    @Override
    protected void release() {
        super.release();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still alive.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
