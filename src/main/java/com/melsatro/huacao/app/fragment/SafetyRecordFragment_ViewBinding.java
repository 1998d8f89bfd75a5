/*
 * Binds SafetyRecordFragment's list field to the RecyclerView with id list, and throws if that
 * view is absent. unbind clears the field again, and a second unbind throws IllegalStateException.
 */
package com.melsatro.huacao.app.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class SafetyRecordFragment_ViewBinding implements Unbinder {
  private SafetyRecordFragment target;

  @UiThread
  public SafetyRecordFragment_ViewBinding(SafetyRecordFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafetyRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
