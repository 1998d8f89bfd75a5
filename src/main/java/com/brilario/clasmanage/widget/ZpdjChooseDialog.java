/*
 * Shows a two-wheel dialog. Wheel A lists the levels from the hjjb request for the given lx, and
 * wheel B lists the children of the chosen level from the hjdj request. Choosing another level on
 * wheel A clears the children and starts a new hjdj request; childRequest numbers those requests
 * so only the latest response fills wheel B. Confirm passes the names and ids of both chosen
 * entries to SelectSure, and cancel passes "0", "0", 0, 0.
 */
package com.brilario.clasmanage.widget;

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

import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.HjdjEntity;
import com.brilario.clasmanage.entity.HjjbEntity;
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

public abstract class ZpdjChooseDialog extends Dialog implements WheelView.OnSelectedListener{
    Activity activity;
    Unbinder unbinder;
    ArrayList<String> arr = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
    /**
     * Level entries in wheel A order; pos_A indexes it, and their ids are sent as pid for the
     * children.
     */
    List<HjjbEntity.DataBean> level = new ArrayList<>();
    /**
     * Children of the currently chosen level in wheel B order; pos_B indexes it, and each child
     * request empties it first.
     */
    List<HjdjEntity.DataBean> child = new ArrayList<>();
    /**
     * Wheel A index last seen; onSelected compares against it to decide which wheel moved.
     */
    int pos_A = 0 ;
    int pos_B = 0 ;
    /**
     * Counts child requests. Each response compares it with the number it was started with.
     * Example: the first load starts request 1 for level 0, and moving to level 2 starts request
     * 2; if response 1 arrives afterwards, 1 != 2 and it is dropped.
     */
    int childRequest = 0;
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

    public ZpdjChooseDialog(Activity context, String valueA, String valueB, String lx) {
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
        // The layout is the same dialog_zplx_choose that the single-wheel dialog uses; here wheel
        // B is made visible explicitly.
        wheelB.setVisibility(View.VISIBLE);
        wheelA.setOnSelectedListener(this);
        wheelB.setOnSelectedListener(this);
        data();
        // Cancel sends "0" for both names and 0 for both ids.
        cancle.setOnClickListener(view -> { SelectSure("0","0",0,0); });
        sure.setOnClickListener(view -> {
            // Does nothing while either list is still empty.
            if (pos_A >= level.size() || pos_B >= child.size()) return;
            SelectSure(""+level.get(pos_A).getName(),""+child.get(pos_B).getName(),level.get(pos_A).getId(),child.get(pos_B).getId());
            Log.e("SelectSure",""+level.size()+"-"+child.size());
        });

    }

    /**
     * On code 1 the levels are appended to level and shown on wheel A, and the children of the
     * first level are requested. Code 401 refreshes the token. Other codes and errors leave both
     * wheels empty, and errors are logged.
     */
    private void data() {

        ApiStore.createApi(ApiService.class)
                .hjjb(Config.Token,Config.ClassId,lx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {

                if (entity.getCode() == 1){

                    List<HjjbEntity.DataBean> list = entity.getData();
                    level.addAll(list);
                    WheelItem[] items = new WheelItem[level.size()];
                    for (int a = 0; a < level.size(); a++) {
                        arr.add("" + level.get(a).getName());
                        items[a] = new WheelItem("" + level.get(a).getName());
                    }
                    wheelA.setItems(items);

                    // Loads the children of the first level so wheel B has items at once, when
                    // the level list is not empty.
                    if (!level.isEmpty()) {
                        childItem(level.get(0).getId());
                    }

                }else if (entity.getCode() == 401){
                    ApiError.refreshToken();
                }
        }, throwable -> Log.e("data", "" + throwable));

    }

    /**
     * pid is the id of a level entry; wheel B is replaced only when this call is still the latest
     * request.
     */
    private void childItem(int pid) {
        // Both lists are cleared before the request, so they stay empty until the new response
        // arrives; confirm does nothing in that gap.
        list.clear();
        child.clear();
        M.log("childItem",list.toString());
        // The number is captured per call, so each callback compares against its own request.
        final int req = ++childRequest;
        ApiStore.createApi(ApiService.class)
                .hjdj(Config.Token,pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (req != childRequest) return;

                    if (entity.getCode() ==1){

                        List<HjdjEntity.DataBean> data = entity.getData();
                        child.addAll(data);
                        WheelItem[] items = new WheelItem[child.size()];
                        for (int b = 0; b < child.size(); b++) {
                            list.add("" + child.get(b).getName());
                            items[b] = new WheelItem("" + child.get(b).getName());
                        }
                        wheelB.setItems(items);
                        // pos_B is re-read after the new items are set, so it follows the index
                        // the wheel reports now and does not keep the previous level's index.
                        pos_B = wheelB.getSelectedIndex();

                    }else if (entity.getCode() == 401){
                        ApiError.refreshToken();
                    }
                }, throwable -> Log.e("childItem", "" + throwable));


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
        // onWindowAttributesChanged applies the edited parameters to the window.
        onWindowAttributesChanged(lp);

    }

    @Override
    public void onSelected(Context context, int index) {
        // index is the entry chosen on whichever wheel moved: wheel A moved when its entry is no
        // longer pos_A, and the children of the newly chosen level are reloaded. Otherwise wheel B
        // moved.
        if (wheelA.getSelectedIndex() != pos_A){
            pos_A = wheelA.getSelectedIndex();
            childItem(level.get(pos_A).getId());
            M.log("wheel--A",wheelA.getSelectedIndex());
        }else {
            // pos_B is updated here only when wheel A kept its index; after a level change, the
            // child response sets it instead.
            pos_B = wheelB.getSelectedIndex();
            M.log("wheel--B",wheelB.getSelectedIndex());
        }
    }

    /**
     * Receives the chosen level and child names with their ids, or "0", "0", 0, 0 on cancel.
     */
    public abstract void SelectSure(String contentA, String contentB, int valueA, int valueB) ;

}
