package com.brilario.clasmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brilario.clasmanage.widget.wheelview.OnWheelChangedListener;
import com.brilario.clasmanage.widget.wheelview.WheelView;
import com.brilario.clasmanage.widget.wheelview.adapter.AbstractWheelTextAdapter1;

/**
 * Year, month and day wheel picker, built in code. Stored values are full years, 1-based months
 * and 1-based days; the day wheel always has as many days as the chosen month.
 */
public class DatePickerView_All extends LinearLayout {

    /**
     * The same inclusive year range as DatePickerView.
     */
    private static final int YEAR_MIN = 2008;
    private static final int YEAR_MAX = 2040;

    private int year = YEAR_MIN;
    private int month = 1;
    private int day = 1;

    private WheelView wheelViewYear, wheelViewMonth, wheelViewDay;
    private NumberAdapter dayAdapter;
    private OnSelectedChangedListener onSelectedChangedListener;

    public DatePickerView_All(Context context) {
        this(context, null);
    }

    public DatePickerView_All(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView_All(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        init(context);
    }

    private void init(Context context) {
        wheelViewYear = addWheel(context, new NumberAdapter(context, YEAR_MIN, YEAR_MAX - YEAR_MIN + 1));
        wheelViewMonth = addWheel(context, new NumberAdapter(context, 1, 12));
        dayAdapter = new NumberAdapter(context, 1, calcDay(year, month));
        wheelViewDay = addWheel(context, dayAdapter);

        wheelViewYear.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int[] old = getSelectDate();
                year = newValue + YEAR_MIN;
                updateDays();
                notifyChanged(old);
            }
        });
        wheelViewMonth.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int[] old = getSelectDate();
                month = newValue + 1;
                updateDays();
                notifyChanged(old);
            }
        });
        wheelViewDay.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int[] old = getSelectDate();
                day = newValue + 1;
                notifyChanged(old);
            }
        });
    }

    private WheelView addWheel(Context context, NumberAdapter adapter) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(false);
        wheel.setViewAdapter(adapter);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Resizes the day wheel to the chosen month; a day past the month's end becomes its last day,
     * e.g. 31 becomes 30 when April is chosen.
     */
    private void updateDays() {
        int days = calcDay(year, month);
        if (day > days) {
            day = days;
        }
        int target = day;
        dayAdapter.setCount(days);
        day = target;
        wheelViewDay.setCurrentItem(day - 1);
    }

    private void notifyChanged(int[] old) {
        if (onSelectedChangedListener != null) {
            onSelectedChangedListener.OnSelectedChanged(old, getSelectDate());
        }
    }

    /**
     * Out-of-range input falls back instead of throwing, like DatePickerView: a year outside the
     * range becomes YEAR_MIN, a bad month January and a bad day the 1st.
     */
    public void setDate(int year, int month, int day) {
        if (year > YEAR_MAX || year < YEAR_MIN) year = YEAR_MIN;
        if (month > 12 || month < 1) month = 1;
        if (day > calcDay(year, month) || day < 1) day = 1;
        OnSelectedChangedListener listener = onSelectedChangedListener;
        // Setting the wheels one by one must not report the half-set dates in between.
        onSelectedChangedListener = null;
        this.year = year;
        this.month = month;
        this.day = day;
        wheelViewYear.setCurrentItem(year - YEAR_MIN);
        wheelViewMonth.setCurrentItem(month - 1);
        updateDays();
        onSelectedChangedListener = listener;
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void addOnSelectedChangingListener(OnSelectedChangedListener onSelectedChangedListener) {
        this.onSelectedChangedListener = onSelectedChangedListener;
    }

    /**
     * Returns a new {year, month, day} array on each call.
     */
    public int[] getSelectDate() {
        return new int[]{year, month, day};
    }

    /**
     * Days in a month by the Gregorian leap rule.
     */
    private int calcDay(int year, int month) {
        switch (month) {
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) ? 29 : 28;
            default:
                return 31;
        }
    }

    /**
     * Shows count consecutive numbers starting at first.
     */
    private static class NumberAdapter extends AbstractWheelTextAdapter1 {
        private final int first;
        private int count;

        NumberAdapter(Context context, int first, int count) {
            super(context, android.R.layout.simple_list_item_1);
            this.first = first;
            this.count = count;
        }

        void setCount(int count) {
            if (this.count != count) {
                this.count = count;
                notifyDataChangedEvent();
            }
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.valueOf(first + index);
        }

        @Override
        public int getItemsCount() {
            return count;
        }
    }

    /**
     * Both arrays are {year, month, day}.
     */
    public interface OnSelectedChangedListener {
        void OnSelectedChanged(int[] oldSelect, int[] newSelect);
    }
}
