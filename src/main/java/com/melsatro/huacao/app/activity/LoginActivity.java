/*
 * Login screen that restores the saved account and password and enables the login button only
 * while both fields contain non-blank text. On first install it shows a service-agreement dialog
 * whose links open an agreement web view. login() sends the phone and trimmed password through
 * HttpManager. On success it stores the token, user and push tags, then routes the user. Type 4
 * goes to the parents' home. A type below 4 with students must choose a role in
 * UserChoicesActivity, whose answer returns through onActivityResult. Every other user goes to the
 * teacher home. The fields loginResult and mPendingUseType carry state between the asynchronous
 * login and the role choice.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.razir.progressbutton.ButtonTextAnimatorExtensionsKt;
import com.github.razir.progressbutton.DrawableButton;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import com.github.razir.progressbutton.ProgressButtonHolderKt;
import com.google.android.material.button.MaterialButton;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.api.APIConstants;
import com.melsatro.huacao.app.api.APIException;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.LoginResult;
import com.melsatro.huacao.app.entity.User;
import com.melsatro.huacao.app.util.SharedPreferencesUtil;
import com.melsatro.huacao.app.util.UserUtil;
import com.melsatro.huacao.app.view.ServiceAgreementDialog;
import com.melsatro.huacao.app.view.UrAgreementTextView;
import com.brilario.clasmanage.ui.login.UserRoleConfig;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * The in-flight login subscription. login() cancels it before a new request, and release()
     * cancels it on teardown.
     */
    private Disposable mDisposableLogin;

    /**
     * Request code for UserChoicesActivity; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_USE_TYPE = 1;

    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.et_login_phone)
    AppCompatEditText mLoinPhone;
    @BindView(R.id.et_login_password)
    AppCompatEditText mLoginPassword;
    @BindView(R.id.but_login)
    MaterialButton mLogin;
    @BindView(R.id.iv_password_invisible)
    AppCompatImageView mPasswordInVisible;
    @BindView(R.id.tv_forget_password)
    AppCompatTextView mForgetPassword;
    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected void init() {
        mTitle.setText(R.string.login_title);
        // Registers mLogin with the progress-button library so that showProgress and hideProgress
        // can be used on it later.
        ProgressButtonHolderKt.bindProgressButton(this, mLogin);
        ButtonTextAnimatorExtensionsKt.attachTextChangeAnimator(mLogin);
        User user = UserUtil.getUser();
        if (user != null) {
            mLoinPhone.setText(user.getAccount());
            mLoinPhone.setSelection(user.getAccount().length());
            mLoginPassword.setText(user.getPassword());
        }
        // Sets the button state from the restored text right away instead of waiting for the first
        // edit.
        isLoginEnable();
        // "first_install" defaults to true and is written false only by the sure button.
        // Cancelling calls exit() and leaves the flag true, so the dialog returns on the next
        // launch.
        if ((boolean) SharedPreferencesUtil.getData(getApplicationContext(), "first_install", true)) {
            new ServiceAgreementDialog.Builder(LoginActivity.this)
                    .onCancelClick(dialog -> exit())
                    .onSureClick(dialog -> SharedPreferencesUtil.saveData(getApplicationContext(), "first_install", false))
                    .onTextClick((dialog, where) -> {
                        // The two checks are independent. A value matching neither of them still
                        // starts the web view, but with no title or key extras.
                        Intent intent = new Intent(getApplicationContext(), AgreementWebViewActivity.class);
                        if (where.equals(UrAgreementTextView.ACTION_USER_AGREEMENT)) {
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("key", com.brilario.clasmanage.network.ServerHost.url("http://api.tender-service.example/tender/open/protocol"));
                        }
                        if (where.equals(UrAgreementTextView.ACTION_PRIVACY_POLICY)) {
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("key", com.brilario.clasmanage.network.ServerHost.url("http://api.tender-service.example/tender/open/privacy"));
                        }
                        startActivity(intent);
                    })
                    .show();
        }


    }

    @Override
    protected void setListener() {

        mLogin.setOnClickListener(v -> {
            login();
        });
        mForgetPassword.setOnClickListener(v -> {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        });

        mPasswordInVisible.setOnClickListener(v -> {
            // The branches alternate between exactly TYPE_TEXT_VARIATION_PASSWORD and CLASS_TEXT |
            // VARIATION_PASSWORD, so each tap takes the other branch next time. The transformation
            // method is what actually shows or hides the characters, and the icon follows it.
            if (mLoginPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                mLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                //设置密码不可见
                mLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPasswordInVisible.setImageResource(R.drawable.ic_login_password_visible);
            } else {
                mLoginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                //设置密码可见
                mLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPasswordInVisible.setImageResource(R.drawable.ic_login_password_invisible);
            }
            mLoginPassword.requestFocus();
            //光标跳到末尾
            mLoginPassword.setSelection(Objects.requireNonNull(mLoginPassword.getText()).toString().length());
        });

        // Both watchers re-run isLoginEnable after every edit, so clearing either field disables
        // login at once.
        mLoinPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isLoginEnable();
            }
        });

        mLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isLoginEnable();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_USE_TYPE == requestCode) {
            if (RESULT_OK == resultCode) {
                // Falls back to the teacher role when the chooser returns no "key" extra.
                Integer useType = data.getIntExtra("key", UserUtil.USE_TYPE_TEACHER);
                // A null loginResult means no login has succeeded in this instance, for example if
                // it was recreated while the chooser was open. The choice is parked in
                // mPendingUseType and login() reruns with the current field text. onSuccess then
                // applies the parked choice through goAs instead of opening the chooser again.
                if (loginResult == null) {
                    mPendingUseType = useType;
                    login();
                    return;
                }
                goAs(useType);
            }
        }
    }

    /**
     * Stores the chosen role and opens its home: the shell's for a teacher, the class module's
     * for a parent.
     */
    private void goAs(Integer useType) {
        if (UserUtil.USE_TYPE_TEACHER.equals(useType)) {
            UserUtil.setUseType(this,UserUtil.USE_TYPE_TEACHER);
            goHome();
        } else {
            UserUtil.setUseType(this,UserUtil.USE_TYPE_PARENTS);
            goClassHome();
        }
    }

    @Override
    protected void release() {
        super.release();
        // Cancels an unfinished login so its observer callbacks do not run after the screen is
        // released.
        if (mDisposableLogin != null && !mDisposableLogin.isDisposed()) {
            mDisposableLogin.dispose();
        }
    }

    /**
     * Disables the button and shows a white spinner to the left of the login text. After a fixed
     * 3000 ms it re-enables the button and hides the spinner, whatever state any request is in.
     */
    private void showProgressLeft(Button button) {
        DrawableButtonExtensionsKt.showProgress(button, progressParams -> {
            progressParams.setButtonTextRes(R.string.login);
            progressParams.setProgressColor(Color.WHITE);
            progressParams.setGravity(DrawableButton.GRAVITY_TEXT_START);
            return Unit.INSTANCE;
        });
        button.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(button, R.string.login);
            }
        }, 3000L);
    }

    /**
     * The latest successful login response. goHome and goClassHome read it to set the user role,
     * so it must be set before either is called.
     */
    private LoginResult loginResult;

    /**
     * A role picked in the chooser before any login result existed. It is consumed and cleared on
     * the next success and also cleared on failure.
     */
    private Integer mPendingUseType;

    private void isLoginEnable() {
        String username = mLoinPhone.getText().toString();
        String password = mLoginPassword.getText().toString();

        // Trimming means whitespace-only input counts as empty: a phone of "  " gives length 0 and
        // keeps login disabled.
        if (username.trim().length() != 0 && password.trim().length() != 0) {
            mLogin.setEnabled(true);
        } else {
            mLogin.setEnabled(false);
        }
    }

    /**
     * goHome and goClassHome differ only in the role passed to UserRoleConfig. Both mark the user
     * as logged in, open MainActivity and finish this screen.
     */
    private void goHome() {
        UserRoleConfig.setUserRole(LoginActivity.this, loginResult.convertClassManage(), UserUtil.USE_TYPE_TEACHER);
        UserUtil.setUserLoginFlag();
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void goClassHome() {
        UserRoleConfig.setUserRole(LoginActivity.this, loginResult.convertClassManage(), UserUtil.USE_TYPE_PARENTS);
        UserUtil.setUserLoginFlag();
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void login() {
        // Cancelling the earlier request ensures only the newest login reaches onSuccess or
        // onFailed.
        if (mDisposableLogin != null && !mDisposableLogin.isDisposed()) {
            mDisposableLogin.dispose();
        }
        String phone = mLoinPhone.getText().toString();
        // Only the password is trimmed; the phone is sent exactly as typed. The trimmed password
        // is the one saved into the user in onSuccess.
        String password = mLoginPassword.getText().toString().trim();
        ErrorObserver login = new ErrorObserver<HttpData<LoginResult>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                // Keeps the button disabled and the loading dialog up until onFailed or onSuccess
                // restores them.
                mDisposableLogin = d;
                mLogin.setEnabled(false);
                mLogin.setClickable(false);
                showLoadingDialog(getString(R.string.send_request), false);
            }

            @Override
            public void onFailed(Throwable e) {
                mLogin.setEnabled(true);
                mLogin.setClickable(true);
                dismissLoadingDialog();
                // Drops any parked role, so a later manual login shows the chooser again.
                mPendingUseType = null;
                // Only the repeat-login error code gets a dialog here; this method shows no dialog
                // for any other failure.
                if (e instanceof APIException && APIConstants.CODE_REPETITION_LOGIN.equals(((APIException) e).getCode())) {
                    new MaterialDialog.Builder(LoginActivity.this)
                            .title(R.string.prompt)
                            .content(e.getMessage())
                            .positiveText(R.string.confirm)
                            .onPositive((dialog, which) -> dialog.dismiss())
                            .show();
                }
            }

            @Override
            public void onSuccess(HttpData<LoginResult> data) {
                mLogin.setEnabled(true);
                mLogin.setClickable(true);
                dismissLoadingDialog();
                // Stored before any routing, because goHome, goClassHome and goAs all read it.
                loginResult = data.get();
                User user = data.get().getUser();
                UserUtil.setToken(data.get().getToken());
                // Saves the typed password into the stored user so init can refill the form on the
                // next visit.
                user.setPassword(password);
                UserUtil.setUser(user);
                Set<String> tags = user.getTags();

                JPushInterface.setTags(getApplicationContext(), 0, tags);
                UserUtil.getUseType(LoginActivity.this);
                // Type 4 always goes to the parents' home, whatever its student list holds. For
                // example, type 2 with students opens the chooser, type 2 with no students goes to
                // the teacher home, and type 5 also falls through to the teacher home.
                if (user.getType() == 4) {
                    UserUtil.setUseType(LoginActivity.this, UserUtil.USE_TYPE_PARENTS);
                    goClassHome();
                    return;
                }
                if (user.getType() < 4 && user.getStudentInfoList() != null && user.getStudentInfoList().size() > 0) {
                    if (mPendingUseType != null) {
                        Integer useType = mPendingUseType;
                        mPendingUseType = null;
                        goAs(useType);
                        return;
                    }
                    Intent choices = new Intent(LoginActivity.this, UserChoicesActivity.class);
                    choices.putExtra("key", true);
                    startActivityForResult(choices, REQUEST_CODE_USE_TYPE);
                } else {
                    UserUtil.setUseType(LoginActivity.this, UserUtil.USE_TYPE_TEACHER);
                    goHome();
                }

            }
        };
        HttpManager.getInstance().login(login, phone, password);
    }

    /**
     * Brings the home screen to the front, then ends the whole process with System.exit(0).
     */
    protected void exit() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        System.exit(0);
    }
}
