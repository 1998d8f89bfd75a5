/*
 * Butter Knife binding for NewsDetailActivity. It finds the title, web view and back button under
 * the source view and assigns them to the activity. It also routes clicks on the back button to
 * onViewClicked. unbind nulls the fields, detaches that click listener and throws if called twice.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.view.X5WebView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    /**
     * Holds the back button so unbind can remove its listener after the activity's field has been
     * nulled.
     */
    private View view7f0a00b9;

    @UiThread
    public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWebView'", X5WebView.class);
        // One lookup serves both the field and the click method; castView then checks that the
        // view has the expected button type.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", AppCompatImageButton.class);
        view7f0a00b9 = view;
        // The debouncing listener ignores clicks that follow a handled click too quickly, so a
        // double tap calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mWebView = null;
        target.mBack = null;

        // Detaching the listener releases the anonymous class's reference to the activity.
        view7f0a00b9.setOnClickListener(null);
        view7f0a00b9 = null;
    }
}
