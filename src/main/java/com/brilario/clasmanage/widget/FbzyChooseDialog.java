/*
 * Shows a full-width dialog with two wheel pickers and reports the chosen pair to a subclass.
 * Wheel A holds the numbers 1 through 30 and wheel B holds a fixed four-entry list. onCreate binds
 * the views, positions the window, attaches the selection listener and then fills both wheels.
 * Selection callbacks keep pos_A and pos_B in step with the wheels. The confirm button turns those
 * indices into strings for SelectSure, and the cancel button sends "0","0" instead.
 */
package com.brilario.clasmanage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.m.M;

import java.util.ArrayList;
import java.util.List;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.base.WheelView;

/**
 * Subclasses supply SelectSure and so decide what happens with the chosen values.
 */
public abstract class FbzyChooseDialog extends Dialog implements WheelView.OnSelectedListener{
    @BindView(R.id.dialog_cancle)
    TextView cancle;
    @BindView(R.id.dialog_sure)
    TextView sure;
    @BindView(R.id.wheel_A)
    WheelItemView wheelA;
    @BindView(R.id.wheel_B)
    WheelItemView wheelB;
    Unbinder unbinder;
    String valueA;
    String valueB;

    /**
     * arr receives a copy of each wheel A label in data(). list is cleared and refilled with the
     * wheel B labels in childItem().
     */
    ArrayList<String> arr = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();

    Activity activity;
    List<String> level = new ArrayList<>();
    List<String> child = new ArrayList<>();

    /**
     * These are indices into level and child. Both start at 0, so confirming before any callback
     * sends "1" and the first child entry.
     */
    int pos_A = 0;
    int pos_B = 0;
    /**
     * The activity is kept so that setViewLocation can read the display metrics from its window
     * manager.
     */
    public FbzyChooseDialog(Activity activity, String valueA, String valueB) {
        super(activity, R.style.SmrzDialog);
        this.activity = activity;
        this.valueA = valueA;
        this.valueB = valueB;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zplx_choose);

        // This must run after setContentView, because binding looks the views up in the content
        // that is now set. Every field use below depends on it.
        unbinder = ButterKnife.bind(this);

        setViewLocation();

        setCanceledOnTouchOutside(true);

        wheelB.setVisibility(View.VISIBLE);//第二个wheel显示
        wheelA.setOnSelectedListener(this);//wheel选中监听器
        wheelB.setOnSelectedListener(this);

        // data() writes into wheelA and wheelB, so it has to follow the bind call.
        data();



        cancle.setOnClickListener(view -> {
            SelectSure("0","0");
        });

        sure.setOnClickListener(view -> {
            // Both lists are always non-empty here, with 30 and 4 entries. For example, pos_A 4
            // and pos_B 1 send "5" and "周".
            SelectSure(level.get(pos_A)+"",child.get(pos_B)+"");
        });

    }

    /**
     * Builds level from the numbers as strings and mirrors them into arr and the wheel A items.
     */
    private void data() {

        // The exclusive bound of 31 gives exactly 30 values, "1" through "30".
        for (int i = 1; i < 31; i++) {
            level.add(i+"");
        }

        WheelItem[] items = new WheelItem[level.size()];//wheel数据
        for (int i = 0; i < level.size(); i++) {
            arr.add(level.get(i)+"");
            items[i] = new WheelItem(level.get(i)+"");
        }
        wheelA.setItems(items);
        childItem();//默认初始化第二个数据
    }


    /**
     * Clearing child and list first means repeated calls replace the entries instead of appending
     * duplicates.
     */
    private void childItem() {
        list.clear();
        child.clear();
        child.add("天");
        child.add("周");
        child.add("时");
        child.add("分");
        WheelItem[] items = new WheelItem[child.size()];
        for (int i = 0; i < child.size(); i++) {
            list.add(child.get(i)+"");
            items[i] = new WheelItem(child.get(i)+"");
        }
        wheelB.setItems(items);
    }


    /**
     * Sets x to 0, sets the y offset to the display height in pixels, makes the width match the
     * parent and lets the height wrap its content. onWindowAttributesChanged then applies the
     * changed parameters.
     */
    private void setViewLocation() {
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.x = 0; //新位置X坐标
        p.y = d.heightPixels; //新位置Y坐标
        p.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度
        onWindowAttributesChanged(p);
    }

    @Override
    public void onSelected(Context context, int wheelIndex) {
        // A wheelIndex of 1 refreshes both positions and reloads wheel B. Any other value only
        // refreshes the positions.
        switch (wheelIndex) {
            case 1:
                pos_A = wheelA.getSelectedIndex();
                pos_B = wheelB.getSelectedIndex();

                childItem();

                M.log("wheel--B", wheelB.getSelectedIndex() + "----" + wheelA.getSelectedIndex());
                break;
            default:
                pos_A = wheelA.getSelectedIndex();
                pos_B = wheelB.getSelectedIndex();

                M.log("wheel--B", wheelB.getSelectedIndex());
        }

    }


    /**
     * Receives the level and child labels on confirm, or "0","0" on cancel.
     */
    public abstract void SelectSure(String valueA, String valueB);

}
