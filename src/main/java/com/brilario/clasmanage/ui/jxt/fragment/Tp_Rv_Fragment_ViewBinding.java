/*
 * Binds and releases the fragment's two @BindView fields: the constructor resolves them from the
 * inflated view, and unbind nulls them so the fragment no longer references its views.
 */
package com.brilario.clasmanage.ui.jxt.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class Tp_Rv_Fragment_ViewBinding implements Unbinder {
  private Tp_Rv_Fragment target;

  @UiThread
  public Tp_Rv_Fragment_ViewBinding(Tp_Rv_Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // layout must keep both ids with these types.
    target.jxtMatterLi = Utils.findRequiredViewAsType(source, R.id.jxt_matter_li, "field 'jxtMatterLi'", LinearLayout.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tp_Rv_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any second unbind hits the check above and
    // throws.
    this.target = null;

    target.jxtMatterLi = null;
    target.dataRv = null;
  }
}
