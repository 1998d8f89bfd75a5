/*
 * Single-wheel picker dialog whose entries come from the dclx request. onCreate binds the views,
 * positions the window, starts the request and attaches the selection listener. When a result with
 * code 1 arrives on the main thread, it fills arr and wheel A. pos follows the wheel, the confirm
 * button sends the string in arr at that position to SelectSure, and the cancel button sends "0".
 */
package com.brilario.clasmanage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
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

public abstract class XmlxChooseDcDialog extends Dialog implements WheelView.OnSelectedListener{
    @BindView(R.id.dialog_cancle)
    TextView cancle;
    @BindView(R.id.dialog_sure)
    TextView sure;
    @BindView(R.id.wheel_A)
    WheelItemView wheelA;
    Unbinder unbinder;
    String value;



    /**
     * data() fills this list from the response, and the confirm button reads from it at index pos.
     */
    ArrayList<String> arr = new ArrayList<>();

    Activity activity;


    /**
     * pos is the last index reported by wheel A. It starts at 0.
     */
    int pos = 0;
    public XmlxChooseDcDialog(Activity activity, String value) {
        super(activity, R.style.SmrzDialog);
        this.activity = activity;
        this.value = value;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zplx_choose);

        unbinder = ButterKnife.bind(this);

        setViewLocation();

        setCanceledOnTouchOutside(true);

        // The request is asynchronous, so its result is handled on the main thread after onCreate
        // returns. By then the listener below is already attached.
        data();

        wheelA.setOnSelectedListener(this);//wheel选中监听器


        cancle.setOnClickListener(view -> {
            SelectSure("0");
        });

        sure.setOnClickListener(view -> {
            Log.e("arrxxx",arr.size()+"");
            // Before the response arrives arr is empty, so the test 0 >= 0 makes the tap do
            // nothing.
            if (pos >= arr.size()) return;
            SelectSure(arr.get(pos)+"");
        });

    }

    /**
     * Runs the dclx call on the io scheduler and handles its result on the main thread. Code 1
     * fills arr and the wheel, code 401 triggers a token refresh, and an error is only logged.
     */
    private void data() {
        ApiStore.createApi(ApiService.class)
                .dclx(Config.Token, Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(re -> {
                    if (re.getCode() == 1) {
                        List<String> data = re.getData();
                        arr.addAll(data);
                        WheelItem[] items = new WheelItem[data.size()];
                        for (int i = 0; i < data.size(); i++) {
                            arr.add( data.get(i) + "");
                            items[i] = new WheelItem(data.get(i) + "");
                        }
                        wheelA.setItems(items);
                    }else if (re.getCode() == 401) {
                        ApiError.refreshToken();
                    }
                }, throwable -> Log.e("XmlxChooseDcDialog", "dclx failed", throwable));
    }


    /**
     * Sets x to 0 and the y offset to the display height, uses full width and a wrapped height,
     * and applies these through onWindowAttributesChanged.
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
        // Only a wheelIndex of 0 updates pos. Every other value leaves it unchanged.
        switch (wheelIndex) {
            case 0:
                pos = wheelA.getSelectedIndex();
                break;
        }

    }



    /**
     * Receives the chosen string on confirm, or "0" on cancel.
     */
    public abstract void SelectSure(String value);

}
