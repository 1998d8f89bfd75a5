/*
 * Binds the reset screen's nine views to the activity fields by id, checking that each exists and
 * has the expected type. There are no click bindings here, because the activity sets its own
 * listeners in code. unbind() nulls every field, and a second call throws instead of clearing them
 * again.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; a second call reads this to detect it.
   */
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view, so lookups cover the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // Each lookup fails at once with the field's name if the id is missing or the view has another
    // type, so a layout mismatch surfaces when the screen opens.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", AppCompatEditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mVerificationCode'", AppCompatEditText.class);
    target.mGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'mGetVerificationCode'", AppCompatButton.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", AppCompatEditText.class);
    target.mIvPasswordInvisible = Utils.findRequiredViewAsType(source, R.id.iv_password_invisible, "field 'mIvPasswordInvisible'", AppCompatImageView.class);
    target.mIvAffirmPassword = Utils.findRequiredViewAsType(source, R.id.et_affirm_password, "field 'mIvAffirmPassword'", AppCompatEditText.class);
    target.mIvAffirmPasswordInvisible = Utils.findRequiredViewAsType(source, R.id.iv_affirm_password_invisible, "field 'mIvAffirmPasswordInvisible'", AppCompatImageView.class);
    target.mResetPassword = Utils.findRequiredViewAsType(source, R.id.reset_password, "field 'mResetPassword'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Guards against a double unbind, which would otherwise null fields on an already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mEtPhone = null;
    target.mVerificationCode = null;
    target.mGetVerificationCode = null;
    target.mEtPassword = null;
    target.mIvPasswordInvisible = null;
    target.mIvAffirmPassword = null;
    target.mIvAffirmPasswordInvisible = null;
    target.mResetPassword = null;
  }
}
