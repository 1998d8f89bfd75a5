// Stand-in for material-dialogs 0.9's MaterialDialog, written from the callers; built on AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A dialog with a title, a message or a list of items or an indeterminate progress, and positive
 * and negative buttons whose callbacks get the dialog and the button. With autoDismiss (the
 * default) a button or item closes the dialog.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private final Builder mBuilder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.progress) {
            setView(progressView(builder.context, builder.content, builder.progressHorizontal));
        } else if (builder.items != null) {
            setView(itemsView(builder));
        } else if (builder.content != null) {
            setMessage(builder.content);
        }
        // Only positive and negative buttons are made. DialogAction has NEUTRAL, but this stub has
        // no neutral text or callback, unlike material-dialogs.
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        }
        // Touch-outside first: it would turn cancelable back on.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
    }

    /** The buttons exist once the dialog is created; their clicks are taken over here, so that autoDismiss decides. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wire(BUTTON_POSITIVE, DialogAction.POSITIVE, mBuilder.onPositive);
        wire(BUTTON_NEGATIVE, DialogAction.NEGATIVE, mBuilder.onNegative);
    }

    private void wire(int button, DialogAction action, SingleButtonCallback callback) {
        View view = getButton(button);
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, action);
            }
            if (mBuilder.autoDismiss) {
                dismiss();
            }
        });
    }

    private static View progressView(Context context, CharSequence content, boolean horizontal) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar bar = horizontal
                ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(context);
        bar.setIndeterminate(true);
        layout.addView(bar, new LinearLayout.LayoutParams(horizontal ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, horizontal ? 1 : 0));
        if (content != null) {
            TextView text = new TextView(context);
            text.setText(content);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        return layout;
    }

    private View itemsView(Builder builder) {
        ListView list = new ListView(builder.context);
        list.setAdapter(new ArrayAdapter<CharSequence>(builder.context, android.R.layout.simple_list_item_1, builder.items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (builder.itemsColor != 0 && view instanceof TextView) {
                    ((TextView) view).setTextColor(builder.itemsColor);
                }
                return view;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (builder.itemsCallback != null) {
                builder.itemsCallback.onSelection(this, view, position, builder.items[position]);
            }
            if (builder.autoDismiss) {
                dismiss();
            }
        });
        return list;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected CharSequence[] items;
        protected int itemsColor;
        protected ListCallback itemsCallback;
        protected boolean autoDismiss = true;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected boolean progress;
        protected boolean progressHorizontal;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            negativeText = context.getText(negativeRes);
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder items(@NonNull CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsColor(int color) {
            itemsColor = color;
            return this;
        }

        public Builder itemsCallback(@NonNull ListCallback callback) {
            itemsCallback = callback;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** An indeterminate progress beside the content; the max is not used. */
        public Builder progress(boolean indeterminate, int max) {
            // The indeterminate flag is ignored too, so the bar is always indeterminate.
            // Material-dialogs shows a determinate bar running to max when the flag is false.
            progress = true;
            return this;
        }

        /** A horizontal indeterminate bar instead of the round spinner. */
        public Builder progressIndeterminateStyle(boolean horizontal) {
            progressHorizontal = horizontal;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
