/*
 * Shows a paged list of offline homework for one chosen date, with pull-to-refresh, load-more and
 * a year-month-day picker, inside a list built with BaseQuickAdapter and SmartRefreshLayout.
 * initView binds the views and then loads page 1. setParam picks the request by Config.IDENTITY,
 * getDate for 0 and getParentDate otherwise, and both responses write into the shared mList and
 * the paging state. onItemClick records the tapped position, and onResume later re-requests only
 * that item's page to swap in a fresh copy. The static DO_REFRESH flag, set through
 * setSynchronizeData, makes the next resume reset to today and reload from page 1.
 */
package com.brilario.clasmanage.ui.jxt.fragment.xxzy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_XXZy_Adapter;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.JxtTypeBean;
import com.brilario.clasmanage.entity.JxtZyListEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.SynchronizeData;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Tjxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Zyxq_Activity;
import com.brilario.clasmanage.utils.CalendarStringtUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.pickerwheelview.builder.TimePickerBuilder;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.utils.MyDataFormatUtil;
import com.brilario.clasmanage.view.pickerwheelview.view.TimePickerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class XXZY_Rv_Fragment extends BaseFragment2 {
    LinearLayout jxtMatterLi;
    RecyclerView dataRv;
    TextView tv_time;
    SmartRefreshLayout refresh_layout;
    TextView tv_week;

    Jxt_XXZy_Adapter jxt_xxzy_adapter;
    private TimePickerView mTimePicker;//年月日弹出选择框
    /**
     * Backing list handed to the adapter by reference, so responses mutate it in place and then
     * call notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<JxtZyListEntity.DataBeanX.DataBean> mList = new ArrayList<>();

    LinearLayout ll_nodata;
    Button button_tj;
    TextView tv_nodata;
    ImageView dcImgButton;

    /**
     * Index in mList of the last tapped item; -1 means no single-item refresh is pending, and
     * onResume only starts one when this is 0 or more.
     */
    private int locationPosition = -1;//定位需要刷新的具体位置
    /**
     * Page that holds locationPosition, set by locationRefresh; while it is not -1, a response
     * whose page differs from pageNum is still accepted.
     */
    private int locationPage = -1;//定位需要刷新的数组所在的页码
    /**
     * Assumed page size used only for the position-to-page arithmetic; the end of the data is
     * detected from the server's per_page instead.
     */
    private int QuantityPerPage = 10;//每页数量
    /**
     * Next page for load-more, advanced to current_page + 1 after each full page; while it is 1 or
     * 0, a successful response clears mList before appending.
     */
    private int pageNum = 1;
    /**
     * Static, so it is shared by every instance; cleared in onComplete of whichever request
     * finishes next.
     */
    public static boolean DO_REFRESH;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<JxtTypeBean> jxtTypeBeans;

    /**
     * The argument is ignored; any call only marks the list for a full reload on the next
     * onResume.
     */
    public void setSynchronizeData(String data) {
        DO_REFRESH = true;
    }

    private SynchronizeData mSynchronizeData;

    public XXZY_Rv_Fragment() {
    }

    /**
     * When the system recreates the fragment it uses the no-arg constructor, so mSynchronizeData
     * is then null and item clicks skip the sync callback.
     */
    @SuppressLint("ValidFragment")
    public XXZY_Rv_Fragment(SynchronizeData mSynchronizeData) {
        this.mSynchronizeData = mSynchronizeData;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_xxzy_rv;
    }

    @Override
    protected void initView(View view) {

        jxtMatterLi = (LinearLayout) findViewById(R.id.jxt_matter_li);
        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        tv_time = (TextView) findViewById(R.id.tv_time);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tv_week = (TextView) findViewById(R.id.tv_week);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        button_tj = (Button) findViewById(R.id.button_tj);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        dcImgButton = (ImageView) findViewById(R.id.dc_imgButton);

        jxtMatterLi.setOnClickListener(this);
        button_tj.setOnClickListener(this);

        // The layout manager must be set before the adapter so the RecyclerView can lay out rows.
        jxt_xxzy_adapter = new Jxt_XXZy_Adapter(R.layout.item_jxt_xxzuoye_item, mList);
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataRv.setAdapter(jxt_xxzy_adapter);

        //默认选中当前日期
        setToday();

        // Picking a date writes it and its weekday into the header, then reloads from page 1,
        // because the list is per date.
        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {
                tv_time.setText(date);
                tv_week.setText(MyDataFormatUtil.dateToWeek(date));
                setParam(1, true);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isDialog(false).setFormat("yyyy-MM-dd").setSelectChangeListener().setTextXOffset(40, 0, -40, 0, 0, 0).build();
        // Opens ClassDateActivity with a plain start, so no result comes back here.
        dcImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ClassDateActivity.class);
                getActivity().startActivity(intent);
            }
        });

        setRefresh();
        // The first load runs after setToday, so setParam compares against today and sends an
        // empty date.
        setParam(1, true);


    }

    /**
     * Uses the same yyyy-MM-dd pattern as the picker, so setParam can detect "today" by plain
     * string equality.
     */
    private void setToday() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String day = sdf.format(c.getTime());
        tv_time.setText(day);
        tv_week.setText(MyDataFormatUtil.dateToWeek(day));
    }

    private void setRefresh() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                ((MainActivity) getActivity()).getUnDealNum();
                // A pull always restarts at page 1; the host must be MainActivity or the cast
                // above throws.
                setParam(1, true);
                // Closes the spinner after one second whatever the request does; the list updates
                // separately when the response arrives.
                refreshlayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum already holds the next page from the last full response, so passing it
                // with reset true just re-asserts it.
                setParam(pageNum, true);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    private void setParam(int page, boolean is_reset) {
        if (is_reset)
            this.pageNum = page;
        // With is_reset false (the single-item path), pageNum keeps its value, so the response is
        // routed to the load-more branch.
        DebugLog.e("33chcechachishi===page" + pageNum);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateTime = sdf.format(c.getTime());

        // Type 8 is sent on both paths; today's date is sent as an empty string and any other date
        // as the header text.
        if (Config.IDENTITY == 0) {
            if (dateTime.equals(tv_time.getText().toString())) {
                getDate(8, "", page);
            } else {
                getDate(8, tv_time.getText().toString(), page);
            }
        } else {
            // The add button is shown only for identity 0. Other identities use the parent list
            // with Config.id.
            button_tj.setVisibility(View.GONE);
            if (dateTime.equals(tv_time.getText().toString())) {
                getParentDate(8, "", page);
            } else {
                getParentDate(8, tv_time.getText().toString(), page);
            }
        }
    }

    @Override
    protected void initListener() {
        // The author's counter (ck_lin) opens who has read it.
        jxt_xxzy_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), Tjxq_Activity.class);
                // Child clicks open Tjxq_Activity with only the item id, as a string.
                intent.putExtra("ZyId", mList.get(position).getId() + "");
                startActivity(intent);
            }
        });
        //item 点击事件
        jxt_xxzy_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before navigating so onResume can compute this item's page and refresh
                // just this row.
                locationPosition = position;
                if (mSynchronizeData != null) {
                    // Sends the item id, its type and the "XXZY" tag to the host callback, for
                    // every identity.
                    mSynchronizeData.synchronizeData(mList.get(locationPosition).getId() + "", mList.get(locationPosition).getType() + "", "XXZY");
                }
                // Only identity 0 opens the detail screen; others just record the position and
                // sync.
                if (Config.IDENTITY == 0) {
                    List<JxtZyListEntity.DataBeanX.DataBean> data = adapter.getData();
                    Intent intent = new Intent(getActivity(), Zyxq_Activity.class);
                    intent.putExtra("is_read", data.get(position).getIs_read());
                    intent.putExtra("ZyId", data.get(position).getId() + "");
                    intent.putExtra("type", data.get(position).getType() + "");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Parent-side variant of getDate: same paging logic, but it calls getParentList with Config.id
     * and sets its own empty-list text.
     */
    private void getParentDate(int type, String date, final int page) {
        Api().getParentList(Config.Token, type, date, page, Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxtZyListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JxtZyListEntity data) {

                        // A null view means the view was torn down before the reply arrived, so
                        // the response is dropped.
                        if (refresh_layout == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // Drops a reply for a page that is no longer current, unless a
                            // single-item refresh is pending, whose page differs from pageNum on
                            // purpose.
                            if (page != pageNum && locationPage == -1) {
                                return;
                            }
                            if (dataRv == null) {
                                return;
                            }
                            //判断当前是刷新还是加载
                            if (pageNum == 1 || pageNum == 0) { //刷新
                                // Only a reload triggered through DO_REFRESH jumps back to the
                                // top; ordinary pulls keep the scroll position.
                                if (DO_REFRESH == true) {
                                    dataRv.scrollToPosition(0);
                                }
                                //清空数据集合
                                locationPage = -1;
                                locationPosition = -1;
                                // Page 1 replaces the whole list, so any pending single-item
                                // refresh is cancelled too.
                                mList.clear();
                            } else { //加载
                                //验证是否定位刷新
                                if (locationPage != -1 && data.getData().getCurrent_page() == locationPage) {
                                    // Index within the page; for example locationPosition 13 gives
                                    // 13 % 10 = 3, so item 3 of page 2 replaces mList[13].
                                    int yushu = locationPosition % QuantityPerPage;
                                    // The list may have shrunk by a reload in the meantime, so an
                                    // out-of-range position is ignored.
                                    if (locationPosition >= mList.size()) {
                                        return;
                                    }
                                    // The item's page now has fewer items than before, so
                                    // load-more is turned off and nothing is replaced.
                                    if (data.getData().getData().size() <= yushu) {
                                        refresh_layout.setEnableLoadMore(false);//强制为没有加载更多
                                        return;
                                    }
                                    // The returned page must still hold an item at index yushu.
                                    // A page too short for that index is skipped above.
                                    mList.set(locationPosition, data.getData().getData().get(yushu));
                                    locationPage = -1;
                                    locationPosition = -1;
                                    jxt_xxzy_adapter.notifyDataSetChanged();
                                    return;//跳出阻止其他list 添加和 计算
                                }
                            }
                            // Appends the page; a reply for a page other than locationPage also
                            // lands here and is added to the end.
                            mList.addAll(data.getData().getData());
                            //假如list 没有数据
                            if (mList.size() == 0) {
                                tv_nodata.setText("您暂时还未收到过线下作业");
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else
                                ll_nodata.setVisibility(View.GONE);
                            //添加请求的条数小于每页请求数量
                            if (data.getData().getPer_page() > data.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);//强制为没有加载更多
                            } else {
                                // Only a full page advances pageNum; a short page leaves it and
                                // turns load-more off.
                                pageNum = data.getData().getCurrent_page() + 1;//加载成功页码+1
                                refresh_layout.setEnableLoadMore(true);//开启加载更多
                            }
                            jxt_xxzy_adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so a reload started by DO_REFRESH can use the flag
                        // once, then it is reset.
                        DO_REFRESH = false;
                    }
                });
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending full reload takes priority; otherwise a tapped item triggers locationRefresh
        // and then fetches only that item's page without resetting pageNum.
        if (DO_REFRESH == true) {
            //默认选中当前日期
            setToday();
            DebugLog.e("11chcechachishi===page" + pageNum);
            setParam(1, true);
        } else if (locationPosition >= 0) {
            //刷新页码动作
            locationRefresh();
            //修改单项局部刷新
            setParam(locationPage, false);
        }
    }

    /**
     * 定位刷新
     * 获取当前刷新那一项在哪一页
     */
    private void locationRefresh() {
        //当前Item所在页码
        float ss = (float) (locationPosition + 1) / QuantityPerPage;
        // Maps a 0-based position to a 1-based page: position 13 gives 14 / 10 = 1.4, ceil 2;
        // position 9 gives 10 / 10 = 1.0, page 1.
        locationPage = new Double(Math.ceil(ss)).intValue();

    }

    /**
     * Teacher-side list request, used when Config.IDENTITY is 0; the response handling matches
     * getParentDate except it has no dataRv null check and sets no empty-list text.
     */
    public void getDate(int type, String date, final int page) {
        DebugLog.e("chcechachishi===page" + pageNum);
        Api().getList(Config.Token, type, date, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxtZyListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JxtZyListEntity data) {
                        if (refresh_layout == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // Same stale-page filter as the parent path: replies for an old page
                            // are dropped unless a single-item refresh is pending.
                            if (page != pageNum && locationPage == -1) {
                                return;
                            }
                            //判断当前是刷新还是加载
                            if (pageNum == 1 || pageNum == 0) { //刷新
                                // Scrolls to the top only when this reload came from DO_REFRESH.
                                if (DO_REFRESH == true) {
                                    dataRv.scrollToPosition(0);
                                }
                                //清空数据集合
                                locationPage = -1;
                                locationPosition = -1;
                                mList.clear();
                            } else { //加载
                                //验证是否定位刷新
                                if (locationPage != -1 && data.getData().getCurrent_page() == locationPage) {
                                    //求一页数据中的第几个数(当前页码索引值)
                                    int yushu = locationPosition % QuantityPerPage;
                                    DebugLog.e("chcechachishi===page===" + pageNum);
                                    DebugLog.e("chcechachishi===locationPosition===" + locationPosition);
                                    DebugLog.e("chcechachishi===QuantityPerPage===" + QuantityPerPage);
                                    DebugLog.e("chcechachishi===yushu===" + yushu);
                                    DebugLog.e("chcechachishi===mList===" + mList.size());
                                    // Guards mList.set against a list cleared or shortened since
                                    // the tap.
                                    if (locationPosition >= mList.size()) {
                                        return;
                                    }
                                    // Fewer items on the page than the index needs, so load-more
                                    // is disabled and the row is left as it was.
                                    if (data.getData().getData().size() <= yushu) {
                                        refresh_layout.setEnableLoadMore(false);//强制为没有加载更多
                                        return;
                                    }
                                    //修改当前页码索引值
                                    mList.set(locationPosition, data.getData().getData().get(yushu));

                                    locationPage = -1;
                                    locationPosition = -1;
                                    jxt_xxzy_adapter.notifyDataSetChanged();
                                    return;//跳出阻止其他list 添加和 计算
                                }
                            }
                            // Appends the new page after the existing rows, the normal load-more
                            // case.
                            mList.addAll(data.getData().getData());
                            //假如list 没有数据
                            if (mList.size() == 0) {
                                // Shows the empty view with the text from its layout, since this
                                // path does not set tv_nodata.
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else
                                ll_nodata.setVisibility(View.GONE);
                            //添加请求的条数小于每页请求数量
                            if (data.getData().getPer_page() > data.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);//强制为没有加载更多
                            } else {
                                // The server's current_page drives the next request, not the local
                                // counter.
                                pageNum = data.getData().getCurrent_page() + 1;//加载成功页码+1
                                refresh_layout.setEnableLoadMore(true);//开启加载更多
                            }
                            jxt_xxzy_adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears the static reload flag once this request finishes.
                        DO_REFRESH = false;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is handled only for identity 1, and only when the result carries an Intent.
        if (requestCode == 101) {
            if (Config.IDENTITY == 1) {
                //更新已读
                if (data != null) {
                    // A missing "position" extra defaults to 0, so the first row is marked read.
                    int position = data.getIntExtra("position", 0);
                    jxt_xxzy_adapter.getData().get(position).setIs_read(1);
                    jxt_xxzy_adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Pager adapter reading the outer fragmentList and jxtTypeBeans; getCount is fixed at 3, so
     * positions 0 to 2 index both lists.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        public List<JxtTypeBean> getData() {
            return jxtTypeBeans;
        }

        @Nullable
        @Override
        public String getPageTitle(int position) {
            // Page titles come from jxtTypeBeans by position, in step with getItem.
            return jxtTypeBeans.get(position).getTypeName();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jxt_matter_li://点击头部年月日时间
                // Sets the picker's earliest start limit to 1970-01-01 before each show.
                Calendar calendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(calendar);
                mTimePicker.show(v);
                break;

            case R.id.button_tj://添加作业
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassDateActivity.class);
                // Started through the activity, so the 102 result is delivered to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 102);
                break;
        }
    }
}
