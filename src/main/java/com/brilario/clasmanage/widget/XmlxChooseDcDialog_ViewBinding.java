/*
 * Finds the dialog's two buttons and its single wheel by id and assigns them to its fields. unbind
 * sets them back to null and allows only one call.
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

public class XmlxChooseDcDialog_ViewBinding implements Unbinder {
  private XmlxChooseDcDialog target;

  @UiThread
  public XmlxChooseDcDialog_ViewBinding(XmlxChooseDcDialog target) {
    // The decor view is the search root, so the dialog's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XmlxChooseDcDialog_ViewBinding(XmlxChooseDcDialog target, View source) {
    this.target = target;

    // This throws if the id is missing or the view is not of the requested type.
    target.cancle = Utils.findRequiredViewAsType(source, R.id.dialog_cancle, "field 'cancle'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.dialog_sure, "field 'sure'", TextView.class);
    target.wheelA = Utils.findRequiredViewAsType(source, R.id.wheel_A, "field 'wheelA'", WheelItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XmlxChooseDcDialog target = this.target;
    // A repeated unbind call throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle = null;
    target.sure = null;
    target.wheelA = null;
  }
}
