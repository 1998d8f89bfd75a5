package com.brilario.clasmanage.view;

/**
 * Soft keyboard state callbacks.
 */
public class SoftKeyboardStateHelper {

    public interface SoftKeyboardStateListener {
        /**
         * @param keyboardHeightInPx height of the opened keyboard
         */
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
