/*
 * Looks up each view field of ParentActivity by resource id, assigns it, and clears those fields
 * again on unbind. The one-argument constructor searches under the activity window's decor view.
 * Each lookup uses findRequiredViewAsType, which fails if the view is missing or has the wrong
 * type, and its message names the field. unbind nulls target before anything else, so a second
 * call throws IllegalStateException.
 */
package com.brilario.clasmanage.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.widget.OptimizeViewpager;

public class ParentActivity_ViewBinding implements Unbinder {
  private ParentActivity target;

  @UiThread
  public ParentActivity_ViewBinding(ParentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentActivity_ViewBinding(ParentActivity target, View source) {
    this.target = target;

    // Lookups run in declaration order. If one fails, the constructor stops there and the fields
    // after it stay unset.
    target.optimPager = Utils.findRequiredViewAsType(source, R.id.optim_pager, "field 'optimPager'", OptimizeViewpager.class);
    target.ParentRad1 = Utils.findRequiredViewAsType(source, R.id.Parent_rad1, "field 'ParentRad1'", RadioButton.class);
    target.ParentRad2 = Utils.findRequiredViewAsType(source, R.id.Parent_rad2, "field 'ParentRad2'", RadioButton.class);
    target.ParentRad3 = Utils.findRequiredViewAsType(source, R.id.Parent_rad3, "field 'ParentRad3'", RadioButton.class);
    target.ParentRad4 = Utils.findRequiredViewAsType(source, R.id.Parent_rad4, "field 'ParentRad4'", RadioButton.class);
    target.mainGroup = Utils.findRequiredViewAsType(source, R.id.main_group, "field 'mainGroup'", RadioGroup.class);
    target.mainJxtNum = Utils.findRequiredViewAsType(source, R.id.main_jxt_num, "field 'mainJxtNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optimPager = null;
    target.ParentRad1 = null;
    target.ParentRad2 = null;
    target.ParentRad3 = null;
    target.ParentRad4 = null;
    target.mainGroup = null;
    target.mainJxtNum = null;
  }
}
