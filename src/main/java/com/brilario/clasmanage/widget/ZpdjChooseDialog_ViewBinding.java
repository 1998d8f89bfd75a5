/*
 * Fills the two-wheel dialog's four view fields by id and clears them again. The one-argument
 * constructor searches the dialog's decor view, and the two-argument one searches any given root.
 * unbind may run only once: it drops the target first and then nulls every field.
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

public class ZpdjChooseDialog_ViewBinding implements Unbinder {
  private ZpdjChooseDialog target;

  @UiThread
  public ZpdjChooseDialog_ViewBinding(ZpdjChooseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZpdjChooseDialog_ViewBinding(ZpdjChooseDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the searched views or the
    // view has another type.
    target.cancle = Utils.findRequiredViewAsType(source, R.id.dialog_cancle, "field 'cancle'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.dialog_sure, "field 'sure'", TextView.class);
    target.wheelA = Utils.findRequiredViewAsType(source, R.id.wheel_A, "field 'wheelA'", WheelItemView.class);
    target.wheelB = Utils.findRequiredViewAsType(source, R.id.wheel_B, "field 'wheelB'", WheelItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZpdjChooseDialog target = this.target;
    // A repeated unbind throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle = null;
    target.sure = null;
    target.wheelA = null;
    target.wheelB = null;
  }
}
