/*
 * Binds the four view fields of OfficialWebActivity under the source view and wires the back
 * button to onViewClicked through a DebouncingOnClickListener. The one-argument constructor uses
 * the window's decor view as the source. unbind reverses both steps: it clears the fields and
 * removes the click listener, and it throws if called a second time.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.view.X5WebView;

public class OfficialWebActivity_ViewBinding implements Unbinder {
    private OfficialWebActivity target;

    /**
     * Keeps the back button so that unbind can remove its listener.
     */
    private View view7f0a00b9;

    @UiThread
    public OfficialWebActivity_ViewBinding(OfficialWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfficialWebActivity_ViewBinding(final OfficialWebActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWebView'", X5WebView.class);
        // findRequiredView throws if R.id.back is absent, naming onViewClicked in its message.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f0a00b9 = view;
        // The listener calls onViewClicked with the back view, and that method's id check then
        // calls onBackPressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OfficialWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTitle = null;
        target.mProgress = null;
        target.mWebView = null;

        view7f0a00b9.setOnClickListener(null);
        view7f0a00b9 = null;
    }
}
