/*
 * Shows a two-wheel picker dialog: the first wheel lists 365 dates starting today and the second
 * lists a morning and an afternoon entry. onCreate binds the views, makes the window full width,
 * fills both wheels through data(), which then calls childItem(), and wires the two buttons. Each
 * wheel event updates pos_A and pos_B from both wheels. Confirm reads level and child at those
 * indexes and hands the result to the abstract SelectSure, so each subclass decides what the
 * choice means.
 */
package com.brilario.clasmanage.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.DateBean;
import com.brilario.clasmanage.bean.TimeBean;
import com.brilario.clasmanage.m.M;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.base.WheelView;

public abstract class AddLeaveChooseDialog extends Dialog implements WheelView.OnSelectedListener {

    Activity activity;

    @BindView(R.id.dialog_cancle)
    TextView cancle;
    @BindView(R.id.dialog_sure)
    TextView sure;

    @BindView(R.id.wheel_A)
    WheelItemView wheelA;
    @BindView(R.id.wheel_B)
    WheelItemView wheelB;



    ArrayList<String> arr = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
    /**
     * level and child back wheelA and wheelB item for item, so pos_A and pos_B index straight into
     * them; their order must match the items given to each wheel.
     */
    List<DateBean.DataBean> level = new ArrayList<>();
    List<TimeBean.TimeDateBean> child = new ArrayList<>();

    /**
     * Both start at 0, so confirming without scrolling picks today and the morning entry.
     */
    int pos_A = 0;
    int pos_B = 0;
    Unbinder unbinder;

    String valueA, valueB, lx;

    public AddLeaveChooseDialog(Activity hostActivity, String valueA, String valueB, String lx) {
        super(hostActivity, R.style.SmrzDialog);
        activity = hostActivity;
        this.valueA = valueA;
        this.valueB = valueB;
        this.lx = lx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zplx_choose);
        // Binding has to come after setContentView because the views are looked up in the dialog's
        // window; before that the fields would stay null.
        unbinder = ButterKnife.bind(this);

        setViewLocation();
        setCanceledOnTouchOutside(true);

        wheelB.setVisibility(View.VISIBLE);

        wheelA.setOnSelectedListener(this);
        wheelB.setOnSelectedListener(this);

        // The confirm handler indexes level and child, so they must be filled here before a click
        // can happen.
        data();
        cancle.setOnClickListener(view -> {
            // Cancel does not dismiss the dialog itself; it reports "0" for all four values and
            // leaves the response to SelectSure.
            SelectSure("0", "0", "0", "0");
        });
        sure.setOnClickListener(view -> {
            // Passes the date text, the time label, the day number ("1" for today) and the time
            // label again.
            SelectSure("" + level.get(pos_A).getName(), "" + child.get(pos_B).getTime(), level.get(pos_A).getValue(), child.get(pos_B).getTime());
            Log.e("SelectSure", level.size() + "-" + child.size());
        });

    }


    //一级
    @SuppressLint("CheckResult")
    private void data() {
        List<DateBean.DataBean> list = new ArrayList<>();
        int i = 0;
        // Builds 365 entries; i runs one ahead of j, so today gets value "1", tomorrow "2" and the
        // last day, 364 days ahead, "365".
        for (int j = 0; j < 365; j++) {
            i++;
            // A fresh Calendar each pass means add() offsets from now by exactly j days instead of
            // piling up earlier additions.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, j);
            Date day = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(day);
            DateBean.DataBean dateBean = new DateBean.DataBean();
            dateBean.setName(date);
            dateBean.setValue(String.valueOf(i));
            list.add(dateBean);
        }

        level.addAll(list);
        WheelItem[] items = new WheelItem[level.size()];
        for (int i1 = 0; i1 < level.size(); i1++) {
            arr.add("" + level.get(i1).getName());
            items[i1] = new WheelItem("" + level.get(i1).getName());
        }
        wheelA.setItems(items);

        childItem();
    }

    //二级
    private void childItem() {
        // Clearing first keeps a repeated call from appending a second morning and afternoon pair.
        list.clear();
        child.clear();
        List<TimeBean.TimeDateBean> childItemList = new ArrayList<>();
        TimeBean.TimeDateBean morning = new TimeBean.TimeDateBean();
        morning.setTime("上午");
        TimeBean.TimeDateBean afternoon = new TimeBean.TimeDateBean();
        afternoon.setTime("下午");
        childItemList.add(morning);
        childItemList.add(afternoon);

        child.addAll(childItemList);
        WheelItem[] items = new WheelItem[child.size()];
        for (int i = 0; i < child.size(); i++) {
            list.add("" + child.get(i));
            items[i] = new WheelItem("" + child.get(i).getTime());
        }
        wheelB.setItems(items);
    }

    //控制dialog布局
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

            p.x = 0;
            p.y = height;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度：设置为屏幕宽度。适配竖屏和横屏
            p.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度：自适应内容


        // Pushes the changed width, height and position back to the dialog's window.
        onWindowAttributesChanged(p);
    }


    @Override
    public void onSelected(Context context, int index) {
        // The index argument is not used; both wheels are read, so an event from either one keeps
        // both positions current.
        pos_A = wheelA.getSelectedIndex();
        M.log("wheel--A", wheelA.getSelectedIndex());
        pos_B = wheelB.getSelectedIndex();
        M.log("wheel--B", wheelB.getSelectedIndex());
    }

    /**
     * Called with four "0" strings on cancel, or with the selected date and time on confirm.
     */
    public abstract void SelectSure(String one, String two, String oneValue, String twoValue);
}
