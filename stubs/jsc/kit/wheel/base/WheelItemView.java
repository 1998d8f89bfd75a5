// Stand-in for the jsc wheel kit's WheelItemView, written from the callers.
package jsc.kit.wheel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/** A frame holding one WheelView; every call goes to that wheel. */
public class WheelItemView extends FrameLayout {
    private final WheelView mWheelView;

    public WheelItemView(Context context) {
        this(context, null);
    }

    public WheelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWheelView = new WheelView(context);
        addView(mWheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setItems(WheelItem[] items) {
        mWheelView.setItems(items);
    }

    public int getSelectedIndex() {
        return mWheelView.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        mWheelView.setSelectedIndex(index);
    }

    public void setOnSelectedListener(WheelView.OnSelectedListener listener) {
        mWheelView.setOnSelectedListener(listener);
    }
}
