package com.melsatro.huacao.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.melsatro.huacao.app.R;

/**
 * Countdown on a "send code" button: disabled and showing the seconds left while it runs, enabled
 * again with its old text when it ends.
 */
public class TimeCountUtil extends CountDownTimer {

    private final TextView mView;
    private final CharSequence mText;

    public TimeCountUtil(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mView = view;
        mText = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        mView.setText(mView.getContext().getString(R.string.count_down_seconds, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mView.setText(mText);
        mView.setEnabled(true);
    }
}
