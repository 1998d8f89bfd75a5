/*
 * Connects WdjkActivity's nine view fields and its click handler to views found under a root view,
 * and releases them in unbind. The back icon and both tab headers are looked up and cast. Each is
 * stored in a private field and given a debouncing click listener that forwards to onViewClicked.
 * The other views are only assigned. Every lookup is required, so a layout missing any of these
 * ids throws during construction.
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

public class WdjkActivity_ViewBinding implements Unbinder {
  private WdjkActivity target;

  private View includeBackView;

  private View wdjkDjkView;

  private View wdjkYjkView;

  @UiThread
  public WdjkActivity_ViewBinding(WdjkActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WdjkActivity_ViewBinding(final WdjkActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.include_back, "field 'includeBack' and method 'onViewClicked'");
    target.includeBack = Utils.castView(view, R.id.include_back, "field 'includeBack'", ImageView.class);
    includeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.include_name, "field 'name'", TextView.class);
    // The quoted text only names the field in the exception raised when the view is missing.
    target.tab1Text = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'a'", TextView.class);
    // The underline views are kept as plain View, so no cast is needed.
    target.tab1Line = Utils.findRequiredView(source, R.id.line1, "field 'b'");
    view = Utils.findRequiredView(source, R.id.wdjk_djk, "field 'wdjkDjk' and method 'onViewClicked'");
    target.wdjkDjk = Utils.castView(view, R.id.wdjk_djk, "field 'wdjkDjk'", LinearLayout.class);
    wdjkDjkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tab2Text = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'c'", TextView.class);
    target.tab2Line = Utils.findRequiredView(source, R.id.line2, "field 'd'");
    view = Utils.findRequiredView(source, R.id.wdjk_yjk, "field 'wdjkYjk' and method 'onViewClicked'");
    target.wdjkYjk = Utils.castView(view, R.id.wdjk_yjk, "field 'wdjkYjk'", LinearLayout.class);
    wdjkYjkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", OptimizeViewpager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WdjkActivity target = this.target;
    // target is cleared before anything else, so calling unbind twice throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeBack = null;
    target.name = null;
    target.tab1Text = null;
    target.tab1Line = null;
    target.wdjkDjk = null;
    target.tab2Text = null;
    target.tab2Line = null;
    target.wdjkYjk = null;
    target.pager = null;

    // The three clickable views are held here rather than read from the now-null fields, so their
    // listeners can still be removed.
    includeBackView.setOnClickListener(null);
    includeBackView = null;
    wdjkDjkView.setOnClickListener(null);
    wdjkDjkView = null;
    wdjkYjkView.setOnClickListener(null);
    wdjkYjkView = null;
  }
}
