/*
 * Shows the activity templates from Api().getTemplate as a list of named categories, each with an
 * icon and a four-column grid of template items. Both the first load in initData and the reload in
 * onActivityResult fill the shared tzMbTitleAdatper field, and only a response with code 1 changes
 * the list. The add button opens TjmbActivity with request code 0, and an OK result from it
 * triggers the reload. Tapping an item opens HdmbxqActivity with request code 1. An OK result from
 * there is passed on unchanged to this screen's own caller before it closes, so a picked template
 * travels back two screens.
 */
package com.brilario.clasmanage.ui.jxt.activity.HD;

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

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.HDMBBean;
import com.brilario.clasmanage.view.DebugLog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

//活动模板
@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class HdMbActivity extends BaseActivity2 {

    /**
     * Looked up in initView and used by initData, setEvent and the result handling.
     */
    ImageView includeBack;
    TextView includeName;
    RecyclerView mobanRv;
    Button addMoban;

    @Override
    protected int getContentView() {
        return R.layout.activity_hd_mb;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        mobanRv = findViewById(R.id.moban_rv);
        addMoban = findViewById(R.id.add_moban);
    }

    @Override
    protected void initData() {

        ButterKnife.bind(this);
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        includeName.setText("活动模板");
        //获取模板列表
        Api().getTemplate(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HDMBBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HDMBBean templateBean) {
                        // Any code other than 1, or a failed request (onError does nothing),
                        // leaves the list empty.
                        if (templateBean.getCode() == 1) {
                            //整个模板
                            tzMbTitleAdatper = new TzMbTitleAdatper(R.layout.item_hdmb, templateBean.getData());
                            // A one-column grid. The refresh in onActivityResult reuses this
                            // adapter, or creates it if this load did not.
                            mobanRv.setLayoutManager(new GridLayoutManager(HdMbActivity.this, 1));
                            mobanRv.setAdapter(tzMbTitleAdatper);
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
            public void onClick(View view) {
                //添加模板
                Intent intent = new Intent();
                intent.setClass(HdMbActivity.this, TjmbActivity.class);
                // Request code 0 is what onActivityResult matches to reload the templates after
                // one is added.
                startActivityForResult(intent, 0);
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Null until the first response with code 1 arrives. onActivityResult checks it so a reload
     * works even if the first load failed.
     */
    TzMbTitleAdatper tzMbTitleAdatper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.e("requestCode====" + requestCode + "resultCode" + resultCode);
        // Cancelling the add screen returns a result other than RESULT_OK, so no reload happens.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            //添加模板完成，监听跟新
            Api().getTemplate(Config.Token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HDMBBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(HDMBBean templateBean) {

                            if (templateBean.getCode() == 1) {
                                //整个模板
                                if (tzMbTitleAdatper == null) {
                                    tzMbTitleAdatper = new TzMbTitleAdatper(R.layout.item_hdmb, templateBean.getData());
                                    mobanRv.setLayoutManager(new GridLayoutManager(HdMbActivity.this, 1));
                                    mobanRv.setAdapter(tzMbTitleAdatper);
                                } else {
                                    // Replaces the whole data set with the fresh response instead
                                    // of appending, so a re-added template is not listed twice.
                                    tzMbTitleAdatper.setNewData(templateBean.getData());
                                    tzMbTitleAdatper.notifyDataSetChanged();
                                }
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

        // The detail screen returns the chosen item under "hdmb_item". The same Intent is handed
        // back as this screen's result, so the caller reads the item under that key.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            DebugLog.e("====tz2" + data.getSerializableExtra("hdmb_item"));
            finish();
        }
    }

    //外层item
    class TzMbTitleAdatper extends BaseQuickAdapter<HDMBBean.DataBean, BaseViewHolder> {


        public TzMbTitleAdatper(int layoutResId, @Nullable List<HDMBBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HDMBBean.DataBean item) {
            TextView mobanTitle = helper.itemView.findViewById(R.id.mobanTitle);
            ImageView iv_custom = helper.itemView.findViewById(R.id.iv_custom);
            // The icon comes from the first keyword found in the name, checked in this order. A
            // name with none of them gets the activity icon, as the layout does.
            if (item.getName().contains("自定义")) {
                iv_custom.setImageResource(R.mipmap.ic_custom);
            } else if (item.getName().contains("推荐")) {
                iv_custom.setImageResource(R.mipmap.ic_fabulous);
            } else if (item.getName().contains("日常")) {
                iv_custom.setImageResource(R.mipmap.ic_daily0);
            } else if (item.getName().contains("安全")) {
                iv_custom.setImageResource(R.mipmap.ic_security);
            } else if (item.getName().contains("假期")) {
                iv_custom.setImageResource(R.mipmap.ic_vacation);
            } else {
                iv_custom.setImageResource(R.mipmap.ic_activity);
            }
            mobanTitle.setText(item.getName());
            RecyclerView item_hdrv = helper.itemView.findViewById(R.id.item_hdrv);
            // Items are laid out four per row, so a category with 6 items shows two rows of 4 and
            // 2.
            item_hdrv.setLayoutManager(new GridLayoutManager(mContext,4));
            TzMbAdatper tzMbAdatper = new TzMbAdatper(R.layout.item_hdxitem, item.getItem());
            item_hdrv.setAdapter(tzMbAdatper);
            // The listener captures this row's item, so the inner position indexes that category's
            // own item list, which is the list the inner adapter shows.
            tzMbAdatper.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, HdmbxqActivity.class);
                    Bundle b = new Bundle();
                    // The clicked item travels under "hdmb_item".
                    b.putSerializable("hdmb_item", item.getItem().get(position));
                    intent.putExtras(b);
                    // Calls the enclosing activity's startActivityForResult, so the detail
                    // screen's result arrives in HdMbActivity.onActivityResult with request code
                    // 1.
                    startActivityForResult(intent, 1);
                }
            });

        }

    }

    /**
     * Inner grid adapter that shows only each template item's title. Clicks are wired by the outer
     * adapter.
     */
    class TzMbAdatper extends BaseQuickAdapter<HDMBBean.DataBean.ItemBean, BaseViewHolder> {


        public TzMbAdatper(int layoutResId, @Nullable List<HDMBBean.DataBean.ItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HDMBBean.DataBean.ItemBean item) {
            TextView hdtext = helper.itemView.findViewById(R.id.hdtext);
            hdtext.setText(item.getTitle());
        }

    }
}
