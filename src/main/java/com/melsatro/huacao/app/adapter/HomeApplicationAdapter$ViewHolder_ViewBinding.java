/*
 * Binds a HomeApplicationAdapter.ViewHolder's picture and name fields to the views found by id in
 * the row, and clears them again on unbind. Butter Knife's findRequiredViewAsType fails when an id
 * is missing or the view is of another type. A second unbind throws, since the first one sets
 * target to null.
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

public class HomeApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeApplicationAdapter.ViewHolder target;

  @UiThread
  public HomeApplicationAdapter$ViewHolder_ViewBinding(HomeApplicationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'picture'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeApplicationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.name = null;
  }
}
