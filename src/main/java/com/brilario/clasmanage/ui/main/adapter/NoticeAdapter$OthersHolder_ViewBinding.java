/*
 * Fills a NoticeAdapter.OthersHolder's title and time fields from its row view by id, and unbind
 * clears both again.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class NoticeAdapter$OthersHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.OthersHolder target;

  @UiThread
  public NoticeAdapter$OthersHolder_ViewBinding(NoticeAdapter.OthersHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAdapter.OthersHolder target = this.target;
    // Calling unbind twice throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTime = null;
  }
}
