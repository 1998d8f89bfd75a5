package com.brilario.clasmanage.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听
 */
public class TextChange implements TextWatcher {
    /**
     * All three callbacks do nothing, so subclasses override only the one they need.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
