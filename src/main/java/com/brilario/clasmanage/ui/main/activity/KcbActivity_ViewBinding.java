/*
 * Wires KcbActivity's annotated fields to views found under a root view and routes clicks from the
 * back button and both tab areas to target.onViewClicked. The constructor looks up every required
 * view, casting where a specific type is declared, and fails if one is absent. unbind undoes all
 * of it, nulling the activity's fields and detaching the three click listeners, and may run only
 * once per binding.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.widget.OptimizeViewpager;

public class KcbActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that as the already-cleared marker.
   */
  private KcbActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners later.
   */
  private View includeBackView;

  private View kcbWdkbView;

  private View kcbBjkbView;

  @UiThread
  public KcbActivity_ViewBinding(KcbActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KcbActivity_ViewBinding(final KcbActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the view is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.include_back, "field 'includeBack' and method 'onViewClicked'");
    target.includeBack = Utils.castView(view, R.id.include_back, "field 'includeBack'", ImageView.class);
    includeBackView = view;
    // DebouncingOnClickListener suppresses clicks that follow one another too quickly, and then
    // forwards the click to the activity's single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.include_name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kcb_wdkb, "field 'kcbWdkb' and method 'onViewClicked'");
    target.kcbWdkb = Utils.castView(view, R.id.kcb_wdkb, "field 'kcbWdkb'", LinearLayout.class);
    kcbWdkbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kcb_bjkb, "field 'kcbBjkb' and method 'onViewClicked'");
    target.kcbBjkb = Utils.castView(view, R.id.kcb_bjkb, "field 'kcbBjkb'", LinearLayout.class);
    kcbBjkbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.kcb_pager, "field 'pager'", OptimizeViewpager.class);
    target.a = Utils.findRequiredViewAsType(source, R.id.kcb_a, "field 'a'", TextView.class);
    // b and d are declared as plain View in the activity, so no cast is needed.
    target.b = Utils.findRequiredView(source, R.id.kcb_b, "field 'b'");
    target.c = Utils.findRequiredViewAsType(source, R.id.kcb_c, "field 'c'", TextView.class);
    target.d = Utils.findRequiredView(source, R.id.kcb_d, "field 'd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KcbActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later call sees the binding as released.
    this.target = null;

    target.includeBack = null;
    target.name = null;
    target.kcbWdkb = null;
    target.kcbBjkb = null;
    target.pager = null;
    target.a = null;
    target.b = null;
    target.c = null;
    target.d = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    includeBackView.setOnClickListener(null);
    includeBackView = null;
    kcbWdkbView.setOnClickListener(null);
    kcbWdkbView = null;
    kcbBjkbView.setOnClickListener(null);
    kcbBjkbView = null;
  }
}
