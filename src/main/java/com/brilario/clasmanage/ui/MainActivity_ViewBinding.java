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

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.optim_pager, "field 'pager'", OptimizeViewpager.class);
    target.mainRad1 = Utils.findRequiredViewAsType(source, R.id.main_rad1, "field 'mainRad1'", RadioButton.class);
    target.mainRad2 = Utils.findRequiredViewAsType(source, R.id.main_rad2, "field 'mainRad2'", RadioButton.class);
    target.mainRad3 = Utils.findRequiredViewAsType(source, R.id.main_rad3, "field 'mainRad3'", RadioButton.class);
    target.mainRad4 = Utils.findRequiredViewAsType(source, R.id.main_rad4, "field 'mainRad4'", RadioButton.class);
    target.mainGroup = Utils.findRequiredViewAsType(source, R.id.main_group, "field 'mainGroup'", RadioGroup.class);
    target.main_jxt_num = Utils.findRequiredViewAsType(source, R.id.main_jxt_num, "field 'main_jxt_num'", TextView.class);
    target.view_bar2 = Utils.findRequiredView(source, R.id.view_bar2, "field 'view_bar2'");
    target.view_bar1 = Utils.findRequiredView(source, R.id.view_bar1, "field 'view_bar1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.mainRad1 = null;
    target.mainRad2 = null;
    target.mainRad3 = null;
    target.mainRad4 = null;
    target.mainGroup = null;
    target.main_jxt_num = null;
    target.view_bar2 = null;
    target.view_bar1 = null;
  }
}
