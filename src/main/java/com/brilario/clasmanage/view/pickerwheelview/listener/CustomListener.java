package com.brilario.clasmanage.view.pickerwheelview.listener;

import android.view.View;

/**
 * Receives the view inflated from the layout given to setLayoutRes, to wire its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
