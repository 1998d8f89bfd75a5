/*
 * An EditText that hides the soft keyboard when Back is released while the field is focused,
 * before the input method handles the key. The constructors only pass through to the AppCompat
 * superclass, so the view can be created in code or inflated from XML.
 */
package com.brilario.clasmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //重写onKeyPreIme
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release is tested, so the press-down event still goes to the superclass. The
        // focus check keeps other fields from reacting.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && this.isFocused()) {
            //获取输入法管理类
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //第一个参数:获取Menubar的WindowToken。 第二个参数:隐藏的提示
            boolean hidden = imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//输入法隐藏
            // When the keyboard was shown, consuming the release stops Back from travelling on, so
            // one press only closes the keyboard.
            if (hidden) {
                return true;
            }
        }
        // Reached when the key is not a focused Back release, or when hideSoftInputFromWindow
        // returned false because no keyboard was hidden, so Back keeps its normal effect.
        return super.onKeyPreIme(keyCode, event);
    }
}
