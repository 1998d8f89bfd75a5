package com.melsatro.huacao.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The X5 web view of the shell's pages (news, official website, agreements): the module's, with
 * pages fitted to the screen width.
 */
public class X5WebView extends com.brilario.clasmanage.x5.X5WebView {

    public X5WebView(Context context) {
        super(context);
        fitWidth();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitWidth();
    }

    private void fitWidth() {
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
    }
}
