package com.brilario.clasmanage.widget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter that shows each item as text. Subclasses give the count and the text; item views
 * are inflated from itemResource, whose root (or its android.R.id.text1 child) is the TextView.
 */
public abstract class AbstractWheelTextAdapter1 {
    protected Context context;
    protected int itemResource;
    /**
     * Index of the wheel's current item; the wheel showing this adapter keeps it up to date.
     */
    public int currentIndex = 0;
    /**
     * Every TextView this adapter has made. The wheel reuses them, so the list stays as long as
     * the number of visible rows.
     */
    private ArrayList<View> textViews = new ArrayList<View>();
    private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Fills convertView (or a new view when it is null) with the text of index. An index outside
     * 0 to count-1 gives an empty row, used above the first and below the last item.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
            textViews.add(getTextView(convertView));
        }
        TextView textView = getTextView(convertView);
        if (index >= 0 && index < getItemsCount()) {
            textView.setText(getItemText(index));
        } else {
            textView.setText("");
        }
        return convertView;
    }

    public ArrayList<View> getTextViews() {
        return textViews;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * Tells the wheels showing this adapter that the items changed, so they redraw.
     */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }

    private TextView getTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return (TextView) view.findViewById(android.R.id.text1);
    }
}
