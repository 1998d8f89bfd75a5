/*
 * Wires BroadcastActivity to its layout. The constructor finds the title and six clickable views
 * under the given root, stores the title in the activity, and attaches debouncing listeners that
 * forward to onViewClicked. Each clickable view is kept in a field so unbind can detach its
 * listener. unbind can run only once.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class BroadcastActivity_ViewBinding implements Unbinder {
  private BroadcastActivity target;

  private View view7f0a00b9;

  private View view7f0a048c;

  private View view7f0a00ce;

  private View view7f0a04f6;

  private View view7f0a048b;

  private View view7f0a057e;

  @UiThread
  public BroadcastActivity_ViewBinding(BroadcastActivity target) {
    // The one-argument form searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadcastActivity_ViewBinding(final BroadcastActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired methods throw if the id is missing; the quoted text names the field or
    // method in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0a00b9 = view;
    // Extra clicks that arrive before the current one is handled are dropped, so a double tap does
    // not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "method 'onViewClicked'");
    view7f0a048c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.book, "method 'onViewClicked'");
    view7f0a00ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record, "method 'onViewClicked'");
    view7f0a04f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan, "method 'onViewClicked'");
    view7f0a048b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onViewClicked'");
    view7f0a057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    // Removing the listeners drops their references to the activity.
    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
    view7f0a048c.setOnClickListener(null);
    view7f0a048c = null;
    view7f0a00ce.setOnClickListener(null);
    view7f0a00ce = null;
    view7f0a04f6.setOnClickListener(null);
    view7f0a04f6 = null;
    view7f0a048b.setOnClickListener(null);
    view7f0a048b = null;
    view7f0a057e.setOnClickListener(null);
    view7f0a057e = null;
  }
}
