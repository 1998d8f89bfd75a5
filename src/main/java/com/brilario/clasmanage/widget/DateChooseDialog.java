/*
 * Shows a date picker dialog preset to a given date or to today, and passes the outcome to the
 * subclass's SelectSure. onCreate inflates the layout, binds the views, sizes the window, seeds
 * the picker and wires both buttons. Neither button dismisses the dialog here.
 */
package com.brilario.clasmanage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.R2;

import java.util.Calendar;

public abstract class DateChooseDialog extends Dialog {
    @BindView(R2.id.dialog_cancle)
    TextView cancle;
    @BindView(R2.id.dialog_sure)
    TextView sure;
    @BindView(R2.id.dialog_date_picker)
    DatePickerView_All picker;
    private Activity activity;
    Unbinder unbinder;
    String date;
    int[] chosNum;

    public DateChooseDialog(Activity context,int[] chosNum){
        super(context,R.style.SmrzDialog);
        this.activity = context;
        this.chosNum = chosNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_choose);
        unbinder = ButterKnife.bind(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
        // A nonzero first entry marks a preset, so chosNum then needs three entries, e.g. {2021,
        // 3, 15}. chosNum must have at least one entry in any case.
        if (chosNum[0]!=0){
            picker.setDate(chosNum[0], chosNum[1],chosNum[2]);
        }else {
            Calendar calendar =Calendar.getInstance();
            int selectYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so March comes back as 2 and becomes 3.
            int selectMonth = calendar.get(Calendar.MONTH) + 1;
            int selectDay = calendar.get(Calendar.DATE);
            picker.setDate(selectYear,selectMonth, selectDay);
        }
        cancle.setOnClickListener(view -> {
            // Cancel sends "1" with an empty array, so SelectSure must check the array length
            // before indexing it.
            SelectSure("1",new int[] {});
        });
        sure.setOnClickListener(view -> {
            int[] selectDate = picker.getSelectDate();
            // There is no zero padding, so 2021, 3, 5 gives "2021-3-5".
            date = selectDate[0] + "-" +selectDate[1] + "-" + selectDate[2];
            Log.e("selectDate", date);
            SelectSure(date,selectDate);
        });
        picker.addOnSelectedChangingListener((old, now) -> {
            date = now[0] + "-" + now[1] + "-" + now[2];
            Log.e("selectDateAa", date);
        });
    }

    private void setViewLocation(){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = 0;
        // The window is offset by the full screen height, spans the width and wraps its content
        // height; onWindowAttributesChanged then pushes these values to the window.
        wl.y = height;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT ;
        onWindowAttributesChanged(wl);
    }

    public abstract void SelectSure(String date, int[] selectedDate);


}
