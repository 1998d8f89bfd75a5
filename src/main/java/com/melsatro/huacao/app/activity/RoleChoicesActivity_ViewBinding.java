/*
 * Links RoleChoicesActivity's three view fields to layout views by id, and clears them on unbind.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class RoleChoicesActivity_ViewBinding implements Unbinder {
  private RoleChoicesActivity target;

  /**
   * Searches from the window's decor view, so the content view must already be set or the required
   * lookups fail.
   */
  @UiThread
  public RoleChoicesActivity_ViewBinding(RoleChoicesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoleChoicesActivity_ViewBinding(RoleChoicesActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given class. The quoted field
    // description names the field in the error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", AppCompatImageButton.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleChoicesActivity target = this.target;
    // A second unbind throws, because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.back = null;
    target.mList = null;
  }
}
