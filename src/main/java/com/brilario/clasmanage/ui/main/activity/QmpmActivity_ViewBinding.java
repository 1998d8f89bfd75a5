/*
 * Connects QmpmActivity's three view fields and its back-icon click handler to views found under a
 * root view, and releases them again in unbind.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class QmpmActivity_ViewBinding implements Unbinder {
  private QmpmActivity target;

  private View includeBackView;

  @UiThread
  public QmpmActivity_ViewBinding(QmpmActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QmpmActivity_ViewBinding(final QmpmActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: if include_back is missing from the layout, this throws instead of leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.include_back, "field 'includeBack' and method 'onViewClicked'");
    target.includeBack = Utils.castView(view, R.id.include_back, "field 'includeBack'", ImageView.class);
    // Kept so that unbind can remove the listener after the target's field has been cleared.
    includeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.includeName = Utils.findRequiredViewAsType(source, R.id.include_name, "field 'includeName'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QmpmActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeBack = null;
    target.includeName = null;
    target.rv = null;

    includeBackView.setOnClickListener(null);
    includeBackView = null;
  }
}
