/*
 * Shows a two-wheel dialog. Wheel A lists dates from the getHumanDateList request, and wheel B
 * lists times parsed from Config.TimeJson. The time list does not depend on the chosen date and is
 * rebuilt after each successful date response. onSelected copies both wheels' indices into pos_A
 * and pos_B. Confirm passes the date name and value plus the time text to SelectSure, and cancel
 * passes four "0" strings.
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

import com.google.gson.Gson;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.DateBean;
import com.brilario.clasmanage.bean.TimeBean;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.ApiStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.base.WheelView;

public abstract class ZysjChooseDialog extends Dialog implements WheelView.OnSelectedListener{
    Activity activity;
    Unbinder unbinder;
    ArrayList<String> arr = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
    /**
     * Date entries in wheel A order, indexed by pos_A; the entry's name is shown and its value is
     * returned.
     */
    List<DateBean.DataBean> level = new ArrayList<>();
    /**
     * Time entries in wheel B order, indexed by pos_B; filled from the parsed JSON and not from
     * the network.
     */
    List<TimeBean.TimeDateBean> child = new ArrayList<>();
    int pos_A = 0 ;
    int pos_B = 0 ;
    String valueA;
    String valueB;
    String lx;


    @BindView(R.id.dialog_cancle)
    TextView cancle;
    @BindView(R.id.dialog_sure)
    TextView sure;
    @BindView(R.id.wheel_A)
    WheelItemView wheelA;
    @BindView(R.id.wheel_B)
    WheelItemView wheelB;

    public ZysjChooseDialog(Activity context, String valueA, String valueB, String lx) {
        super(context, R.style.SmrzDialog);
        this.activity = context;
        this.valueA = valueA ;
        this.valueB = valueB ;
        this.lx = lx ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zplx_choose);
        unbinder = ButterKnife.bind(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
        wheelB.setVisibility(View.VISIBLE);
        wheelA.setOnSelectedListener(this);
        wheelB.setOnSelectedListener(this);
        data();
        // Cancel sends "0" for every argument, so implementations must tell it apart from a real
        // date and time.
        cancle.setOnClickListener(view -> { SelectSure("0","0","0","0"); });
        sure.setOnClickListener(view -> {
            // The time text is passed both as the shown content and as the value. Does nothing
            // while either list is empty.
            if (level.isEmpty() || child.isEmpty()) return;
            SelectSure(""+level.get(pos_A).getName(), ""+child.get(pos_B).getTime(), level.get(pos_A).getValue(), child.get(pos_B).getTime());
            Log.e("SelectSure",""+level.size()+"-"+child.size());
        });

    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void data() {

        // Sends Config.Token and the fixed argument 7. Code 1 fills wheel A and then wheel B, and
        // 401 refreshes the token. Other codes and errors leave both wheels empty; errors only log
        // their message.
        ApiStore.createApi(ApiService.class)
                .getHumanDateList(Config.Token, 7)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {

                if (bean.getCode() == 1){

                    List<DateBean.DataBean> list = bean.getData();
                    level.addAll(list);
                    WheelItem[] items = new WheelItem[level.size()];
                    for (int a = 0; a < level.size(); a++) {
                        arr.add("" + level.get(a).getName());
                        items[a] = new WheelItem("" + level.get(a).getName());
                    }
                    wheelA.setItems(items);

                    // Wheel B is filled only after dates arrive, so a failed response leaves both
                    // lists empty and confirm does nothing.
                    childItem();

                }else if (bean.getCode() == 401){
                    ApiError.refreshToken();
                }
        }, throwable -> Log.e("ZysjChooseDialog", "" + throwable.getMessage()));

    }

    /**
     * Clears both lists first, so a repeated call replaces the times rather than appending to
     * them.
     */
    private void childItem() {
        list.clear();
        child.clear();

        // The parse runs on the calling thread, which here is the main thread inside the date
        // callback.
        TimeBean timeBean = new Gson().fromJson(Config.TimeJson, TimeBean.class);
        List<TimeBean.TimeDateBean> data = timeBean.getTimeDate();
        child.addAll(data);
        WheelItem[] items = new WheelItem[child.size()];
        for (int b = 0; b < child.size(); b++) {
            list.add("" + child.get(b).getTime());
            items[b] = new WheelItem("" + child.get(b).getTime());
        }
        wheelB.setItems(items);

    }

    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;//screenHeight为你屏幕的高度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0; //新位置x坐标
        lp.y = screenHeight; //新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        // onWindowAttributesChanged applies the edited position and size to the window.
        onWindowAttributesChanged(lp);

    }

    @Override
    public void onSelected(Context context, int index) {
        // Both indices are read on every event, whichever wheel moved, so one listener keeps both
        // in step.
        pos_A = wheelA.getSelectedIndex();
        M.log("wheel--A",wheelA.getSelectedIndex());
        pos_B = wheelB.getSelectedIndex();
        M.log("wheel--B",wheelB.getSelectedIndex());
    }

    /**
     * valueA receives the date entry's value and valueB the time text; on cancel, all four
     * arguments are "0".
     */
    public abstract void SelectSure(String contentA, String contentB, String valueA, String valueB) ;

}
