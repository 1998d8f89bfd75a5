/*
 * ButterKnife binding for NoticeAdapter.FirstHolder: the constructor finds the picture, title and
 * description views by id and assigns them to the holder, throwing if any is missing or of the
 * wrong type. unbind nulls those fields and works once; a second call throws because target is
 * already null.
 */
package com.melsatro.huacao.app.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class NoticeAdapter$FirstHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.FirstHolder target;

  @UiThread
  public NoticeAdapter$FirstHolder_ViewBinding(NoticeAdapter.FirstHolder target, View source) {
    this.target = target;

    // The quoted field name is used only to build the error message.
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", AppCompatImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAdapter.FirstHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
