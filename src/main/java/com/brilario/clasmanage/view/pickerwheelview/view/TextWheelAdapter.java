package com.brilario.clasmanage.view.pickerwheelview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilario.clasmanage.widget.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows for the pickers' wheels. The current row is drawn in centerColor, the others grey.
 */
class TextWheelAdapter extends AbstractWheelTextAdapter1 {
    private static final int OUTER_COLOR = 0xFFA8A8A8;

    private List<String> items = new ArrayList<>();
    private final int textSizeSp;
    private final int centerColor;
    private final float lineSpacingMultiplier;

    TextWheelAdapter(Context context, int textSizeSp, int centerColor, float lineSpacingMultiplier) {
        super(context, android.R.layout.simple_list_item_1);
        this.textSizeSp = textSizeSp;
        this.centerColor = centerColor;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items.get(index);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        boolean created = convertView == null;
        View view = super.getItem(index, convertView, parent);
        TextView textView = (TextView) (view instanceof TextView ? view : view.findViewById(android.R.id.text1));
        if (created) {
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // The extra line spacing is split above and below the text.
            int pad = (int) (textView.getTextSize() * (lineSpacingMultiplier - 1) / 2);
            textView.setPadding(0, Math.max(pad, 0), 0, Math.max(pad, 0));
            textView.setMinHeight(0);
            textView.setMinimumHeight(0);
        }
        textView.setTextColor(index == currentIndex ? centerColor : OUTER_COLOR);
        return view;
    }
}
