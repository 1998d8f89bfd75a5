/*
 * ButterKnife binding for WdkbFragment. The constructor finds both RecyclerViews in the given root
 * view and assigns them to the fragment. unbind then clears them, and it may be called only once.
 */
package com.brilario.clasmanage.ui.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class WdkbFragment_ViewBinding implements Unbinder {
  private WdkbFragment target;

  @UiThread
  public WdkbFragment_ViewBinding(WdkbFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView, naming
    // the field in the message.
    target.wdkbRvLeft = Utils.findRequiredViewAsType(source, R.id.wdkb_rv_left, "field 'wdkbRvLeft'", RecyclerView.class);
    target.wdkbRvRight = Utils.findRequiredViewAsType(source, R.id.wdkb_rv_right, "field 'wdkbRvRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WdkbFragment target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wdkbRvLeft = null;
    target.wdkbRvRight = null;
  }
}
