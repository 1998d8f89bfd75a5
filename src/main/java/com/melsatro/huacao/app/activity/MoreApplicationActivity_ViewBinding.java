/*
 * Butter Knife binding for MoreApplicationActivity. The constructor looks up each of the seven
 * annotated views by id under the source view and assigns it to the matching activity field. If
 * any view is missing or has the wrong type, binding fails with an exception. unbind nulls those
 * fields and can succeed only once.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class MoreApplicationActivity_ViewBinding implements Unbinder {
    private MoreApplicationActivity target;

    /**
     * The single-argument form uses the window's decor view as the root, so the activity's content
     * view must already be set when this runs.
     */
    @UiThread
    public MoreApplicationActivity_ViewBinding(MoreApplicationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreApplicationActivity_ViewBinding(MoreApplicationActivity target, View source) {
        // Storing the target is what lets unbind detect a second call.
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", AppCompatTextView.class);
        target.mLayoutHomeApplication = Utils.findRequiredViewAsType(source, R.id.layout_home_application, "field 'mLayoutHomeApplication'", LinearLayoutCompat.class);
        target.mHomeList = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'mHomeList'", RecyclerView.class);
        target.mAllList = Utils.findRequiredViewAsType(source, R.id.all_list, "field 'mAllList'", RecyclerView.class);
        target.mAlert = Utils.findRequiredViewAsType(source, R.id.layout_alert, "field 'mAlert'", LinearLayoutCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreApplicationActivity target = this.target;
        // Clearing target before nulling the fields makes any later unbind hit this guard and
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.mConfirm = null;
        target.mLayoutHomeApplication = null;
        target.mHomeList = null;
        target.mAllList = null;
        target.mAlert = null;
    }
}
