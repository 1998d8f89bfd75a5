/*
 * Finds the guide screen's pager and start button in the given root view and assigns them to the
 * activity's fields. Clicks on the start button are routed to onViewClicked through a debouncing
 * listener. unbind clears both fields and that listener, and it may run only once.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class GuideLaunchActivity_ViewBinding implements Unbinder {
  private GuideLaunchActivity target;

  /**
   * Keeps the start view after binding so unbind can remove its click listener once the activity
   * fields are nulled.
   */
  private View view7f0a05aa;

  @UiThread
  public GuideLaunchActivity_ViewBinding(GuideLaunchActivity target) {
    // Searches the whole window from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideLaunchActivity_ViewBinding(final GuideLaunchActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // Throws if the id is missing from the layout. The description string names both the field and
    // the click method so the error message identifies them.
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onViewClicked'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", AppCompatTextView.class);
    view7f0a05aa = view;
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
    GuideLaunchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mStart = null;

    view7f0a05aa.setOnClickListener(null);
    view7f0a05aa = null;
  }
}
