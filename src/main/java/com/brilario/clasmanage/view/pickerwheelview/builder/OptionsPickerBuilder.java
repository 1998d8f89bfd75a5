/*
 * Gathers the settings of a one-column option picker through chained setters, each returning the
 * builder, and passes them all to the OptionsPickerView constructor in build(). Unset values keep
 * their defaults: no custom layout, line spacing 1.6, 18 sp rows and #2A2A2A as the centre colour.
 * Each build() call makes a new picker from the current values, so setter calls made later affect
 * only pickers built after them.
 */
package com.brilario.clasmanage.view.pickerwheelview.builder;

import android.content.Context;
import android.graphics.Color;

import com.brilario.clasmanage.view.pickerwheelview.listener.CustomListener;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.view.OptionsPickerView;

/**
 * Collects the options of an OptionsPickerView; build() makes it.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    /**
     * 0 means no custom layout, and OptionsPickerView then shows only the wheel.
     */
    private int layoutRes;
    private CustomListener customListener;
    private float lineSpacingMultiplier = 1.6f;
    private int contentTextSize = 18;
    private int textColorCenter = Color.parseColor("#2A2A2A");

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Layout shown above the wheel; customListener receives its view to wire the buttons.
     */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * Text size of the rows in sp.
     */
    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    /**
     * Colour of the chosen row's text.
     */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerView build() {
        // customListener may still be null; the picker then inflates the layout without wiring its
        // buttons.
        return new OptionsPickerView(context, listener, layoutRes, customListener,
                lineSpacingMultiplier, contentTextSize, textColorCenter);
    }
}
