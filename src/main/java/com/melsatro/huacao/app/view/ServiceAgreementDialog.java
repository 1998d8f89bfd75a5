/*
 * Builds and shows a modal agreement dialog whose texts, button callbacks and dismissal rules are
 * collected in a nested Builder and read only when the dialog is first created. A caller chains
 * Builder setters and then calls build or show. The dialog keeps that Builder, and onCreate
 * inflates the layout and wires the views from its fields. Taps on the cancel and confirm buttons,
 * and on links inside the agreement text view, go to the matching callbacks, with the dialog
 * passed back so the caller can close or inspect it.
 */
package com.melsatro.huacao.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import com.melsatro.huacao.app.R;

import java.util.List;

public class ServiceAgreementDialog extends Dialog {

    /**
     * This is the caller's own Builder, kept by reference, so Builder changes made after build but
     * before the dialog is first shown still reach init.
     */
    protected final Builder builder;

    private AppCompatTextView mTitle;
    private AppCompatTextView mContent;
    private AppCompatTextView mCancel;
    private AppCompatTextView mSure;

    public ServiceAgreementDialog(Builder builder) {
        super(builder.context
                , R.style.CustomDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById
        // and would get null without it.
        setContentView(R.layout.dialog_service_agreenment);
        init();
    }

    private void init() {
        setCancelable(false);//按返回键是否取消
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);//点击外部是否取消

        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mCancel = findViewById(R.id.cancel);
        mSure = findViewById(R.id.sure);

        // Each text is replaced only when the Builder holds one; a null keeps whatever text the
        // layout defines.
        if (builder.title != null) {
            mTitle.setText(builder.title);
        }
        if (builder.content != null) {
            mContent.setText(builder.content);
        }
        if (builder.actionText != null) {
            mSure.setText(builder.actionText);
        }

        // Link taps pass only the action string on to onTextClick, not the shown text, and never
        // dismiss the dialog. onTextClick must be set on the Builder for these taps to reach a
        // callback.
        UrAgreementTextView urAgreementTextView = findViewById(R.id.content1);
        urAgreementTextView.setAgreementClickListener(new UrAgreementTextView.OnAgreementClickListener() {
            @Override
            public void clickListener(String text, String action, boolean isCancelText) {
                builder.onTextClick.onTextClick(ServiceAgreementDialog.this, action);
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the optional dismiss, so it still sees a showing
                // dialog; with autoDismiss false, the callback alone decides whether to close it.
                // onCancelClick must have been set.
                builder.onActionCancel.onClick(ServiceAgreementDialog.this);
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as cancel: the onSureClick callback runs first, then the dialog is
                // dismissed when autoDismiss is true, which is the default.
                builder.onActionSure.onClick(ServiceAgreementDialog.this);
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });
    }


    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * 设置可设置事件
     */
    public interface ActionTextCallback {
        /**
         * 触发文字事件后的回调
         *
         * @param dialog the dialog来自的回调.
         * @param text   the clicked
         */
        void onTextClick(@NonNull ServiceAgreementDialog dialog, String text);
    }


    /**
     * 设置按钮点击事件回调
     */
    public interface ActionButtonCallback {
        /**
         * @param dialog the dialog来自的回调.
         */
        void onClick(@NonNull ServiceAgreementDialog dialog);
    }

    /**
     * 构造对象并显示
     */
    public static class Builder {

        protected CharSequence actionText;
        protected CharSequence title;
        protected CharSequence content;
        protected Context context;
        protected ActionButtonCallback onActionCancel;
        protected ActionButtonCallback onActionSure;

        protected ActionTextCallback onTextClick;
        /**
         * By default the buttons close the dialog after their callback runs, and touches outside
         * the dialog do not cancel it.
         */
        protected boolean autoDismiss = true;
        protected boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource overloads treat id 0 as no change and return without touching the field, so
         * an earlier title stays. Otherwise getText keeps any styling from the string resource and
         * hands it to the CharSequence overload.
         */
        public Builder titleText(@StringRes int resId) {
            if (resId == 0) {
                return this;
            }
            titleText(context.getText(resId));
            return this;
        }

        public Builder titleText(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Same rule as titleText: id 0 leaves the current content unchanged.
         */
        public Builder contentText(@StringRes int resId) {
            if (resId == 0) {
                return this;
            }
            contentText(context.getText(resId));
            return this;
        }

        public Builder contentText(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Same rule as titleText: id 0 leaves the current button text unchanged.
         */
        public Builder actionText(@StringRes int resId) {
            if (resId == 0) {
                return this;
            }
            actionText(context.getText(resId));
            return this;
        }

        public Builder actionText(@NonNull CharSequence actionText) {
            this.actionText = actionText;
            return this;
        }


        /**
         * @param onActionCancel   取消回调接口
         */
        public Builder onCancelClick(@NonNull ActionButtonCallback onActionCancel) {
            this.onActionCancel = onActionCancel;
            return this;
        }

        /**
         * @param onActionSure   确定回调接口
         */
        public Builder onSureClick(@NonNull ActionButtonCallback onActionSure) {
            this.onActionSure = onActionSure;
            return this;
        }

        /**
         * @param onTextClick 文本回调接口
         */
        public Builder onTextClick(@NonNull ActionTextCallback onTextClick) {
            this.onTextClick = onTextClick;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        /**
         * build only constructs the dialog; the views are created and the Builder is read when
         * showing triggers onCreate.
         */
        @UiThread
        public ServiceAgreementDialog build() {
            return new ServiceAgreementDialog(this);
        }

        /**
         * Each call builds a fresh dialog, so calling show twice on one Builder shows two dialogs.
         */
        @UiThread
        public ServiceAgreementDialog show() {
            ServiceAgreementDialog dialog = build();
            dialog.show();
            return dialog;
        }

    }
}
