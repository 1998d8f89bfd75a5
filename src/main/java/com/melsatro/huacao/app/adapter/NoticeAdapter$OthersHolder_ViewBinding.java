/*
 * ButterKnife binding for NoticeAdapter.OthersHolder: the constructor finds the title and time
 * views by id and assigns them to the holder, throwing if either is absent or of the wrong type.
 * unbind nulls both fields and throws if it is called again.
 */
package com.melsatro.huacao.app.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class NoticeAdapter$OthersHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.OthersHolder target;

  @UiThread
  public NoticeAdapter$OthersHolder_ViewBinding(NoticeAdapter.OthersHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAdapter.OthersHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTime = null;
  }
}
