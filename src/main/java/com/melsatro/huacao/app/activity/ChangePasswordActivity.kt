/*
 * Screen for changing a password: three password fields, each with a show/hide toggle, feed a
 * reset button that is enabled only while none of them is empty. Tapping the button validates the
 * new password's format and checks that both new entries match, then sends the confirmed new
 * password and the old one through HttpManager while a loading dialog shows. The single disposable
 * field holds the request in flight, so a repeat tap or onDestroy can cancel it. A successful
 * reply also writes the new password into the user kept by UserUtil before the screen closes.
 */
package com.melsatro.huacao.app.activity

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.button.MaterialButton
import com.melsatro.huacao.app.R
import com.melsatro.huacao.app.api.ErrorObserver
import com.melsatro.huacao.app.api.HttpData
import com.melsatro.huacao.app.api.HttpManager
import com.melsatro.huacao.app.util.KeyBoardUtil
import com.melsatro.huacao.app.util.StringUtil
import com.melsatro.huacao.app.util.ToastUtil
import com.melsatro.huacao.app.util.UserUtil

import io.reactivex.disposables.Disposable

import java.util.Objects

class ChangePasswordActivity : BaseActivity() {

    /**
     * Set in onStart of the request observer and read by changePassword and onDestroy; null until
     * the first request starts.
     */
    private var disposable: Disposable? = null

    override fun init() {
        // The title bar is an included layout, so its views are looked up inside titleLayout
        // rather than on the whole activity.
        val titleLayout = findViewById<LinearLayout>(R.id.title_layout)
        val title = titleLayout.findViewById<AppCompatTextView>(R.id.title)
        title.text = getString(R.string.title_change_password)
    }

    override fun setListener() {
        val titleLayout = findViewById<LinearLayout>(R.id.title_layout)
        // Back only finishes the screen; it does not cancel a pending request here, which is left
        // to onDestroy.
        titleLayout.findViewById<AppCompatImageButton>(R.id.back)
            .setOnClickListener {
                finish()
            }

        findViewById<MaterialButton>(R.id.btn_reset_password).setOnClickListener {
            // The keyboard is hidden first so any validation toast or loading dialog is not
            // covered by it.
            KeyBoardUtil.closeKeyboard(findViewById<AppCompatEditText>(R.id.et_old_password), applicationContext)
            // The request is sent only when checkForm passes; otherwise checkForm has already
            // shown the reason as a toast.
            if (checkForm())
                changePassword()
        }

        // Each tap flips the old-password field between hidden and shown, and swaps the eye icon
        // to match.
        findViewById<AppCompatImageView>(R.id.iv_old_password_invisible)
            .setOnClickListener {
                // The state is read from the exact inputType value: the bare password variation
                // counts as shown, and any other value, including CLASS_TEXT combined with the
                // password variation, falls to the else branch and makes the text visible.
                if (findViewById<AppCompatEditText>(R.id.et_old_password).inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    // This branch writes CLASS_TEXT plus the password variation, so the next tap
                    // no longer equals the bare value and takes the else branch, which is what
                    // makes the toggle alternate.
                    findViewById<AppCompatEditText>(R.id.et_old_password).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<AppCompatEditText>(R.id.et_old_password).transformationMethod =
                        PasswordTransformationMethod.getInstance()

                    findViewById<AppCompatImageView>(R.id.iv_old_password_invisible)
                        .setImageResource(R.drawable.ic_login_password_visible)
                } else {
                    // The else branch writes the bare password variation back, so the next tap
                    // matches the if test again.
                    findViewById<AppCompatEditText>(R.id.et_old_password).inputType =
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<AppCompatEditText>(R.id.et_old_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()

                    findViewById<AppCompatImageView>(R.id.iv_old_password_invisible)
                        .setImageResource(R.drawable.ic_login_password_invisible)
                }

                // Changing the transformation moves the cursor, so focus is taken back and the
                // cursor is set after the last character. requireNonNull throws if the field has
                // no text object at all.
                findViewById<AppCompatEditText>(R.id.et_old_password).requestFocus()
                findViewById<AppCompatEditText>(R.id.et_old_password).setSelection(
                    Objects.requireNonNull(findViewById<AppCompatEditText>(R.id.et_old_password).text).toString().length
                )
            }

        // Same toggle as the old-password field, applied to the new-password field and its own
        // icon.
        findViewById<AppCompatImageView>(R.id.iv_new_password_invisible)
            .setOnClickListener {
                if (findViewById<AppCompatEditText>(R.id.et_new_password).inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    findViewById<AppCompatEditText>(R.id.et_new_password).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<AppCompatEditText>(R.id.et_new_password).transformationMethod =
                        PasswordTransformationMethod.getInstance()

                    findViewById<AppCompatImageView>(R.id.iv_new_password_invisible)
                        .setImageResource(R.drawable.ic_login_password_visible)
                } else {
                    findViewById<AppCompatEditText>(R.id.et_new_password).inputType =
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<AppCompatEditText>(R.id.et_new_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()

                    findViewById<AppCompatImageView>(R.id.iv_new_password_invisible)
                        .setImageResource(R.drawable.ic_login_password_invisible)
                }

                findViewById<AppCompatEditText>(R.id.et_new_password).requestFocus()
                findViewById<AppCompatEditText>(R.id.et_new_password).setSelection(
                    Objects.requireNonNull(findViewById<AppCompatEditText>(R.id.et_new_password).text).toString().length
                )
            }

        // Same toggle again, for the confirmation field.
        findViewById<AppCompatImageView>(R.id.iv_confirm_new_password_invisible)
            .setOnClickListener {
                if (findViewById<AppCompatEditText>(R.id.et_confirm_new_password).inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    findViewById<AppCompatEditText>(R.id.et_confirm_new_password).inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<AppCompatEditText>(R.id.et_confirm_new_password).transformationMethod =
                        PasswordTransformationMethod.getInstance()

                    findViewById<AppCompatImageView>(R.id.iv_confirm_new_password_invisible)
                        .setImageResource(R.drawable.ic_login_password_visible)
                } else {
                    findViewById<AppCompatEditText>(R.id.et_confirm_new_password).inputType =
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<AppCompatEditText>(R.id.et_confirm_new_password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()

                    findViewById<AppCompatImageView>(R.id.iv_confirm_new_password_invisible)
                        .setImageResource(R.drawable.ic_login_password_invisible)
                }

                findViewById<AppCompatEditText>(R.id.et_confirm_new_password).requestFocus()
                findViewById<AppCompatEditText>(R.id.et_confirm_new_password).setSelection(
                    Objects.requireNonNull(findViewById<AppCompatEditText>(R.id.et_confirm_new_password).text).toString().length
                )
            }

        // All three watchers only call isEnable after each edit, so the button state follows every
        // keystroke in any field.
        findViewById<AppCompatEditText>(R.id.et_old_password).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isEnable()
            }
        })

        findViewById<AppCompatEditText>(R.id.et_new_password).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isEnable()
            }
        })

        findViewById<AppCompatEditText>(R.id.et_confirm_new_password).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isEnable()
            }
        })
    }

    /**
     * Recomputes the button state from the current text of all three fields, with no trimming, so
     * a field holding only spaces still counts as filled.
     */
    private fun isEnable() {
        val oldPwd = findViewById<AppCompatEditText>(R.id.et_old_password).text.toString()
        val newPwd = findViewById<AppCompatEditText>(R.id.et_new_password).text.toString()
        val confirmNewPwd = findViewById<AppCompatEditText>(R.id.et_confirm_new_password).text.toString()

        val button: MaterialButton = findViewById(R.id.btn_reset_password)

        // Enabled only when all three are non-empty. For example, old "a", new "b" and an empty
        // confirmation leave the button disabled.
        button.isEnabled = !(StringUtil.isEmpty(oldPwd)
                || StringUtil.isEmpty(newPwd)
                || StringUtil.isEmpty(confirmNewPwd))
    }

    /**
     * 修改密码
     */
    private fun changePassword() {
        // The first check is non-null only when a disposable exists, so this cancels a previous
        // request that is still running before a new one starts.
        if (disposable?.isDisposed != null && !disposable?.isDisposed!!)
            disposable?.dispose()

        // The arguments after the observer are the trimmed confirmation field, which checkForm has
        // just compared to the new field, followed by the trimmed old password.
        HttpManager.getInstance().changePassword(object :
            ErrorObserver<HttpData<Any>>(this) {
            override fun onStart(d: Disposable?) {
                // Keeping the disposable lets a repeat tap or onDestroy cancel this request; the
                // loading dialog cannot be dismissed by the user.
                this@ChangePasswordActivity.disposable = d
                showLoadingDialog(getString(R.string.send_request), false)
            }

            // Failure only closes the dialog and leaves the fields as they are, so the user can
            // retry.
            override fun onFailed(t: Throwable?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(t: HttpData<Any>?) {
                dismissLoadingDialog()
                // The stored user is updated only when one exists; the same trimmed value that was
                // sent is saved so the local copy matches the server.
                UserUtil.getUser()?.let {
                    it.password = findViewById<AppCompatEditText>(R.id.et_confirm_new_password).text.toString().trim()
                    UserUtil.setUser(it)
                }
                ToastUtil.showShort(R.string.change_password_success)
                // The screen closes only after success; on failure it stays open.
                finish()
            }
        },
            findViewById<AppCompatEditText>(R.id.et_confirm_new_password).text.toString().trim(),
            findViewById<AppCompatEditText>(R.id.et_old_password).text.toString().trim())
    }

    /**
     * Returns true only when the new password passes StringUtil.checkPwd and equals the
     * confirmation exactly, with no trimming. The format is tested first, so a new password that
     * fails the format shows the format message even if the two entries also differ.
     */
    private fun checkForm(): Boolean {
        val newPwd = findViewById<AppCompatEditText>(R.id.et_new_password).text.toString()
        val confirmNewPwd =
            findViewById<AppCompatEditText>(R.id.et_confirm_new_password).text.toString()

        if (!StringUtil.checkPwd(newPwd)) {
            ToastUtil.showShortSafe(R.string.password_format)
            return false
        } else if (newPwd != confirmNewPwd) {
            // For example, if "Secret12" passes checkPwd but the confirmation is "Secret13", this
            // message shows and no request is sent.
            ToastUtil.showShortSafe(R.string.passwords_different)
            return false
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels a request still in flight so its callbacks do not touch this activity after it
        // is destroyed.
        if (disposable?.isDisposed != null && !disposable?.isDisposed!!)
            disposable?.dispose()
    }

    /**
     * Layout resource for this screen; every view id looked up above comes from it.
     */
    override fun getContentView(): Int {
        return R.layout.activity_change_password
    }
}
