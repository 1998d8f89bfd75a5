/*
 * Fills the single-wheel dialog's three view fields by id and clears them again. The one-argument
 * constructor searches the dialog's decor view, and the two-argument one searches a given root.
 * unbind may run once: it drops the target and nulls the fields.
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

public class XmlxChooseDialog_ViewBinding implements Unbinder {
  private XmlxChooseDialog target;

  @UiThread
  public XmlxChooseDialog_ViewBinding(XmlxChooseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XmlxChooseDialog_ViewBinding(XmlxChooseDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is of another type.
    target.cancle = Utils.findRequiredViewAsType(source, R.id.dialog_cancle, "field 'cancle'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.dialog_sure, "field 'sure'", TextView.class);
    target.wheelA = Utils.findRequiredViewAsType(source, R.id.wheel_A, "field 'wheelA'", WheelItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XmlxChooseDialog target = this.target;
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle = null;
    target.sure = null;
    target.wheelA = null;
  }
}
