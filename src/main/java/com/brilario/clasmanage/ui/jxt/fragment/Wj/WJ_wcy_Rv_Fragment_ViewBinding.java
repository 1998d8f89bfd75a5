/*
 * Looks up the zy_rv_wck_rv RecyclerView in the inflated view, stores it in the fragment's field,
 * and clears that field again on unbind. The constructor runs on the UI thread, after inflation.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Wj;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class WJ_wcy_Rv_Fragment_ViewBinding implements Unbinder {
  private WJ_wcy_Rv_Fragment target;

  @UiThread
  public WJ_wcy_Rv_Fragment_ViewBinding(WJ_wcy_Rv_Fragment target, View source) {
    this.target = target;

    target.zyRvWckRv = Utils.findRequiredViewAsType(source, R.id.zy_rv_wck_rv, "field 'zyRvWckRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WJ_wcy_Rv_Fragment target = this.target;
    // A second unbind finds the target already null and throws, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zyRvWckRv = null;
  }
}
