/*
 * Shows a dialog with a single wheel, fills it from the zppz_list request and hands the chosen
 * text to the subclass through SelectSure. onCreate binds the views, calls data() to start the
 * request on an IO thread, and registers the listeners. The response comes back on the main thread
 * and fills arr and the wheel. onSelected keeps pos in step with the wheel, the confirm button
 * reads arr at pos, and cancel passes "0".
 */
package com.brilario.clasmanage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.brilario.clasmanage.view.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.base.WheelView;

public abstract class XmlxChooseDialog extends Dialog implements WheelView.OnSelectedListener{
    Activity activity;
    Unbinder unbinder;
    /**
     * Texts of the loaded entries; the confirm handler reads it at index pos.
     */
    ArrayList<String> arr = new ArrayList<>();
    /**
     * Index of the wheel entry last reported through onSelected. It starts at 0, so confirm picks
     * the first entry if the wheel was never moved.
     */
    int pos = 0 ;
    String value;

    @BindView(R.id.dialog_cancle)
    TextView cancle;
    @BindView(R.id.dialog_sure)
    TextView sure;
    @BindView(R.id.wheel_A)
    WheelItemView wheelA;

    /**
     * Keeps the activity for reading display metrics later; the dialog uses the SmrzDialog theme.
     */
    public XmlxChooseDialog(Activity context, String value) {
        super(context, R.style.SmrzDialog);
        this.activity = context;
        this.value = value ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zplx_choose);
        // Binding must come after setContentView, because the views are looked up in the dialog's
        // content; cancle, sure and wheelA are null before this line.
        unbinder = ButterKnife.bind(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
        // data() only starts the request, so the wheel is still empty when the listeners below are
        // attached.
        data();
        wheelA.setOnSelectedListener(this);
        // Cancel reports "0" in place of an entry text, so SelectSure implementations must tell
        // that apart from a real choice.
        cancle.setOnClickListener(view -> { SelectSure("0"); });
        sure.setOnClickListener(view -> {
            Log.e("arrxxx",""+arr.size());
            // pos indexes arr; nothing happens until a response has filled arr.
            if (pos >= arr.size()) return;
            SelectSure(""+arr.get(pos));
        });

    }

    /**
     * Sends Config.Token and Config.ClassId. Code 1 turns the type strings into wheel entries, 401
     * refreshes the token and leaves the wheel empty, and any other code is ignored. Request
     * errors are only logged.
     */
    private void data() {

        ApiStore.createApi(ApiService.class)
                .zppz_list(Config.Token,Config.ClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {

                    if (entity.getCode() == 1){

                        List<String> list = entity.getData().getType();
                        arr.addAll(list);
                        WheelItem[] items = new WheelItem[list.size()];
                        for (int a = 0; a < list.size(); a++) {
                            arr.add("" + list.get(a));
                            items[a] = new WheelItem("" + list.get(a));
                        }
                        wheelA.setItems(items);

                    }else if (entity.getCode() == 401){
                        ApiError.refreshToken();
                    }
                }, throwable -> Log.e("XmlxChooseDialog", "zppz_list failed", throwable));

    }

    /**
     * Reads the screen height from the activity's default display and writes position and size
     * into the window's attribute object.
     */
    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;//screenHeight为你屏幕的高度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = 0; //新位置x坐标
        lp.y = screenHeight; //新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        DebugLog.e("lp==="+lp.height);

    }

    @Override
    public void onSelected(Context context, int index) {
        // index is the entry now chosen on the wheel.
        pos = wheelA.getSelectedIndex();

    }

    /**
     * Called on the main thread from the two click handlers, with either an entry text or "0". No
     * code in this class calls dismiss.
     */
    public abstract void SelectSure(String content) ;

}
