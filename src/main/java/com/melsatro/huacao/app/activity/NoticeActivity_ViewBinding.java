/*
 * Butter Knife binding for NoticeActivity. It assigns five fields from views found under the
 * source view. It gives the load-more and back views debouncing click listeners that pass the
 * clicked view to onViewClicked, which tells them apart by id. unbind nulls the fields, detaches
 * both listeners and throws if it has already run.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.melsatro.huacao.app.R;

public class NoticeActivity_ViewBinding implements Unbinder {
    private NoticeActivity target;

    /**
     * These two view references exist only so unbind can detach the click listeners after the
     * fields are cleared.
     */
    private View view7f0a039d;
    private View view7f0a00b9;

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mNoticeList = Utils.findRequiredViewAsType(source, R.id.notice_list, "field 'mNoticeList'", RecyclerView.class);
        // One lookup serves both the mLoadMore field and its click method; castView checks that it
        // is a MaterialButton.
        view = Utils.findRequiredView(source, R.id.load_more, "field 'mLoadMore' and method 'onViewClicked'");
        target.mLoadMore = Utils.castView(view, R.id.load_more, "field 'mLoadMore'", MaterialButton.class);
        view7f0a039d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is forwarded so the activity's switch can see which id was
                // tapped.
                target.onViewClicked(p0);
            }
        });
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
        target.mLoadEnd = Utils.findRequiredViewAsType(source, R.id.load_end, "field 'mLoadEnd'", AppCompatTextView.class);
        // Back is bound only for clicks; the activity has no field for it, so no cast is done.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view7f0a00b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeActivity target = this.target;
        // unbind runs once: clearing target right after this check makes every later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mNoticeList = null;
        target.mLoadMore = null;
        target.mLoadingProgress = null;
        target.mLoadEnd = null;

        // Removing the listeners drops the references the anonymous classes hold to the activity.
        view7f0a039d.setOnClickListener(null);
        view7f0a039d = null;
        view7f0a00b9.setOnClickListener(null);
        view7f0a00b9 = null;
    }
}
