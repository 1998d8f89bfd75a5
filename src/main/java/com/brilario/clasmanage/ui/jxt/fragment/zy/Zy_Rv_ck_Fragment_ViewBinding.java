/*
 * Fills and clears the zyRvCkRv field of a Zy_Rv_ck_Fragment for ButterKnife. The constructor
 * finds R.id.zy_rv_ck_rv in the source view and assigns it, and unbind nulls the field again.
 */
package com.brilario.clasmanage.ui.jxt.fragment.zy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class Zy_Rv_ck_Fragment_ViewBinding implements Unbinder {
  private Zy_Rv_ck_Fragment target;

  @UiThread
  public Zy_Rv_ck_Fragment_ViewBinding(Zy_Rv_ck_Fragment target, View source) {
    this.target = target;

    target.zyRvCkRv = Utils.findRequiredViewAsType(source, R.id.zy_rv_ck_rv, "field 'zyRvCkRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Zy_Rv_ck_Fragment target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zyRvCkRv = null;
  }
}
