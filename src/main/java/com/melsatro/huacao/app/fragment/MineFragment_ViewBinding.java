/*
 * Connects MineFragment's annotated fields and click handler to a layout. The constructor looks up
 * each view by id, casts it and stores it in the fragment, then wires the self-info and about-app
 * rows to onViewClicked through debouncing listeners. unbind reverses all of this and may run only
 * once per instance.
 */
package com.melsatro.huacao.app.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private MineFragment target;

  /**
   * Kept only so that unbind can remove this row's click listener.
   */
  private View view7f0a0346;

  private View view7f0a0031;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // for the library's error message.
    target.mLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'mLoginOut'", AppCompatTextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserName'", AppCompatTextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", AppCompatTextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", AppCompatImageView.class);
    target.mLayoutChangePassword = Utils.findRequiredViewAsType(source, R.id.layout_change_password, "field 'mLayoutChangePassword'", LinearLayout.class);
    target.mLayoutAboutMe = Utils.findRequiredViewAsType(source, R.id.layout_about_me, "field 'mLayoutAboutMe'", LinearLayout.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", AppCompatTextView.class);
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", AppCompatTextView.class);
    target.changeIdentity = Utils.findRequiredViewAsType(source, R.id.layout_switch_identity, "field 'changeIdentity'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_self_info, "method 'onViewClicked'");
    view7f0a0346 = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_app, "method 'onViewClicked'");
    view7f0a0031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginOut = null;
    target.mUserName = null;
    target.mPhone = null;
    target.mAvatar = null;
    target.mLayoutChangePassword = null;
    target.mLayoutAboutMe = null;
    target.mTvVersion = null;
    target.mTvCache = null;
    target.changeIdentity = null;

    // The listeners are removed so the rows no longer hold the fragment through their anonymous
    // classes.
    view7f0a0346.setOnClickListener(null);
    view7f0a0346 = null;
    view7f0a0031.setOnClickListener(null);
    view7f0a0031 = null;
  }
}
