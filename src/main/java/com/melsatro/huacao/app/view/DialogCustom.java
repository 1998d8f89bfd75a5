/*
 * Two-button dialog with title and content text, configured through its Builder. build wraps the
 * builder in a dialog, and show builds it and shows it. onCreate, run when the dialog is created,
 * sets the layout, and init copies the builder's values into the views. Each button calls its
 * ActionButtonCallback and then dismisses the dialog when autoDismiss is true.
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

public class DialogCustom extends Dialog {

    /**
     * Read only in init, so builder changes made after build but before the dialog is created
     * still take effect.
     */
    protected final Builder builder;
    private AppCompatTextView mTitle;
    private AppCompatTextView mContent;
    private AppCompatTextView mCancel;
    private AppCompatTextView mSure;

    public DialogCustom(Builder builder) {
        super(builder.context, R.style.CustomDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        init();
    }

    private void init() {
        // Back does not cancel by default, but Android's setCanceledOnTouchOutside(true) also
        // turns cancelable back on, so with that option back cancels too.
        setCancelable(false);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        mTitle = findViewById(R.id.title);
        mContent = findViewById(R.id.content);
        mCancel = findViewById(R.id.cancel);
        mSure = findViewById(R.id.sure);

        // A title or content the builder never set is null and shows as empty text.
        mTitle.setText(builder.title);
        mContent.setText(builder.content);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing; with autoDismiss false it
                // must call dismiss itself.
                builder.onActionCancel.onClick(DialogCustom.this);
                if (builder.autoDismiss) {
                    DialogCustom.this.dismiss();
                }
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onActionSure.onClick(DialogCustom.this);
                if (builder.autoDismiss) {
                    DialogCustom.this.dismiss();
                }
            }
        });

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    /**
     * Receives the dialog so the handler can dismiss it.
     */
    public interface ActionButtonCallback {

        void onClick(@NonNull DialogCustom dialog);
    }

    public static class Builder {

        protected Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence actionText;
        /**
         * Called directly on click with no null check, so set both before the dialog is shown.
         */
        protected ActionButtonCallback onActionCancel;
        protected ActionButtonCallback onActionSure;
        /**
         * Buttons dismiss by default; touches outside do not.
         */
        protected boolean autoDismiss = true;
        protected boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleText(@StringRes int resId) {
            // A resource id of 0 is ignored and keeps whatever title was set before.
            if (resId == 0) return this;
            titleText(context.getText(resId));
            return this;
        }

        public Builder titleText(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder contentText(@StringRes int resId) {
            // Same rule: id 0 leaves the content unchanged.
            if (resId == 0) return this;
            contentText(context.getText(resId));
            return this;
        }

        public Builder contentText(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder actionText(@StringRes int resId) {
            if (resId == 0) return this;
            actionText(context.getText(resId));
            return this;
        }

        public Builder actionText(@NonNull CharSequence actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder onCancelClick(@NonNull ActionButtonCallback callback) {
            this.onActionCancel = callback;
            return this;
        }

        public Builder onSureClick(@NonNull ActionButtonCallback callback) {
            this.onActionSure = callback;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Creates the dialog without showing it; its views are not built until it is created or
         * shown.
         */
        @UiThread
        public DialogCustom build() {
            return new DialogCustom(this);
        }

        /**
         * Builds, shows and returns the dialog so the caller can dismiss it later.
         */
        @UiThread
        public DialogCustom show() {
            final DialogCustom dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
