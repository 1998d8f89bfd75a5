/*
 * Shows a dialog that is not cancelled by the back key, with a list of Leader entries and cancel
 * and confirm buttons. The nested Builder collects the context, the leader list, the two button
 * callbacks and the dismiss and touch-outside flags. build() passes the Builder itself to the
 * constructor, which keeps it as shared state and reads it only when onCreate runs. Views are
 * bound and wired in onCreate, so the list and button listeners exist only once the dialog has
 * been shown. Each button runs its callback first and dismisses afterwards only when autoDismiss
 * is true.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.SafetyWarningLeadersAdapter;
import com.melsatro.huacao.app.entity.Leader;

import java.util.List;

/**
 * 自定义dialog 申报隐患
 */
public class DialogSafetyReport extends Dialog {
    private RecyclerView mList;
    private AppCompatTextView mCancel;
    private AppCompatTextView mSure;


    /**
     * Holds the Builder that created this dialog, so any Builder change made before onCreate runs
     * is still picked up.
     */
    protected final DialogSafetyReport.Builder builder;

    public DialogSafetyReport(DialogSafetyReport.Builder builder) {
        super(builder.context, R.style.CustomDialog);
        this.builder = builder;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_safety_report);
        init();
    }


    private void init() {
        // Back-key cancel is always off, while touch-outside cancel comes from the Builder and
        // defaults to false.
        setCancelable(false);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        mList = findViewById(R.id.list);
        mCancel = findViewById(R.id.cancel);
        mSure = findViewById(R.id.sure);
        mList.hasFixedSize();
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is created for each dialog, so no list state is carried between dialogs.
        SafetyWarningLeadersAdapter danWeiAdapter = new SafetyWarningLeadersAdapter();
        mList.setAdapter(danWeiAdapter);

        // Fills the list with whatever list the Builder was given through setLeaders.
        danWeiAdapter.setNewData(builder.leaders);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both button callbacks must be set on the Builder before a tap, because they are
                // called without a null check. The callback gets the dialog so it can dismiss it
                // itself when autoDismiss is false.
                builder.onActionCancel.onClick(DialogSafetyReport.this);
                // With autoDismiss true, which is the default, the dialog closes after the
                // callback returns.
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onActionSure.onClick(DialogSafetyReport.this);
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
     * Receives the dialog whose button was tapped.
     */
    public interface ActionButtonCallback {
        void onClick(@NonNull DialogSafetyReport dialog);
    }


    /**
     * Collects settings in protected fields that the dialog reads directly. Each setter returns
     * the same Builder so calls can be chained.
     */
    public static class Builder {
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence actionText;
        protected List<Leader> leaders;
        protected DialogSafetyReport.ActionButtonCallback onActionCancel, onActionSure;
        /**
         * Defaults make both buttons close the dialog and keep touch-outside from cancelling it.
         */
        protected boolean autoDismiss = true;
        protected boolean canceledOnTouchOutside = false;
        protected Context context;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setLeaders(@NonNull List<Leader> leaders) {
            this.leaders = leaders;
            return this;
        }

        /**
         * A resource id of 0 is treated as "no text" and leaves the title unchanged. Any other id
         * is resolved through the context and passed to the CharSequence overload. contentText and
         * actionText below follow the same rule.
         */
        public Builder titleText(@StringRes int contentRes) {
            if (contentRes == 0) {
                return this;
            }
            return titleText(this.context.getText(contentRes));
        }

        public Builder titleText(@NonNull CharSequence content) {
            this.title = content;
            return this;
        }

        public Builder contentText(@StringRes int contentRes) {
            if (contentRes == 0) {
                return this;
            }
            return contentText(this.context.getText(contentRes));
        }

        public Builder contentText(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder actionText(@StringRes int contentRes) {
            if (contentRes == 0) {
                return this;
            }
            return actionText(this.context.getText(contentRes));
        }

        public Builder actionText(@NonNull CharSequence actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder onCancelClick(@NonNull DialogSafetyReport.ActionButtonCallback onActionButton) {
            this.onActionCancel = onActionButton;
            return this;
        }

        public Builder onSureClick(@NonNull DialogSafetyReport.ActionButtonCallback onActionButton) {
            this.onActionSure = onActionButton;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        @UiThread
        public DialogSafetyReport build() {
            // Creates the dialog without showing it, so its views are not yet bound.
            return new DialogSafetyReport(this);
        }

        @UiThread
        public DialogSafetyReport show() {
            // Showing the dialog triggers onCreate, which binds the views and applies the
            // Builder's settings.
            DialogSafetyReport dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
