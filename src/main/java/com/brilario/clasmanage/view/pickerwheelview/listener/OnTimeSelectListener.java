package com.brilario.clasmanage.view.pickerwheelview.listener;

import android.view.View;

/**
 * Told the confirmed time of a TimePickerView.
 */
public interface OnTimeSelectListener {
    /**
     * @param date the chosen time, formatted with the builder's setFormat pattern
     * @param v    the view passed to TimePickerView.show
     */
    void onTimeSelect(String date, View v);
}
