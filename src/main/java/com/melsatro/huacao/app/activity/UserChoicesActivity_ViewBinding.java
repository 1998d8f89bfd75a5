/*
 * Binds a UserChoicesActivity to its layout: it stores the title and back views in the activity's
 * fields. Clicks on back, type_teacher and type_parents all go to the same onViewClicked, which
 * gets the clicked view so the activity can switch on its id. Each clickable view is kept in a
 * field so unbind can remove its listener; unbind throws if called twice.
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

public class UserChoicesActivity_ViewBinding implements Unbinder {
  private UserChoicesActivity target;

  private View view7f0a00b9;

  private View view7f0a0706;

  private View view7f0a0705;

  @UiThread
  public UserChoicesActivity_ViewBinding(UserChoicesActivity target) {
    // The decor view is the lookup root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserChoicesActivity_ViewBinding(final UserChoicesActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // back is both a field and a click target, so the found view is type-checked as an
    // AppCompatImageButton before it is stored.
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageButton.class);
    view7f0a00b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_teacher, "method 'onViewClicked'");
    view7f0a0706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_parents, "method 'onViewClicked'");
    view7f0a0705 = view;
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
    UserChoicesActivity target = this.target;
    // target is cleared before the views, so a repeated call fails here rather than on fields that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.back = null;

    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
    view7f0a0706.setOnClickListener(null);
    view7f0a0706 = null;
    view7f0a0705.setOnClickListener(null);
    view7f0a0705 = null;
  }
}
