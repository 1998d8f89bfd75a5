/*
 * Connects the dialog's four view fields to the views in its window by id, and clears them again
 * on unbind. The one-argument constructor searches the dialog's decor view, so it only finds them
 * after setContentView. Each lookup throws if the id is missing or the view is of another type.
 * unbind may run only once: it clears target first, so a second call finds null and throws.
 */
package com.brilario.clasmanage.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

import jsc.kit.wheel.base.WheelItemView;

public class AddLeaveChooseDialog_ViewBinding implements Unbinder {
  private AddLeaveChooseDialog target;

  @UiThread
  public AddLeaveChooseDialog_ViewBinding(AddLeaveChooseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLeaveChooseDialog_ViewBinding(AddLeaveChooseDialog target, View source) {
    this.target = target;

    target.cancle = Utils.findRequiredViewAsType(source, R.id.dialog_cancle, "field 'cancle'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.dialog_sure, "field 'sure'", TextView.class);
    target.wheelA = Utils.findRequiredViewAsType(source, R.id.wheel_A, "field 'wheelA'", WheelItemView.class);
    target.wheelB = Utils.findRequiredViewAsType(source, R.id.wheel_B, "field 'wheelB'", WheelItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLeaveChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle = null;
    target.sure = null;
    target.wheelA = null;
    target.wheelB = null;
  }
}
