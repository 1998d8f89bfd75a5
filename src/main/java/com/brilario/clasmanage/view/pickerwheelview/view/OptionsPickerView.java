package com.brilario.clasmanage.view.pickerwheelview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.brilario.clasmanage.view.pickerwheelview.listener.CustomListener;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.clasmanage.widget.wheelview.WheelView;

import java.util.List;

/**
 * One-column option picker shown as a bottom dialog: the builder's custom layout (its buttons
 * wired by the CustomListener) on top, a wheel of the options below it. setPicker fills and opens
 * it; returnData reports the row on the wheel to the OnOptionsSelectListener.
 */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int layoutRes;
    private final CustomListener customListener;
    private final TextWheelAdapter adapter;

    private Dialog dialog;
    private View contentView;
    private WheelView wheel;
    private int id;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, float lineSpacingMultiplier,
                             int contentTextSize, int textColorCenter) {
        this.context = context;
        this.listener = listener;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        this.adapter = new TextWheelAdapter(context, contentTextSize, textColorCenter, lineSpacingMultiplier);
    }

    /**
     * Shows items with row selectOption chosen and opens the picker. id comes back as the last
     * argument of onOptionsSelect.
     */
    public void setPicker(List<String> items, int selectOption, int id) {
        this.id = id;
        build();
        adapter.setItems(items);
        wheel.setCurrentItem(selectOption);
        show();
    }

    public void show() {
        build();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Reports the row on the wheel; the picker stays open.
     */
    public void returnData() {
        if (listener != null && wheel != null && adapter.getItemsCount() > 0) {
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, contentView, id);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void build() {
        if (dialog != null) {
            return;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        wheel = new WheelView(context);
        wheel.setViewAdapter(adapter);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = root;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
