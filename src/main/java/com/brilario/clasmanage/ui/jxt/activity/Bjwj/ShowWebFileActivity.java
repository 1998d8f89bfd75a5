/*
 * Shows a web page in a WebView under a header bar. The caller passes the header text as the
 * "title" extra and the page address as the "Url" extra. initData reads both extras and loads the
 * page, and setEvent makes the back icon close the screen. ShowWebFileActivity_ViewBinding fills
 * in the view fields.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebView;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.view.DebugLog;

@Layout(R.layout.layout_show_web_file)
public class ShowWebFileActivity extends BaseActivity {

    @BindView(R.id.include_back)
    ImageView includeBack;
    @BindView(R.id.include_name)
    TextView includeName;
    @BindView(R.id.include_right)
    TextView includeRight;
    @BindView(R.id.my_webView)
    WebView myWebView;//展示web

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        includeName.setText(title);
        // The key is "Url" with a capital U. A caller that puts the address under "url" gets null
        // here.
        String url=intent.getStringExtra("Url");
        DebugLog.e("url==="+url);
        myWebView.loadUrl(url);
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
