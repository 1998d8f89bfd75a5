/*
 * Lists honour records fetched from the server, filters them by keyword, and leads to adding,
 * editing, viewing and deleting records. Every reload goes through date(): initData, onResume,
 * pull-to-refresh, the Enter key, an emptied search box and a successful delete all call it.
 * date() builds the adapter on its first successful response and refills that same instance
 * afterwards, then re-attaches the row click handler. A row's isShow flag is the state shared by
 * that handler and convert(), and it decides whether the row's action overlay is visible.
 * Config.IDENTITY decides which buttons appear and which filters the request carries.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.RyglEntity;
import com.brilario.clasmanage.util.AppUtils;
import com.brilario.clasmanage.ui.main.activity.rygl.AddEditRyglActivity;
import com.brilario.clasmanage.ui.main.activity.rygl.RyDetailActivity;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.widget.SupportPopupWindow;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 荣誉管理界面
 */
public class RyglActivity extends BaseActivity2 {


    /**
     * 返回按钮
     */
    ImageView includeBack;
    LinearLayout ryglDc;
    /**
     * 搜索
     */
    EditText ryglSearch;
    /**
     * 列表
     */
    RecyclerView ryglRv;
    /**
     * 添加
     */
    LinearLayout ryglAdd;
    /**
     * 视频
     */
    StandardGSYVideoPlayer player;
    /**
     * 无数据提示
     */
    LinearLayout ll_nodata;
    /**
     * 清除
     */
    ImageView iv_clear;

    /**
     * Null until the first response with code 1; later loads reuse it.
     */
    RyglListAdapter ryglListAdapter;
    SmartRefreshLayout refresh_layout;


    @Override
    protected int getContentView() {
        return R.layout.activity_rygl;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        ryglDc = findViewById(R.id.rygl_dc);
        ryglSearch = findViewById(R.id.rygl_search);
        ryglRv = findViewById(R.id.rygl_rv);
        ryglAdd = findViewById(R.id.rygl_add);
        ll_nodata = findViewById(R.id.ll_nodata);
        iv_clear = findViewById(R.id.iv_clear);
        refresh_layout = findViewById(R.id.refresh_layout);
        includeBack.setOnClickListener(this);
        ryglAdd.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_back) {
            hintKbTwo();
            finish();
        } else if (id == R.id.iv_clear) {//清空搜索内容
            // Emptying the field fires afterTextChanged, which reloads the unfiltered list and
            // hides this icon.
            ryglSearch.setText("");
        } else if (id == R.id.rygl_add) {//跳转添加
            hintKbTwo();
            Intent intent = new Intent(activity, AddEditRyglActivity.class);
            // TypeTag is passed as the literal "196". The edit and detail paths in date() pass
            // "197" and "198" together with the record id.
            intent.putExtra("TypeTag", "196");
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // Users with identity 1 get no add button. convert() separately shows the per-row toggle
        // only for identity 0.
        if (Config.IDENTITY == 1) {
            ryglAdd.setVisibility(View.GONE);
        }
        //搜索的监听
        ryglSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only an Enter key event searches. The down event is consumed without action and the
            // up event runs date(), so one key press sends one request. When the action comes with
            // no KeyEvent, returning false leaves the default handling in place.
            if (event != null) {
                //处理事件
                if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    date();
                    return true;
                }
            }
            return false;
        });

        setRv(ryglRv, 1, 0, 0);
        // Initial load. onResume also calls date() on every resume.
        date();
    }

    private void date() {
        // Identity 1 filters by the configured class id and its own id. For any other identity,
        // both filters are sent as empty strings. The current search text goes along as the
        // keyword.
        String classId = Config.IDENTITY == 1 ? Config.ClassId : "";
        String id = Config.IDENTITY == 1 ? String.valueOf(Config.id) : "";
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because onNext updates the adapter and views.
        Api().ry_list(Config.Token, classId, AppUtils.getEditTextString(ryglSearch), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RyglEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RyglEntity ryglEntity) {
                        // A response whose code is not 1 leaves the list and the no-data hint as
                        // they were.
                        if (ryglEntity.getCode() == 1) {
                            List<RyglEntity.DataBeanX.DataBean> data = ryglEntity.getData().getData();
                            if (ryglListAdapter == null) {
                                ryglListAdapter = new RyglListAdapter(R.layout.rygllist, data);
                                ryglRv.setAdapter(ryglListAdapter);
                            } else {
                                // The existing list is refilled in place instead of creating a new
                                // adapter, so the adapter keeps the same backing list object.
                                ryglListAdapter.getData().clear();
                                ryglListAdapter.addData(data);
                                ryglListAdapter.notifyDataSetChanged();
                            }
                            // shownRows is the adapter's backing list, so click positions index the
                            // rows currently shown. The listener is set again after every load.
                            List<RyglEntity.DataBeanX.DataBean> shownRows = ryglListAdapter.getData();
                            // Shows the empty hint when the load returned zero rows, for example a
                            // keyword with no matches.
                            if (ryglListAdapter.getData().size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            ryglListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                                int id = view.getId();
                                // The toggle flips only the tapped row's isShow and redraws.
                                // convert() then shows or hides that row's overlay, so several
                                // rows can be open at once.
                                if (id == R.id.rygl_item_bj) {
                                    if (shownRows.get(position).isShow) {
                                        shownRows.get(position).setShow(false);
                                        ryglListAdapter.notifyDataSetChanged();
                                    } else {
                                        shownRows.get(position).setShow(true);
                                        ryglListAdapter.notifyDataSetChanged();
                                    }
                                } else if (id == R.id.rygl_sc) {
                                    // This only opens the confirmation popup. The overlay closes
                                    // right away, and the record is deleted only if the user
                                    // confirms.
                                    rygl_delete(shownRows.get(position).getId());
                                    shownRows.get(position).setShow(false);
                                    ryglListAdapter.notifyDataSetChanged();
                                } else if (id == R.id.rygl_bj) {//跳转编辑
                                    Intent intent = new Intent(activity, AddEditRyglActivity.class);
                                    intent.putExtra("TypeTag", "197");
                                    intent.putExtra("RyId", shownRows.get(position).getId() + "");
                                    startActivity(intent);
                                    // The overlay is closed after the editor is launched, so it is
                                    // shut when this screen resumes and reloads.
                                    shownRows.get(position).setShow(false);
                                    ryglListAdapter.notifyDataSetChanged();
                                } else if (id == R.id.rygl_item) {//跳转详情
                                    Intent intent = new Intent(activity, RyDetailActivity.class);
                                    intent.putExtra("TypeTag", "198");
                                    intent.putExtra("RyId", shownRows.get(position).getId() + "");
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Shows a full-screen confirmation popup for the record with the given id. Confirm sends the
     * delete request; cancel only dismisses the popup.
     */
    private void rygl_delete(int id) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.pop_del_ry, null);
        TextView pop_del_ry_cancle = inflate.findViewById(R.id.pop_del_ry_cancle);
        TextView pop_del_ry_sure = inflate.findViewById(R.id.pop_del_ry_sure);
        SupportPopupWindow popupWindow = new SupportPopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        //设置弹出框可以被触摸
        popupWindow.setTouchable(true);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //设置动画样式
        popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popupWindow.showAsDropDown(inflate);
        pop_del_ry_cancle.setOnClickListener(view -> popupWindow.dismiss());
        // On success the list is reloaded through date(). A response code other than 1 and a
        // request error both show the failure toast.
        pop_del_ry_sure.setOnClickListener(view -> {
            Api().delete_ry(Config.Token, id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(deleteEntity -> {
                        if (deleteEntity.getCode() == 1) {
                            AppUtils.toast(activity, "删除成功");
                            date();
                        } else {
                            AppUtils.toast(activity, "删除失败");
                        }
                    }, throwable -> AppUtils.toast(activity, "删除失败"));
            // The popup closes as soon as the request is started, before its response arrives.
            popupWindow.dismiss();
        });
    }

    /**
     * Binds one honour record per row. Each row's action overlay follows the record's isShow flag.
     */
    class RyglListAdapter extends BaseQuickAdapter<RyglEntity.DataBeanX.DataBean, BaseViewHolder> {

        public int id_2 = -1;

        public RyglListAdapter(int layoutResId, @Nullable List<RyglEntity.DataBeanX.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RyglEntity.DataBeanX.DataBean item) {
            // Prefixing with "" turns a null field into the text "null" instead of failing. The
            // level line joins the work level name and the prize level name with no separator, so
            // "A" and "B" show as "AB". The four ids registered here are the only ones that reach
            // the child click handler set in date().
            helper.setText(R.id.rygl_item_title, "" + item.getName())
                    .setText(R.id.rygl_name, "" + item.getStudent_name())
                    .setText(R.id.rygl_time, "" + item.getPush_time())
                    .setText(R.id.rygl_xm, "" + item.getName())
                    .setText(R.id.rygl_bm, "" + item.getPlatform())
                    .setText(R.id.rygl_dj, item.getOpus_level_name() + item.getPrize_level_name())
                    .addOnClickListener(R.id.rygl_item_bj)
                    .addOnClickListener(R.id.rygl_bj)
                    .addOnClickListener(R.id.rygl_sc)
                    .addOnClickListener(R.id.rygl_item);

            FrameLayout rygl_pop = helper.getView(R.id.rygl_pop);
            ImageView rygl_item_bj = helper.itemView.findViewById(R.id.rygl_item_bj);
            // Only identity 0 sees the overlay toggle on each row.
            if (Config.IDENTITY == 0){
                rygl_item_bj.setVisibility(View.VISIBLE);
            }else {
                rygl_item_bj.setVisibility(View.GONE);
            }
            // Row views are recycled, so both branches are needed to reset the overlay of a reused
            // view.
            if (item.isShow) {
                rygl_pop.setVisibility(View.VISIBLE);
            } else {
                rygl_pop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setEvent() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 1000 ms delay, whenever or whether
                // the request finishes.
                date();
                refreshLayout.finishRefresh(1000);
            }
        });
        // Load-more is off because date() fetches the whole list in one request, with no page
        // argument.
        refresh_layout.setEnableLoadMore(false);

        /**
         * 输入框的监听
         */
        ryglSearch.addTextChangedListener(new TextWatcher() {
            /**
             * 输入文本后调用该方法。
             */
            @Override
            public void afterTextChanged(Editable s) {
                //更新搜索列表
                if (s.toString().length() > 0) {
                    // Typing only shows the clear icon; filtering waits for Enter. Emptying the
                    // field, by backspace or by the clear icon, reloads the unfiltered list.
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    date();
                    iv_clear.setVisibility(View.GONE);
                }
            }

            /**
             * 在文本被更改之前，将对范围内的文本进行调用。
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 在文本更改期间，将在范围内的文本上调用此方法。
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }


    @Override
    protected void onResume() {
        // Reloads on every resume, so records added or edited in AddEditRyglActivity show up on
        // return.
        date();
        if (player != null) {
            player.getCurrentPlayer().onVideoResume(false);
        }
        super.onResume();
    }

    public void hintKbTwo() {
        // Hides the soft keyboard attached to the search field.
        KeyBoardUtils.closeKeybord(ryglSearch, this);
    }
}
