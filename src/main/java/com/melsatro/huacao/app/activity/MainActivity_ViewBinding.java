/*
 * Finds the main screen's pager, radio group and two radio buttons in the given root view and
 * assigns them to the activity's fields. unbind nulls all four fields and may run only once; a
 * second call throws.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.view.FixViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The pager is looked up as FixViewPager, so the layout's view_pager must be that type or the
    // lookup throws.
    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mMainViewPager'", FixViewPager.class);
    target.mNavigationRG = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigationRG'", RadioGroup.class);
    target.mHomeRB = Utils.findRequiredViewAsType(source, R.id.home, "field 'mHomeRB'", AppCompatRadioButton.class);
    target.mMineRB = Utils.findRequiredViewAsType(source, R.id.mine, "field 'mMineRB'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Throws on a repeat unbind, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewPager = null;
    target.mNavigationRG = null;
    target.mHomeRB = null;
    target.mMineRB = null;
  }
}
