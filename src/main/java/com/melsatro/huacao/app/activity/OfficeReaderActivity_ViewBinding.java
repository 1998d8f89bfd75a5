/*
 * Fills the five bound view fields of OfficeReaderActivity by looking up each id under the source
 * view. The one-argument constructor uses the window's decor view, so the layout must already be
 * set. findRequiredViewAsType throws if an id is missing or has another type, and unbind nulls the
 * same fields.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;


public class OfficeReaderActivity_ViewBinding implements Unbinder {
    private OfficeReaderActivity target;

    @UiThread
    public OfficeReaderActivity_ViewBinding(OfficeReaderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfficeReaderActivity_ViewBinding(OfficeReaderActivity target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.activity_file_display, "field 'mLayout'", LinearLayout.class);
        target.mReaderLayout = Utils.findRequiredViewAsType(source, R.id.tbs, "field 'mReaderLayout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OfficeReaderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind throws instead of running again.
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.mMore = null;
        target.mLayout = null;
        target.mReaderLayout = null;
    }
}
