/*
 * Binds QmcjFragment's rv_achievement to the view with that id inside the given source view, and
 * clears it again on unbind. findRequiredViewAsType fails when that view is missing. Because
 * target is nulled on the first unbind, a second unbind throws IllegalStateException.
 */
package com.brilario.clasmanage.ui.main.jzdFragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class QmcjFragment_ViewBinding implements Unbinder {
  private QmcjFragment target;

  @UiThread
  public QmcjFragment_ViewBinding(QmcjFragment target, View source) {
    this.target = target;

    target.rv_achievement = Utils.findRequiredViewAsType(source, R.id.rv_achievement, "field 'rv_achievement'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QmcjFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_achievement = null;
  }
}
