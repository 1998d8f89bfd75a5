/*
 * Shows the list of notice templates and lets the user open or add one. initView binds the views
 * and must run before initData and setEvent, which use them. initData sets up the back button and
 * title, attaches TzmbAdapter to mobanRvone over the shared mList, then calls getdate. getdate
 * fetches the templates on an IO thread and refills mList in place on the main thread. Each
 * template group shows a nested four-column grid of its items, and tapping an item opens
 * TzmbxqActivity with that item. The add button starts Tjtzmb_Activity with request code 100, and
 * the list reloads when that result comes back.
 */
package com.brilario.clasmanage.ui.jxt.activity.TZ;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.TzMbBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class Tzmb_Activity extends BaseActivity2 {

    ImageView includeBack;

    TextView includeName;

    RecyclerView mobanRvone;

    Button addMoban;

    //--适配器
    TzmbAdapter tzmbAdapter;
    //--数据源
    private List<TzMbBean.DataBean> mList = new ArrayList<>();
    /**
     * Holds the subscription of each getdate request so that onDestroy can clear it; clearing
     * disposes it, so a response that arrives after the screen is gone never reaches the adapter.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    protected void initData() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        includeName.setText("通知模板");


        //--初始化适配器
        tzmbAdapter = new TzmbAdapter(R.layout.item_hdmb, mList);
        // A span count of 1 makes the grid a single-column list with one template group per row.
        mobanRvone.setLayoutManager(new GridLayoutManager(this, 1));
        mobanRvone.setAdapter(tzmbAdapter);

        getdate();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tzmb_;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        mobanRvone = findViewById(R.id.moban_rvone);
        addMoban = findViewById(R.id.add_moban);
    }

    private void getdate() {
        // The request runs on the IO scheduler, and its results come back on the main thread
        // because onNext changes mList and notifies the adapter.
        Api().tzmb(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TzMbBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(TzMbBean tzMbBean) {
                        // Only code 1 updates the list; any other code, and any error (onError is
                        // empty), leaves the rows that are already shown.
                        if (tzMbBean.getCode() == 1) {
                            // The list is cleared before addAll, so a reload after Tjtzmb_Activity
                            // returns replaces the rows instead of adding duplicates. The list is
                            // changed in place because the adapter holds this same list object.
                            mList.clear();
                            mList.addAll(tzMbBean.getData());
                            tzmbAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void setEvent() {
        addMoban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Tzmb_Activity.this, Tjtzmb_Activity.class);
                // The request code 100 must match the check in onActivityResult, or the list will
                // not reload after an add.
                startActivityForResult(intent, 100);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disposes any pending getdate request before the activity is torn down.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the request code is 100, whatever the resultCode, so a cancelled add
        // also refetches.
        if (requestCode == 100) {
            //刷新数据
            getdate();
        }

    }

    //--------------------------------------------适配器
    class TzmbAdapter extends BaseQuickAdapter<TzMbBean.DataBean, BaseViewHolder> {
        public TzmbAdapter(int layoutResId, @Nullable List<TzMbBean.DataBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one template group: its name as the title, an icon picked from that name, and a
         * nested grid of its items.
         */
        @Override
        protected void convert(BaseViewHolder helper, TzMbBean.DataBean item) {
            TextView mobanTitle = helper.itemView.findViewById(R.id.mobanTitle);
            ImageView iv_custom = helper.itemView.findViewById(R.id.iv_custom);

            // The name must not be null, because every icon check calls contains on it. The checks
            // run in order, so a name that holds two keywords gets the icon of the first one
            // checked, and a name that holds none falls back to ic_activity.
            mobanTitle.setText(item.getName());
            // 根据模板名称设置图标
            if (item.getName().contains("自定义模板")){
                iv_custom.setImageResource(R.mipmap.ic_custom);
            }else if (item.getName().contains("推荐模板")){
                iv_custom.setImageResource(R.mipmap.ic_fabulous);
            }else if (item.getName().contains("日常提醒")){
                iv_custom.setImageResource(R.mipmap.ic_daily0);
            }else if (item.getName().contains("安全嘱咐")){
                iv_custom.setImageResource(R.mipmap.ic_security);
            }else if (item.getName().contains("假期叮嘱")){
                iv_custom.setImageResource(R.mipmap.ic_vacation);
            }else{
                iv_custom.setImageResource(R.mipmap.ic_activity);
            }

            RecyclerView recyclerView = helper.itemView.findViewById(R.id.item_hdrv);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            GridLayoutManager manager = new GridLayoutManager(mContext, 4);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // A new nested adapter and layout manager are made on every bind, so a recycled row
            // always shows the items of the group it is bound to now.
            Tzmban_Adapter adapter = new Tzmban_Adapter(R.layout.item_hdxitem, item.getItem());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.setClass(TzmbAdapter.this.mContext, TzmbxqActivity.class);
                    Bundle bundle = new Bundle();
                    // position indexes item.getItem(), the same list the nested adapter was built
                    // from, so the tapped entry is the one passed on. item is the group captured
                    // when this row was bound.
                    bundle.putSerializable("tzmb_item", item.getItem().get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

        }
    }

    /**
     * No view on this screen registers the activity itself as its click listener, so this override
     * stays empty.
     */
    @Override
    public void onClick(View v) {

    }


    class Tzmban_Adapter extends BaseQuickAdapter<TzMbBean.DataBean.ItemBean, BaseViewHolder> {
        public Tzmban_Adapter(int layoutResId, @Nullable List<TzMbBean.DataBean.ItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TzMbBean.DataBean.ItemBean item) {

            // Each template item is shown by its title only.
            TextView itx = helper.itemView.findViewById(R.id.hdtext);
            itx.setText(item.getTitle());

        }
    }

}
