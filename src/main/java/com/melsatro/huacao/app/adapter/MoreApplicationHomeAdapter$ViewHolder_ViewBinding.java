/*
 * ButterKnife binding for MoreApplicationHomeAdapter.ViewHolder: the constructor finds the
 * picture, name and edit views by id and stores them in the holder, throwing if one is missing or
 * has the wrong type. unbind nulls those fields and can run only once; calling it again throws
 * IllegalStateException.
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

public class MoreApplicationHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreApplicationHomeAdapter.ViewHolder target;

  @UiThread
  public MoreApplicationHomeAdapter$ViewHolder_ViewBinding(MoreApplicationHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears only in the exception thrown when the lookup fails.
    target.picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'picture'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", AppCompatTextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'edit'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreApplicationHomeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.name = null;
    target.edit = null;
  }
}
