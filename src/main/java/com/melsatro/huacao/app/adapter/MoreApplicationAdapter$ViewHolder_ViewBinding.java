/*
 * ButterKnife binding for MoreApplicationAdapter.ViewHolder: the constructor finds the picture,
 * name and edit views in the item by id and stores them in the holder's fields, throwing if a view
 * is missing or of the wrong type. unbind nulls the same fields and works once; a second call
 * throws because target has already been cleared.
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

public class MoreApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreApplicationAdapter.ViewHolder target;

  @UiThread
  public MoreApplicationAdapter$ViewHolder_ViewBinding(MoreApplicationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the lookup fails.
    target.picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'picture'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", AppCompatTextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'edit'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreApplicationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.name = null;
    target.edit = null;
  }
}
