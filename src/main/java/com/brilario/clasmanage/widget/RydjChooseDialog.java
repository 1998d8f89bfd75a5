/*
 * Two-level picker dialog whose wheels are filled from the network. Wheel A gets the list from the
 * ryjb call for the configured class, and the id of each chosen wheel A entry drives an rydj call
 * that refills wheel B. Both subscriptions live in one CompositeDisposable that onStop clears, and
 * a new wheel B request replaces the previous one in it. pos_A and pos_B follow the wheel
 * selections. The confirm button sends both names and ids to SelectSure, and the cancel button
 * sends "0","0",0,0.
 */
package com.brilario.clasmanage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.RyhjdjEntity;
import com.brilario.clasmanage.entity.RyhjjbEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.ApiStore;
import com.brilario.clasmanage.view.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.base.WheelView;

public abstract class RydjChooseDialog extends Dialog implements WheelView.OnSelectedListener{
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

    ArrayList<String> arr = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();

    Activity activity;
    List<RyhjjbEntity.DataBean> level = new ArrayList<>();
    List<RyhjdjEntity.DataBean> child = new ArrayList<>();
    /**
     * Holds the subscription from data() and the current wheel B subscription. Clearing it in
     * onStop stops results from arriving after the dialog stops.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This is the latest wheel B subscription. It is kept so that the next childItem call can take
     * it out of disposables before starting a new one.
     */
    Disposable childRequest;

    /**
     * Indices into level and child as last reported by the wheels. They are refreshed in
     * onSelected, and pos_B also when wheel B is reloaded.
     */
    int pos_A = 0;
    int pos_B = 0;
    public RydjChooseDialog(Activity activity, String valueA, String valueB) {
        super(activity, R.style.SmrzDialog);
        this.activity = activity;
        this.valueA = valueA;
        this.valueB = valueB;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zplx_choose);

        unbinder = ButterKnife.bind(this);

        setViewLocation();

        setCanceledOnTouchOutside(true);

        wheelB.setVisibility(View.VISIBLE);//第二个wheel显示
        wheelA.setOnSelectedListener(this);//wheel选中监听器
        wheelB.setOnSelectedListener(this);

        data();



        cancle.setOnClickListener(view -> {
            SelectSure("0","0",0,0);
        });

        sure.setOnClickListener(view -> {
            // Both lists fill asynchronously, and child is emptied while wheel B reloads. If child
            // is empty and pos_B is 0, the test 0 >= 0 makes the tap do nothing.
            if (pos_A >= level.size() || pos_B >= child.size()) {
                return;
            }
            DebugLog.e("1akan===pos_A"+pos_A);
            DebugLog.e("1akan==="+level.get(pos_A).getName());
            SelectSure(level.get(pos_A).getName()+"",child.get(pos_B).getName()+"",level.get(pos_A).getId(),child.get(pos_B).getId());
            Log.e("SelectSure",level.size()+"-"+child.size());
        });

    }

    /**
     * Requests the level list on the io scheduler and handles the result on the main thread. Code
     * 1 fills wheel A, code 401 triggers a token refresh, and an error is only logged.
     */
    private void data() {
        disposables.add(ApiStore.createApi(ApiService.class)
                .ryjb(Config.Token, Config.ClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(re -> {
                    if (re.getCode() == 1) {
                        List<RyhjjbEntity.DataBean> data = re.getData();
                        level.addAll(data);

                        WheelItem[] items = new WheelItem[level.size()];//wheel数据
                        for (int i = 0; i < level.size(); i++) {
                            arr.add(level.get(i).getName() + "");
                            items[i] = new WheelItem(level.get(i).getName() + "");
                        }
                        // Wheel A gets its items before the empty check. An empty response
                        // therefore shows a toast and closes the dialog without ever loading wheel
                        // B.
                        wheelA.setItems(items);
                        if (level.size() == 0) {
                            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                            dismiss();
                            return;
                        }
                        // Loading the children of entry 0 matches the starting value of pos_A,
                        // which is 0.
                        childItem(level.get(0).getId());//默认初始化第二个数据
                    }else if (re.getCode() == 401) {
                        ApiError.refreshToken();
                    }
                }, throwable -> Log.e("data", "ryjb", throwable)));
    }

    /**
     * Empties child at once. Until the response arrives, the guard on the confirm button blocks
     * confirmation.
     */
    private void childItem(int id) {
        list.clear();
        child.clear();
        M.log("childItem", list.toString());
        if (childRequest != null) {
            // CompositeDisposable.remove also disposes the removed subscription, so a slower
            // earlier response cannot overwrite the newer list.
            disposables.remove(childRequest);
        }
        childRequest = ApiStore.createApi(ApiService.class)
                .rydj(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(re -> {
                    if (re.getCode() == 1) {
                        List<RyhjdjEntity.DataBean> data = re.getData();
                        child.addAll(data);
                        WheelItem[] items = new WheelItem[child.size()];
                        for (int i = 0; i < child.size(); i++) {
                            list.add(child.get(i).getName() + "");
                            items[i] = new WheelItem(child.get(i).getName() + "");
                        }
                        wheelB.setItems(items);
                        // pos_B is read after setItems, so it matches wheel B's index once the
                        // wheel is reloaded.
                        pos_B = wheelB.getSelectedIndex();
                    }
                }, throwable -> Log.e("childItem", "rydj", throwable));
        disposables.add(childRequest);


    }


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
    protected void onStop() {
        super.onStop();
        // clear disposes every held subscription but leaves the container usable for later calls.
        disposables.clear();
    }

    @Override
    public void onSelected(Context context, int wheelIndex) {
        DebugLog.e( "wheelA==="+wheelA.getSelectedIndex());
        DebugLog.e("wheelB==="+wheelB.getSelectedIndex());
        // wheelIndex is the entry chosen on whichever wheel moved: wheel A moved when its entry is no
        // longer pos_A. Both positions are updated before wheel B is reloaded for a new level.
        boolean levelMoved = wheelA.getSelectedIndex() != pos_A;
        pos_A = wheelA.getSelectedIndex();
        pos_B = wheelB.getSelectedIndex();
        if (levelMoved) {
            // level is not empty at this point, because an empty response closes the dialog before
            // wheel A can be used.
            childItem(level.get(pos_A).getId());
            M.log("wheel--A", wheelA.getSelectedIndex());
        } else {
            M.log("wheel--B", wheelB.getSelectedIndex());
        }

    }

    /**
     * Receives the names and ids of the chosen level and child. A cancel sends "0","0",0,0
     * instead.
     */
    public abstract void SelectSure(String levelValue, String childValue,int levelId,int childId);

}
