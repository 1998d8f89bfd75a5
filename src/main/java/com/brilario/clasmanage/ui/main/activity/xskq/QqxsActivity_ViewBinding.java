/*
 * Binds QqxsActivity's annotated fields to views looked up by id and forwards clicks on the back
 * image to the activity's onViewClicked. The constructor finds each required view under a source
 * view, casts it and writes it into the target's package-visible fields. It also sets a debouncing
 * click listener on the back view. unbind clears those fields and removes the listener, and it may
 * be called only once per instance.
 */
package com.brilario.clasmanage.ui.main.activity.xskq;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class QqxsActivity_ViewBinding implements Unbinder {
    private QqxsActivity target;

    private View includeBackView;

    @UiThread
    public QqxsActivity_ViewBinding(QqxsActivity target) {
        // Uses the window's decor view as the search root, so the whole activity layout is
        // searched for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QqxsActivity_ViewBinding(final QqxsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, and the description string is used in the
        // resulting error message. The view is kept untyped here because it is needed both as the
        // typed field and as the click source.
        view = Utils.findRequiredView(source, R.id.include_back, "field 'includeBack' and method 'onViewClicked'");
        target.includeBack = Utils.castView(view, R.id.include_back, "field 'includeBack'", ImageView.class);
        // Keeps the view itself so unbind can remove the click listener after the target's field
        // has been set to null.
        includeBackView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.qqxsDc = Utils.findRequiredViewAsType(source, R.id.qqxs_dc, "field 'qqxsDc'", LinearLayout.class);
        target.qqxsName = Utils.findRequiredViewAsType(source, R.id.qqxs_name, "field 'qqxsName'", EditText.class);
        target.qqxsClass = Utils.findRequiredViewAsType(source, R.id.qqxs_class, "field 'qqxsClass'", TextView.class);
        target.addRyLinearLx = Utils.findRequiredViewAsType(source, R.id.add_ry_linear_lx, "field 'addRyLinearLx'", FrameLayout.class);
        target.qqxsTime = Utils.findRequiredViewAsType(source, R.id.qqxs_time, "field 'qqxsTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QqxsActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the reference first so the binding no longer holds the activity, then nulls each
        // field the constructor set.
        this.target = null;

        target.includeBack = null;
        target.qqxsDc = null;
        target.qqxsName = null;
        target.qqxsClass = null;
        target.addRyLinearLx = null;
        target.qqxsTime = null;

        includeBackView.setOnClickListener(null);
        includeBackView = null;
    }
}
