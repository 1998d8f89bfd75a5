/*
 * Runs the password-reset screen: the user asks for a verification code for a phone number, then
 * submits the phone, the code and a new password twice. Sending a code needs only a valid mobile
 * number, while a reset first passes checkForm(), which stops at the first failing rule with a
 * toast. The two requests keep separate disposables, so a new code request never cancels a reset
 * in progress, and onDestroy disposes both. On success the cached user's password is updated if
 * the phone matches the saved account, and the screen closes. Two eye icons switch their password
 * fields between masked and plain text.
 */
package com.melsatro.huacao.app.activity;

import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.LoginResult;
import com.melsatro.huacao.app.entity.User;
import com.melsatro.huacao.app.util.KeyBoardUtil;
import com.melsatro.huacao.app.util.StringUtil;
import com.melsatro.huacao.app.util.TimeCountUtil;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.util.UserUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

/**
 * @Description 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.et_phone)
    AppCompatEditText mEtPhone;
    @BindView(R.id.et_verification_code)
    AppCompatEditText mVerificationCode;
    @BindView(R.id.get_verification_code)
    AppCompatButton mGetVerificationCode;
    @BindView(R.id.et_password)
    AppCompatEditText mEtPassword;
    @BindView(R.id.iv_password_invisible)
    AppCompatImageView mIvPasswordInvisible;
    @BindView(R.id.et_affirm_password)
    AppCompatEditText mIvAffirmPassword;
    @BindView(R.id.iv_affirm_password_invisible)
    AppCompatImageView mIvAffirmPasswordInvisible;
    @BindView(R.id.reset_password)
    AppCompatButton mResetPassword;
    /**
     * The in-flight reset request; replaced on each submit and disposed in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * The in-flight code request, kept apart from the reset request so neither cancels the other.
     */
    private Disposable mDisposableVerificationCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected void init() {
        mTitle.setText(R.string.forget_password_title);
    }

    @Override
    protected void setListener() {
        // 发送验证码
        mGetVerificationCode.setOnClickListener(v -> {
            // A malformed number is rejected here, so no code request is sent for it; the button
            // stays enabled.
            if (!StringUtil.isMobileNumber(mEtPhone.getText().toString())) {
                ToastUtil.showShortSafe(R.string.phone_number_error);
                return;
            }
            KeyBoardUtil.closeKeyboard(mEtPhone, getApplicationContext());

            getVerificationCode();
        });
        // 设置密码 可见/不可见
        mIvPasswordInvisible.setOnClickListener(v -> {
            // Exactly the password variation alone means shown: it switches to masked. Any other
            // value, including the layout's first one, switches to shown.
            if (mEtPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                //设置成不可见
                mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The transformation method does the masking; the icon shows the state the next
                // tap will switch to.
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvPasswordInvisible.setImageResource(R.drawable.ic_login_password_visible);
            } else {
                mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // HideReturnsTransformationMethod shows the characters in clear text.
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // 设置icon
                mIvPasswordInvisible.setImageResource(R.drawable.ic_login_password_invisible);
            }
            //设置光标
            mEtPassword.requestFocus();
            // Puts the cursor after the last character, e.g. at 8 for an 8-character password;
            // requireNonNull throws if the field has no text.
            mEtPassword.setSelection(Objects.requireNonNull(mEtPassword.getText()).toString().length());
        });
        // 确认密码 可见/不可见
        mIvAffirmPasswordInvisible.setOnClickListener(v -> {
            // Same toggle as the password field, applied to the confirmation field.
            if (mIvAffirmPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                //设置成不可见
                mIvAffirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mIvAffirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvAffirmPasswordInvisible.setImageResource(R.drawable.ic_login_password_visible);
            } else {
                mIvAffirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mIvAffirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // 设置icon
                mIvAffirmPasswordInvisible.setImageResource(R.drawable.ic_login_password_invisible);
            }
            //设置光标
            mIvAffirmPassword.requestFocus();
            mIvAffirmPassword.setSelection(Objects.requireNonNull(mIvAffirmPassword.getText()).toString().length());
        });

        // 修改密码
        mResetPassword.setOnClickListener(view -> {
            // The reset request is sent only when every form rule passes.
            if (checkForm()) {
                restPassword();
            }
        });
    }

    /**
     * 表单验证
     */
    private boolean checkForm() {
        // Values are read untrimmed, while the requests send trimmed text.
        String phone = mEtPhone.getText().toString();
        String verificationCode = mVerificationCode.getText().toString();
        String password = mEtPassword.getText().toString();
        String affirmPassword = mIvAffirmPassword.getText().toString();
        // Order of checks: all four fields filled, valid mobile number, at least 6 characters,
        // checkPwd format, then both passwords equal. The first failure shows its toast and
        // returns false.
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(verificationCode)
                || StringUtil.isEmpty(password) || StringUtil.isEmpty(affirmPassword)) {
            ToastUtil.showShortSafe(R.string.alert_put_completed);
            return false;
        }
        if (!StringUtil.isMobileNumber(phone)) {
            ToastUtil.showShortSafe(R.string.phone_number_error);
            return false;
        }
        if (StringUtil.isEmpty(verificationCode)) {
            ToastUtil.showShortSafe(R.string.alert_put_verification_code);
            return false;
        }

        // Counts raw characters, so "abc12" fails here before the format check runs.
        if (password.length() < 6) {
            ToastUtil.showShortSafe(R.string.password_short);
            return false;
        }
        if (!StringUtil.checkPwd(password)) {
            ToastUtil.showShortSafe(R.string.password_format);
            return false;
        }
        // Exact, case-sensitive comparison of the untrimmed strings.
        if (!password.equals(affirmPassword)) {
            ToastUtil.showShortSafe(R.string.passwords_different);
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // Disposes an earlier code request so only the latest callback runs.
        if (null != mDisposableVerificationCode && !mDisposableVerificationCode.isDisposed()) {
            mDisposableVerificationCode.dispose();
        }
        ErrorObserver<HttpData<Object>> observer = new ErrorObserver<HttpData<Object>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposableVerificationCode = d;
                showLoadingDialog(getString(R.string.send_request), false);
            }

            @Override
            public void onFailed(Throwable t) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(HttpData<Object> data) {
                dismissLoadingDialog();
                // 计时器
                new TimeCountUtil(mGetVerificationCode, 60000L, 1000L).start();
            }
        };
        // Sends the trimmed phone with a fixed code string; the result reaches the observer above.
        HttpManager.getInstance().getVerificationCode(observer, mEtPhone.getText().toString().trim(), "500801");
    }

    /**
     * 重置密码
     */
    private void restPassword() {
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        ErrorObserver<HttpData<LoginResult>> observer = new ErrorObserver<HttpData<LoginResult>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposable = d;
                showLoadingDialog(getString(R.string.send_request), false);
            }

            @Override
            public void onFailed(Throwable t) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(HttpData<LoginResult> loginResultHttpData) {
                dismissLoadingDialog();
                // Updates the cached password only when the reset phone matches the saved account,
                // so resetting another number leaves the stored credentials unchanged.
                User user = UserUtil.getUser();
                if (user != null && mEtPhone.getText().toString().trim().equals(user.getAccount())) {
                    user.setPassword(mEtPassword.getText().toString().trim());
                    UserUtil.setUser(user);
                }
                ToastUtil.showShort(R.string.rest_password_success);
                // Closes the screen after the toast, returning to the previous screen.
                finish();
            }
        };
        // Arguments go as phone, verification code and new password, each trimmed.
        HttpManager.getInstance().restPassword(observer, mEtPhone.getText().toString().trim(),
                mVerificationCode.getText().toString().trim(),
                mEtPassword.getText().toString().trim());
    }

    @Override
    protected void onDestroy() {
        // Disposes both requests so their callbacks, which touch the dialog and finish(), do not
        // run on a destroyed activity.
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (null != mDisposableVerificationCode && !mDisposableVerificationCode.isDisposed()) {
            mDisposableVerificationCode.dispose();
        }
    }
}
