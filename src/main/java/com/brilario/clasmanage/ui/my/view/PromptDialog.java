/*
 * Adapts PromptDefineDialog so callers get a PromptDialog back: the setters return this type for
 * chaining, and each listener is wrapped so it receives this dialog rather than the base type. The
 * negative text is kept in a field because the button is only looked up in onCreate, which runs
 * when the dialog is first shown; its text and visibility are set then.
 */
package com.brilario.clasmanage.ui.my.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilario.clasmanage.R;

/**
 * The two-button prompt (title, content, positive and negative button). It is PromptDefineDialog
 * with the negative button of that layout wired up, and listeners that receive a PromptDialog.
 */
public class PromptDialog extends PromptDefineDialog {
    /**
     * Read in onCreate; null or empty hides the negative button.
     */
    private CharSequence mNegativeText;

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View negative = findViewById(R.id.btnNegative);
        if (negative != null) {
            if (negative instanceof TextView) {
                ((TextView) negative).setText(mNegativeText);
            }
            // PromptDefineDialog.onClick hands btnNegative to the negative listener.
            negative.setOnClickListener(this);
            negative.setVisibility(TextUtils.isEmpty(mNegativeText) ? View.GONE : View.VISIBLE);
        }
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        super.setPositiveListener(text, new PromptDefineDialog.OnPositiveListener() {
            @Override
            public void onClick(PromptDefineDialog dialog) {
                // The wrapper ignores the base dialog it receives and passes the outer
                // PromptDialog instead.
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }

    public PromptDialog setNegativeListener(CharSequence text, final OnNegativeListener listener) {
        mNegativeText = text;
        super.setNegativeListener(text, new PromptDefineDialog.OnNegativeListener() {
            @Override
            public void onClick(PromptDefineDialog dialog) {
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }

    @Override
    public PromptDialog setContentText(CharSequence text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public PromptDialog setTitleText(CharSequence text) {
        super.setTitleText(text);
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(PromptDialog dialog);
    }
}
