/*
 * Butterknife binding for Hd_Unsee_Fragment: the constructor finds the required RecyclerView by id
 * in the source view and stores it in the fragment's zyRvCkRv, and unbind clears it.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Hd;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class Hd_Unsee_Fragment_ViewBinding implements Unbinder {
  private Hd_Unsee_Fragment target;

  @UiThread
  public Hd_Unsee_Fragment_ViewBinding(Hd_Unsee_Fragment target, View source) {
    this.target = target;

    target.zyRvCkRv = Utils.findRequiredViewAsType(source, R.id.zy_rv_ck_rv, "field 'zyRvCkRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Hd_Unsee_Fragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zyRvCkRv = null;
  }
}
