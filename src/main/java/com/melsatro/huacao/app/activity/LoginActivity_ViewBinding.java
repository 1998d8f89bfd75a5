/*
 * Finds the six login-screen views by id in the given root view and assigns them to the activity's
 * fields. No click listeners are bound here, because the activity attaches its own in setListener.
 * unbind nulls every field and throws if it is called a second time.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.melsatro.huacao.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type. The quoted string
    // names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mLoinPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'mLoinPhone'", AppCompatEditText.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.but_login, "field 'mLogin'", MaterialButton.class);
    target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'mForgetPassword'", AppCompatTextView.class);
    target.mPasswordInVisible = Utils.findRequiredViewAsType(source, R.id.iv_password_invisible, "field 'mPasswordInVisible'", AppCompatImageView.class);
    target.mLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mLoginPassword'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes unbind one-shot; a repeat call throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLoinPhone = null;
    target.mLogin = null;
    target.mForgetPassword = null;
    target.mPasswordInVisible = null;
    target.mLoginPassword = null;
  }
}
