// Stand-in for the jsc wheel kit's WheelView, written from the callers; built on NumberPicker.
package jsc.kit.wheel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A scrolling wheel of WheelItems. Setting items keeps the selected index when it still fits;
 * only the user's scrolling reports to the OnSelectedListener.
 */
public class WheelView extends NumberPicker {

    public interface OnSelectedListener {
        void onSelected(Context context, int selectedIndex);
    }

    private int mCount;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setItems(WheelItem[] items) {
        mCount = items == null ? 0 : items.length;
        String[] texts = new String[Math.max(1, mCount)];
        texts[0] = "";
        for (int i = 0; i < mCount; i++) {
            texts[i] = items[i].getShowText();
        }
        int selected = getValue();
        // Values are cleared first so the new range never outruns the old texts.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(Math.min(selected, texts.length - 1));
        setWrapSelectorWheel(false);
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public void setSelectedIndex(int index) {
        setValue(Math.max(0, Math.min(index, Math.max(0, mCount - 1))));
    }

    public void setOnSelectedListener(final OnSelectedListener listener) {
        setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onSelected(getContext(), newVal));
    }
}
