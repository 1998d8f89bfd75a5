/*
 * Connects the dialog's three view fields to the views found by id in its window, and disconnects
 * them again. The one-argument constructor searches the dialog's decor view. unbind nulls the
 * fields and may run only once per binding.
 */
package com.brilario.clasmanage.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class DateChooseDialog_ViewBinding implements Unbinder {
  private DateChooseDialog target;

  @UiThread
  public DateChooseDialog_ViewBinding(DateChooseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateChooseDialog_ViewBinding(DateChooseDialog target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view, or one of another type, fails here with the
    // quoted field name in the message.
    target.cancle = Utils.findRequiredViewAsType(source, R.id.dialog_cancle, "field 'cancle'", TextView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.dialog_sure, "field 'sure'", TextView.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.dialog_date_picker, "field 'picker'", DatePickerView_All.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateChooseDialog target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancle = null;
    target.sure = null;
    target.picker = null;
  }
}
