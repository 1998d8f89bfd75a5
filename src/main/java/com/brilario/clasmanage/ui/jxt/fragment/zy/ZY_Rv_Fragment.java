/*
 * Shows a paged list of assignments for the chosen day, loaded through Api() with RxJava. Results
 * come back on the main thread and are written into the shared mList before the adapter is told to
 * redraw. Which endpoint is used, and what tapping an item opens, depends on Config.IDENTITY: 0
 * takes one path and any other value takes the other. page, locationPosition and locationPage work
 * together so that returning from a detail screen reloads only the page holding the tapped item
 * and replaces that one row. The static DO_REFRESH flag instead forces a full reload from page 1
 * on the next onResume.
 */
package com.brilario.clasmanage.ui.jxt.fragment.zy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_Zy_Adapter;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.entity.JxtZyListEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.SynchronizeData;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Fbzy_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Tjxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.ZytjActivity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.ZyxqPerActivity;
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

/**
 * The constructor that takes an argument is kept for callers that pass a SynchronizeData in; the
 * no-argument constructor leaves mSynchronizeData null.
 */
@SuppressLint("ValidFragment")
public class ZY_Rv_Fragment extends BaseFragment2 {
    LinearLayout jxtMatterLi;
    Button button_tj;
    SmartRefreshLayout refresh_layout;
    RecyclerView dataRv;
    LinearLayout ll_nodata;
    TextView tv_time, tv_week, tv_nodata;
    Jxt_Zy_Adapter jxt_zy_adapter;
    private boolean isLoneMore = false;
    private TimePickerView mTimePicker;
    /**
     * Rows in display order. Click positions index into this list, and a return from a detail
     * screen overwrites one entry in place rather than appending.
     */
    List<JxtZyListEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    /**
     * The page the next load-more will request. It advances only when a full page comes back.
     */
    private int page = 1;
    private int locationPosition = -1;//所点击的item的位置
    private int locationPage = -1;//item属于哪一页
    /**
     * locationPage and the in-page index are both derived from this value, so it has to equal the
     * number of items the server returns per page.
     */
    private int QuantityPerPage = 10;//每页的item数量
    /**
     * Static, so one flag is shared by every instance. It is set by setSynchronizeData, read in
     * onResume and onNext, and cleared only in onComplete.
     */
    public static boolean DO_REFRESH;//是否需要刷新列表
    private SynchronizeData mSynchronizeData;

    public ZY_Rv_Fragment() {
    }

    /**
     * Takes a SynchronizeData from the caller. The lint check against a fragment constructor with
     * arguments is suppressed.
     */
    @SuppressLint("ValidFragment")
    public ZY_Rv_Fragment(SynchronizeData synchronize) {
        mSynchronizeData = synchronize;
    }

    /**
     * 改变刷新标记
     */
    public void setSynchronizeData(String message) {
        // The message is ignored; only the flag changes, and the reload happens on the next
        // onResume.
        DO_REFRESH = true;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_qj_rv;
    }

    @Override
    protected void initView(View inflate) {
        jxtMatterLi = (LinearLayout) findViewById(R.id.jxt_matter_li);
        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        tv_time = (TextView) findViewById(R.id.tv_time);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tv_week = (TextView) findViewById(R.id.tv_week);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        button_tj = (Button) findViewById(R.id.button_tj);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        jxtMatterLi.setOnClickListener(this);
        button_tj.setOnClickListener(this);
        jxt_zy_adapter = new Jxt_Zy_Adapter(R.layout.item_jxt_zuoye_item, mList);
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataRv.setAdapter(jxt_zy_adapter);
        // Must run before the first setParam, because setParam reads tv_time to choose the date
        // parameter.
        setToday();
        // The picker shows only year, month and day and formats them as yyyy-MM-dd. Choosing a
        // date rewrites the date and weekday labels, then reloads from page 1.
        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {
                tv_time.setText(date);
                tv_week.setText(MyDataFormatUtil.dateToWeek(date));
                setParam(1, true);
            }

        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener()
                .setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();

        setRefresh();
        // First load, for today's date.
        setParam(1, true);
    }

    /**
     * 设置刷新加载
     */
    private void setRefresh() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((MainActivity) getActivity()).getUnDealNum();
                setParam(1, true);
                // The spinner is closed after one second whether or not the request has finished.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page already holds the next page number, set by the last full response.
                setParam(page, true);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    /**
     * 设置今天默认时间
     */
    private void setToday() {
        Calendar calendar = Calendar.getInstance();
        // The same pattern and locale as the picker and setParam, so the string comparison with
        // tv_time works.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = sdf.format(calendar.getTime());
        tv_time.setText(dateStr);
        tv_week.setText(MyDataFormatUtil.dateToWeek(dateStr));
    }

    /**
     * 设置请求参数
     */
    private void setParam(int requestPage, boolean isChangePage) {
        // With isChangePage false, as in the onResume partial reload, page keeps pointing at the
        // next unloaded page while an older page is requested.
        if (isChangePage) {
            page = requestPage;
        }
        DebugLog.e("3cha===" + requestPage);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = sdf.format(calendar.getTime());
        if (Config.IDENTITY == 0) {
            // Today's date is sent as an empty string and any other day as the yyyy-MM-dd text.
            // For example, with today as the selected date, getDate(1, "", 1) is called.
            if (dateStr.equals(tv_time.getText().toString())) {
                getDate(1, "", requestPage);
            } else {
                getDate(1, tv_time.getText().toString(), requestPage);
            }
        } else {
            // For any identity other than 0, the publish button is hidden each time a load starts.
            button_tj.setVisibility(View.GONE);
            if (dateStr.equals(tv_time.getText().toString())) {
                getParentDate(1, "", requestPage);
            } else {
                getParentDate(1, tv_time.getText().toString(), requestPage);
            }
        }
    }

    /**
     * 设置点击事件
     */
    @Override
    protected void initListener() {
        // The author's submission counter (ck_lin) opens who has submitted.
        jxt_zy_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks open the submission list keyed by the item's id. Identity is not
                // checked here.
                Intent intent = new Intent(getActivity(), Tjxq_Activity.class);
                intent.putExtra("ZyId", "" + mList.get(position).getId());
                startActivity(intent);
            }
        });
        jxt_zy_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept until onResume so the row's page can be reloaded. Only onNext resets it to
                // -1.
                locationPosition = position;//记录点击位置
                //开始同步信息
                if (mSynchronizeData != null) {
                    mSynchronizeData.synchronizeData(
                            String.valueOf(mList.get(locationPosition).getId()),
                            String.valueOf(mList.get(locationPosition).getType()),
                            "ZY");
                }
                // Identity 0 opens details by id and passes is_author along. The other path uses
                // detail_id instead.
                if (Config.IDENTITY == 0) {
                    List<JxtZyListEntity.DataBeanX.DataBean> data = adapter.getData();
                    Intent intent = new Intent(getActivity(), Zyxq_Activity.class);
                    intent.putExtra("ZyId", "" + data.get(position).getId());
                    intent.putExtra("is_read", data.get(position).getIs_read());
                    intent.putExtra("type", "" + data.get(position).getType());
                    intent.putExtra("is_author", data.get(position).getIs_author());
                    startActivity(intent);
                } else {
                    List<JxtZyListEntity.DataBeanX.DataBean> data = adapter.getData();
                    // Type 9 with status 2 or 3 goes to the read-only detail view. Other type-9
                    // items open the submit screen, and any other type goes straight to the detail
                    // view.
                    if (data.get(position).getType() == 9) {
                        if (data.get(position).getStatus() == 3 || data.get(position).getStatus() == 2) {
                            Intent intent = new Intent(getActivity(), ZyxqPerActivity.class);
                            intent.putExtra("ZyId", "" + data.get(position).getDetail_id());
                            intent.putExtra("is_read", data.get(position).getIs_read());
                            intent.putExtra("type", "" + data.get(position).getType());
                            intent.putExtra("position", position);
                            // Launched from the host activity, so the result with code 101 is
                            // delivered to the activity's onActivityResult.
                            getActivity().startActivityForResult(intent, 101);
                        } else {
                            // The two branches differ only by the extra "info" flag, which is sent
                            // when is_online is 1.
                            if (data.get(position).getIs_online() == 1) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ZytjActivity.class);
                                intent.putExtra("info", "info");
                                intent.putExtra("xiaowai", "xiaowai");
                                intent.putExtra("ZyId", data.get(position).getDetail_id() + "");
                                startActivityForResult(intent, 9527);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("ZyId", data.get(position).getDetail_id() + "");
                                intent.putExtra("xiaowai", "xiaowai");
                                intent.setClass(getActivity(), ZytjActivity.class);
                                startActivityForResult(intent, 9527);
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ZyxqPerActivity.class);
                        intent.putExtra("ZyId", "" + data.get(position).getDetail_id());
                        intent.putExtra("is_read", data.get(position).getIs_read());
                        intent.putExtra("type", "" + data.get(position).getType());
                        intent.putExtra("position", position);
                        getActivity().startActivityForResult(intent, 101);
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        DebugLog.e("1woyaokankan====lazyLoad");
    }

    /**
     * 获取家长数据
     */
    private void getParentDate(int type, String date, int requestPage) {
        // Same flow as getDate, against getParentList, with Config.id added to the request.
        Api().getParentList(Config.Token, type, date, requestPage, Config.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JxtZyListEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(JxtZyListEntity listEntity) {

                // The views may already be gone when the response arrives, so it is dropped.
                if (refresh_layout == null) return;

                if (listEntity.getCode() == 1) {
                    // Drops stale responses. For example, if a pull-to-refresh resets page to 1
                    // while a page-3 request is still in flight, the page-3 result is discarded. A
                    // pending partial reload (locationPage not -1) is let through, because it
                    // deliberately requests a page other than page.
                    if (requestPage != page && locationPage == -1) {
                        return;
                    }
                    if (dataRv == null) return;
                    // The first page replaces the list. If page never advanced past 1 (the first
                    // page was short), a partial reload also ends up here and reloads everything.
                    if (page == 1 || page == 0) {//如果点击今天位置，刷新直接跳到第一个位置
                        if (DO_REFRESH) {
                            dataRv.scrollToPosition(0);
                        }
                        locationPage = -1;
                        locationPosition = -1;
                        mList.clear();
                    } else {
                        // Partial reload. The response for the tapped row's page replaces only
                        // that row and returns early, so page and the load-more state stay
                        // unchanged.
                        if (locationPage != -1 && listEntity.getData().getCurrent_page() == locationPage) {//从详情页返回，局部刷新
                            // Example: locationPosition 23 with 10 per page gives locateItem 3,
                            // the fourth entry of page 3.
                            int locateItem = locationPosition % QuantityPerPage;//获取所点击位置在这页的哪个item
                            // The tapped index no longer exists in the list.
                            if (locationPosition >= mList.size())
                                return;//防止本页结束，下一页开始重新复位移动到这页第一个item
                            // A page too short to hold locateItem means the clicked item is gone,
                            // so load-more is switched off and the list is left as it is.
                            if (listEntity.getData().getData().size() <= locateItem) {
                                refresh_layout.setEnableLoadMore(false);
                                return;
                            }
                            mList.set(locationPosition, listEntity.getData().getData().get(locateItem));
                            locationPage = -1;
                            locationPosition = -1;
                            jxt_zy_adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // Appends for pages after the first; after a page-1 response this fills the
                    // list that was just cleared.
                    mList.addAll(listEntity.getData().getData());
                    if (mList.size() == 0) {
                        tv_nodata.setText("您暂时还未收到过作业");
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                    }
                    // A page shorter than per_page is the last one. Example: per_page 10 and 10
                    // rows on page 2 set page to 3 and keep load-more on; 7 rows switch it off and
                    // leave page unchanged.
                    if (listEntity.getData().getPer_page() > listEntity.getData().getData().size()) {
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        page = listEntity.getData().getCurrent_page() + 1;
                        refresh_layout.setEnableLoadMore(true);
                    }
                    jxt_zy_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a toast is shown. DO_REFRESH stays set on error, so the next onResume
                // reloads again.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                // Runs after onNext, so the scroll-to-top check in onNext still sees the flag
                // before it is cleared here.
                DO_REFRESH = false;
            }
        });
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();

    }

    /**
     * 页面重新打开刷新
     */
    @Override
    public void onResume() {
        DebugLog.e("1woyaokankan====onResume");
        super.onResume();
        DebugLog.e("nibicha===" + DO_REFRESH + page);
        // A pending full refresh wins over the partial reload and also resets the date to today.
        if (DO_REFRESH) {
            setToday();

            DebugLog.e("cha===" + page);
            // Waits 800 ms, on the main thread, before reloading page 1 instead of reloading at
            // once. onComplete clears DO_REFRESH, so the flag survives until that reload finishes.
            dataRv.postDelayed(new Runnable() {
                public void run() {
                    setParam(1, true);
                }
            }, 800);
        } else {
            // An item was tapped and no full refresh is pending: reload just the page that holds
            // it.
            if (locationPosition >= 0) {
                locationRefresh();
                setParam(locationPage, false);
            }
        }
    }

    /**
     * 属于详情返回局部刷新
     */
    private void locationRefresh() {
        // Example: locationPosition 23 gives 24 / 10 = 2.4, which rounds up to page 3. Position 9
        // gives 10 / 10 = 1.0, which stays page 1.
        float pages = ((float) locationPosition + 1) / QuantityPerPage;
        locationPage = new Double(Math.ceil(pages)).intValue();
    }

    /**
     * 获取老师数据
     */
    public void getDate(int type, String date, int requestPage) {
        // Request for identity 0, handled the same way as getParentDate: stale responses are
        // dropped, the first page replaces the list, a partial reload replaces one row, and later
        // pages are appended.
        Api().getList(Config.Token, type, date, requestPage).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JxtZyListEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(JxtZyListEntity listEntity) {

                if (refresh_layout == null) return;

                if (listEntity.getCode() == 1) {
                    if (requestPage != page && locationPage == -1) {
                        return;
                    }
                    DebugLog.e("4cha===" + page);
                    if (page == 1 || page == 0) {//如果点击今天位置，刷新直接跳到第一个位置
                        if (DO_REFRESH) {
                            dataRv.scrollToPosition(0);
                        }
                        locationPage = -1;
                        locationPosition = -1;
                        mList.clear();
                        DebugLog.e("5cha===" + page + DO_REFRESH + mList.size());
                    } else {
                        // Same single-row replacement as the other path: locationPosition %
                        // QuantityPerPage selects the row within the returned page.
                        if (locationPage != -1 && listEntity.getData().getCurrent_page() == locationPage) {//从详情页返回，局部刷新
                            int locateItem = locationPosition % QuantityPerPage;//获取所点击位置在这页的哪个item
                            if (locationPosition >= mList.size())
                                return;//防止本页结束，下一页开始重新复位移动到这页第一个item
                            if (listEntity.getData().getData().size() <= locateItem) {
                                refresh_layout.setEnableLoadMore(false);
                                return;
                            }
                            mList.set(locationPosition, listEntity.getData().getData().get(locateItem));
                            locationPage = -1;
                            locationPosition = -1;
                            jxt_zy_adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    mList.addAll(listEntity.getData().getData());
                    // This path sets no text on tv_nodata, so the empty view shows whatever text
                    // the label already holds.
                    if (mList.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                    }
                    DebugLog.e("mList===" + mList.toString());
                    if (listEntity.getData().getPer_page() > listEntity.getData().getData().size()) {
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        page = listEntity.getData().getCurrent_page() + 1;
                        refresh_layout.setEnableLoadMore(true);
                    }
                    jxt_zy_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                DO_REFRESH = false;
            }
        });
    }

    /**
     * 页面回调刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only for identities equal to 1. A missing position extra defaults to 0, so the first row
        // is marked read.
        if (requestCode == 101 && Config.IDENTITY == 1) {
            if (data != null) {
                int position = data.getIntExtra("position", 0);
                jxt_zy_adapter.getData().get(position).setIs_read(1);
                jxt_zy_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.jxt_matter_li) {
            // Sets the picker's start limit to 1970-01-01 before showing it.
            Calendar selectedDate = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
            mTimePicker.setStartTimeUpperLimit(selectedDate);
            mTimePicker.show(v);
        } else if (viewId == R.id.button_tj) {
            Intent inent = new Intent();
            inent.setClass(getActivity(), Fbzy_Activity.class);
            // Started through the host activity with code 102, which this fragment's
            // onActivityResult does not handle.
            getActivity().startActivityForResult(inent, 102);
        }
    }
}
