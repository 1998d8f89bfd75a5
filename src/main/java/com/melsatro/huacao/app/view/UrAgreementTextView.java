package com.melsatro.huacao.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.melsatro.huacao.app.R;

/**
 * Agreement text whose "《用户协议》" and "《隐私政策》" are links. A tap on one reports the text
 * tapped and its action (the same marker) to the listener.
 */
public class UrAgreementTextView extends AppCompatTextView {

    public static final String ACTION_USER_AGREEMENT = "《用户协议》";
    public static final String ACTION_PRIVACY_POLICY = "《隐私政策》";

    private OnAgreementClickListener mListener;

    public UrAgreementTextView(Context context) {
        super(context);
    }

    public UrAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrAgreementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Marks every occurrence of the two actions in the current text as a link.
     */
    public void setAgreementClickListener(OnAgreementClickListener listener) {
        mListener = listener;
        SpannableString text = new SpannableString(getText().toString());
        addLinks(text, ACTION_USER_AGREEMENT);
        addLinks(text, ACTION_PRIVACY_POLICY);
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private void addLinks(SpannableString text, final String action) {
        String str = text.toString();
        int start = str.indexOf(action);
        while (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mListener != null) {
                        mListener.clickListener(action, action, false);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    ds.setUnderlineText(false);
                }
            }, start, start + action.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = str.indexOf(action, start + action.length());
        }
    }

    public interface OnAgreementClickListener {
        /**
         * @param text         the text tapped
         * @param action       the link's action: ACTION_USER_AGREEMENT or ACTION_PRIVACY_POLICY
         * @param isCancelText whether the tapped text is a cancel text; this view has none
         */
        void clickListener(String text, String action, boolean isCancelText);
    }
}
