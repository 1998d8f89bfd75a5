/*
 * Binds Hd_see_Fragment's RecyclerView field to the view with id zy_rv_wck_rv in the inflated
 * layout, and fails at once if that view is missing or has another type. unbind nulls the field
 * and its own target, so a second call throws.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Hd;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class Hd_see_Fragment_ViewBinding implements Unbinder {
  private Hd_see_Fragment target;

  @UiThread
  public Hd_see_Fragment_ViewBinding(Hd_see_Fragment target, View source) {
    this.target = target;

    target.zyRvWckRv = Utils.findRequiredViewAsType(source, R.id.zy_rv_wck_rv, "field 'zyRvWckRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Hd_see_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zyRvWckRv = null;
  }
}
