package com.brilario.clasmanage.view.pickerwheelview.builder;

import android.content.Context;

import com.brilario.clasmanage.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.view.TimePickerView;

/**
 * Collects the options of a TimePickerView; build() makes it.
 */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private boolean isDialog;
    private String format = "yyyy-MM-dd";
    private int[] textXOffset = new int[6];

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Which wheels to show: year, month, day, hour, minute, second.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * true opens the picker in the middle of the screen, false at the bottom.
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /**
     * SimpleDateFormat pattern of the text handed to onTimeSelect, e.g. "yyyy-MM-dd HH:mm".
     */
    public TimePickerBuilder setFormat(String format) {
        this.format = format;
        return this;
    }

    /**
     * This fork's form takes no listener and registers none: only the confirmed time is reported,
     * through OnTimeSelectListener. It stays so the callers' chains read as they do.
     */
    public TimePickerBuilder setSelectChangeListener() {
        return this;
    }

    /**
     * Horizontal shift in dp of each wheel, in the order of setType.
     */
    public TimePickerBuilder setTextXOffset(int xOffsetYear, int xOffsetMonth, int xOffsetDay,
                                            int xOffsetHours, int xOffsetMinutes, int xOffsetSeconds) {
        this.textXOffset = new int[]{xOffsetYear, xOffsetMonth, xOffsetDay, xOffsetHours, xOffsetMinutes, xOffsetSeconds};
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type, isDialog, format, textXOffset);
    }
}
