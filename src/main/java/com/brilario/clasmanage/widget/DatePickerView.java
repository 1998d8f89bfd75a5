/*
 * Offers a two-wheel year and month picker limited to 2008 through 2040. Each wheel shows a list
 * through DateTextAdapter, and a wheel's item index becomes a value by adding YEAR_MIN or 1. The
 * changing listeners update the year and month fields, then notify the single registered
 * OnSelectedChangedListener. When either wheel stops scrolling, the text views are restyled so the
 * current value stands out. setDate moves both wheels to a date forced into range.
 */
package com.brilario.clasmanage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.widget.wheelview.OnWheelChangedListener;
import com.brilario.clasmanage.widget.wheelview.OnWheelScrollListener;
import com.brilario.clasmanage.widget.wheelview.WheelView;
import com.brilario.clasmanage.widget.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;

public class DatePickerView extends LinearLayout {

    private Context context;
    /**
     * getSelectDate reports this starting value, 2008-12, until setDate or a wheel change replaces
     * it.
     */
    private int year = 2008;
    private int month = 12;

    private static final int YEAR_MIN = 2008;
    private static final int YEAR_MAX = 2040;
    /**
     * Holds YEAR_MIN through YEAR_MAX inclusive, 33 values in order, so index 0 is 2008.
     */
    private ArrayList<Integer> yearList = new ArrayList<Integer>(33);
    private ArrayList<Integer> monthList = new ArrayList<Integer>(12);

    private WheelView wheelViewYear, wheelViewMonth;

    private OnSelectedChangedListener onSelectedChangedListener;

    private DateTextAdapter yearAdapter;
    private DateTextAdapter monthAdapter;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        for(int i = YEAR_MIN; i < YEAR_MAX + 1; i++){
            yearList.add(i);
        }

        for(int i = 1; i < 13; i++){
            monthList.add(i);
        }

        LayoutInflater.from(context).inflate(R.layout.widget_date_picker, this);

        wheelViewYear = (WheelView) findViewById(R.id.wheelViewYear);
        wheelViewMonth = (WheelView) findViewById(R.id.wheelViewMonth);

        wheelViewYear.setCyclic(false);
        wheelViewMonth.setCyclic(false);


        yearAdapter = new DateTextAdapter(context);
        monthAdapter = new DateTextAdapter(context);

        yearAdapter.setList(yearList);
        monthAdapter.setList(monthList);

        wheelViewYear.setViewAdapter(yearAdapter);
        wheelViewMonth.setViewAdapter(monthAdapter);

        wheelViewYear.addChangingListener(new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // Index 5 gives 2013. The field is set before getSelectDate runs below, so
                // newSelect holds the new year while oldSelect is rebuilt from oldValue.
                year = newValue + YEAR_MIN;

                calcDay(year, month);

                if(onSelectedChangedListener != null){
                    onSelectedChangedListener.OnSelectedChanged(parseInt2Array(oldValue + YEAR_MIN, month),
                            getSelectDate());
                }
            }
        });

        wheelViewMonth.addChangingListener(new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // Wheel indexes start at 0, so index 0 is month 1.
                month = newValue + 1;

                if(onSelectedChangedListener != null){
                    // oldSelect keeps the current year and takes the month from the wheel's
                    // previous index.
                    onSelectedChangedListener.OnSelectedChanged(parseInt2Array(year, oldValue + 1),
                            getSelectDate());
                }
            }
        });

        wheelViewYear.addScrollingListener(onWheelScrollListener);
        wheelViewMonth.addScrollingListener(onWheelScrollListener);

    }

    private void setTextViewStyle(){
        setTextViewSize(year + "", yearAdapter);
        setTextViewSize(month + "", monthAdapter);
    }

    @SuppressLint("ResourceAsColor")
    private void setTextViewSize(String currentItemText, AbstractWheelTextAdapter1 adapter) {
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        TextView textView;
        boolean current;
        for(int i = 0; i < size; i++){
            textView = (TextView)arrayList.get(i);

            // Matching is by text, so only a view whose label equals the current value is enlarged
            // to 15; all others get 12, and every view gets the same dark grey.
            current = currentItemText.equals(textView.getText().toString());
            textView.setTextColor(0xff333333);
            textView.setTextSize(current ? 15 : 12);
        }
    }

    OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener()
    {
        public void onScrollingStarted(WheelView wheel)
        {

        }

        public void onScrollingFinished(WheelView wheel)
        {
            // Restyles both wheels whenever either one finishes scrolling.
            setTextViewStyle();
        }
    };

    public void setDate(int year, int month) {
        // Out-of-range input is not moved to the nearest bound: 2050 and 2000 both become 2008,
        // and month 0 or 13 becomes 1.
        if(year > YEAR_MAX || year < YEAR_MIN)year = YEAR_MIN;
        if(month > 12 || month < 1)month = 1;

        calcDay(year, month);

        this.year = year;
        this.month = month;

        // Mirrors in each adapter the index that the wheel is moved to below.
        yearAdapter.currentIndex = this.year - YEAR_MIN;
        monthAdapter.currentIndex = this.month - 1;

        wheelViewYear.setCurrentItem(yearAdapter.currentIndex);
        wheelViewMonth.setCurrentItem(monthAdapter.currentIndex);

    }

    public void addOnSelectedChangingListener(OnSelectedChangedListener onSelectedChangedListener){
        // Only one listener is kept: a later call replaces the earlier one, and null turns
        // notifications off.
        this.onSelectedChangedListener = onSelectedChangedListener;
    }

    private int[] parseInt2Array(int year, int month){
        return new int[]{year, month};
    }

    public int[] getSelectDate(){
        // Returns a new two-element array {year, month} on each call, so callers may keep or
        // change it.
        return new int[]{year, month};
    }

    private ArrayList<Integer> getDayList(int count){
        // A count of zero or less gives null rather than an empty list; otherwise the list runs
        // from 1 to count, e.g. 3 gives [1, 2, 3].
        if(count <= 0)return null;
        ArrayList<Integer> list = new ArrayList<Integer>(count);

        for(int i = 1; i < (count + 1); i++) {
            list.add(i);
        }

        return list;
    }

    /**
     * Returns the number of days in the month, and 0 for a month outside 1 to 12.
     */
    private int calcDay(int year, int month) {
        int ret = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12: {
                ret = 31;
                break;
            }
            case 4:
            case 6:
            case 9:
            case 11: {
                ret = 30;
                break;
            }
            case 2:
                // Gregorian leap rule: 2024 gives 29, 1900 gives 28 because it is divisible by 100
                // but not 400, and 2000 gives 29.
                ret = ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
        }
        return ret;
    }

    private class DateTextAdapter extends AbstractWheelTextAdapter1 {
        ArrayList<Integer> list;

        public DateTextAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);

        }

        public void setList(ArrayList<Integer> list){
            this.list = list;
            notifyDataChangedEvent();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // A null list shows empty text and reports zero items, so the wheel then has nothing
            // to show.
            return list == null ? "" : String.valueOf(list.get(index));
        }

        @Override
        public int getItemsCount() {
            return list == null ? 0 : list.size();
        }
    }

    public interface OnSelectedChangedListener{
        /**
         * oldSelect and newSelect are {year, month} arrays with one-based months.
         */
        void OnSelectedChanged(int[] oldSelect, int[] newSelect);
    }

}
