/*
 * Shows an upload progress dialog with a circular progress view, a percentage label and a message,
 * and it cannot be cancelled by the back key or an outside touch. The Builder holds only the
 * context and the message, and build() passes the Builder to the constructor. Views are bound in
 * onCreate, which also resets the progress to 0. Callers update progress through setProgress only
 * after the dialog is shown, since the view fields are still null before onCreate.
 */
package com.melsatro.huacao.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import at.grabner.circleprogress.CircleProgressView;

import com.melsatro.huacao.app.R;

import java.util.List;

/**
 * 上传文件时，自定义dialog
 */
public class DialogUpload extends Dialog {
    private CircleProgressView mProgress;
    private AppCompatTextView mProgressText, mContent;
    /**
     * Kept so init can read the message when onCreate runs.
     */
    protected final DialogUpload.Builder builder;

    public DialogUpload(DialogUpload.Builder builder) {
        super(builder.context, R.style.CustomDialogUpload);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_uoload);

        init();

    }



    private void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mProgress = findViewById(R.id.progress);
        mProgressText = findViewById(R.id.progress_text);
        mContent = findViewById(R.id.content);
        mContent.setText(builder.content);
        // Starts every shown dialog at 0%, both on the ring and in the label.
        setProgress(0);
    }

    /**
     * Clamps the value to 0..100 before updating both views, so the ring and the label always
     * agree. For example, 130 shows as 100 and "100%", and -5 shows as 0 and "0%".
     */
    public void setProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        }else if (progress < 0){
            progress = 0;
        }
        mProgress.setValue(progress);
        mProgressText.setText(progress + "%");
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public static class Builder {
        protected CharSequence content;
        protected Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A resource id of 0 leaves the message unchanged. Any other id is resolved through the
         * context.
         */
        public DialogUpload.Builder contentText(@StringRes int contentRes) {
            if (contentRes == 0) {
                return this;
            }
            return contentText(this.context.getText(contentRes));
        }

        public DialogUpload.Builder contentText(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        @UiThread
        public DialogUpload build() {
            return new DialogUpload(this);
        }

        @UiThread
        public DialogUpload show() {
            DialogUpload dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
