package com.brilario.clasmanage.view.pickerwheelview.listener;

import android.view.View;

/**
 * Told the chosen row of an OptionsPickerView when returnData is called.
 */
public interface OnOptionsSelectListener {
    /**
     * @param options1 index of the chosen row in the list given to setPicker
     * @param options2 always 0: the picker has one column
     * @param options3 always 0: the picker has one column
     * @param v        the picker's content view
     * @param id       the id given to setPicker, telling apart pickers that share a listener
     */
    void onOptionsSelect(int options1, int options2, int options3, View v, int id);
}
