/*
 * Builds its whole layout in code in the constructor: a rounded white card with a title, a
 * one-line text field, a rule and a row of two buttons split by a divider. The setters fill the
 * texts and store the listeners, showing the title and the negative button only when they have
 * text; clicks go to the stored listeners. The dialog never dismisses itself, so a listener has to
 * call dismiss.
 */
package com.brilario.clasmanage.ui.my.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 重命名/新建文件夹对话框
 * A prompt with a title, one text field and cancel / confirm buttons. Its views are built when it
 * is constructed, so setContent works before the first show.
 */
public class RenameFileDialog extends Dialog {
    private final TextView mTitleTv;
    private final EditText mContentEt;
    private final TextView mPositiveBtn;
    private final TextView mNegativeBtn;
    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    public RenameFileDialog(Context context, int theme) {
        super(context, theme);
        // dp converts with the screen density and truncates: on density 2.0, dp(16) gives 32 px
        // and dp(280) gives 560 px; on 1.5 they give 24 and 420.
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(dp(280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        mTitleTv = new TextView(context);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextColor(Color.parseColor("#232323"));
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTv.setPadding(padding, padding, padding, 0);
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentEt = new EditText(context);
        // Single-line, so the Enter key cannot put a line break into the text.
        mContentEt.setSingleLine(true);
        mContentEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(padding, padding, padding, padding);
        root.addView(mContentEt, editParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EBEBEB"));
        // A 1 px rule, not converted from dp, so it stays one pixel thick on every screen.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegativeBtn = button(context, "#999999");
        mPositiveBtn = button(context, "#ffab13");
        // Width 0 with weight 1 on both buttons splits the row equally after the 1 px divider.
        buttons.addView(mNegativeBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EBEBEB"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mPositiveBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Hidden until setTitleText or setNegativeListener gives them text.
        mTitleTv.setVisibility(View.GONE);
        mNegativeBtn.setVisibility(View.GONE);

        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing.
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(RenameFileDialog.this);
                }
            }
        });
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(RenameFileDialog.this);
                }
            }
        });
    }

    private TextView button(Context context, String color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public RenameFileDialog setTitleText(CharSequence text) {
        mTitleTv.setText(text);
        mTitleTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public RenameFileDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        // The positive button stays visible even with empty text.
        mPositiveBtn.setText(text);
        mPositiveListener = listener;
        return this;
    }

    public RenameFileDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        mNegativeBtn.setText(text);
        mNegativeBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mNegativeListener = listener;
        return this;
    }

    /**
     * The text in the field, without surrounding blanks.
     */
    public String getContent() {
        // Trimmed, so "  a  " gives "a" and a field of only spaces gives an empty string.
        return mContentEt.getText().toString().trim();
    }

    public void setContent(String content) {
        mContentEt.setText(content);
        if (content != null) {
            // Puts the cursor after the last character so typing appends; a null content clears
            // the field and skips this step.
            mContentEt.setSelection(content.length());
        }
    }

    public interface OnPositiveListener {
        void onClick(RenameFileDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(RenameFileDialog dialog);
    }
}
