/*
 * Connects a NoticeAdapter.FirstHolder to its picture, title and description views by id, and
 * unbind nulls those fields so the holder stops referencing the views.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class NoticeAdapter$FirstHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.FirstHolder target;

  @UiThread
  public NoticeAdapter$FirstHolder_ViewBinding(NoticeAdapter.FirstHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view has another
    // type.
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAdapter.FirstHolder target = this.target;
    // A second unbind call fails here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mTitle = null;
    target.mDescription = null;
  }
}
