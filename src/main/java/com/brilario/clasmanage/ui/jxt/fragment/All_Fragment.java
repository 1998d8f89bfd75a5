/*
 * Shows a paged list of class entries for one date in a RecyclerView and opens a detail screen for
 * each tapped entry according to its item type. setParam is the single entry point for loading: it
 * uses the teacher request (getDate) when Config.IDENTITY is 0 and the parent request
 * (getParentDate) for any other value, and both responses write into mlist, the list the adapter
 * shares. PageNum, locationPosition and locationPage carry paging state between the refresh
 * listeners, item clicks, onResume and the response handlers. A tap records the entry's index so
 * that the next onResume can re-fetch only the page holding it and swap that one entry in place,
 * unless the static DO_REFRESH flag asks for a full reload from page 1.
 */
package com.brilario.clasmanage.ui.jxt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_ListAdapter;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.entity.JxtAllListEntity;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.SynchronizeData;
import com.brilario.clasmanage.ui.jxt.activity.CkhdRead_Activity;
import com.brilario.clasmanage.ui.jxt.activity.HD.Hdxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.JlxqActivity;
import com.brilario.clasmanage.ui.jxt.activity.QJ.QJxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.Tjtz_Activity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.TzxbActivity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.TzxqActivity;
import com.brilario.clasmanage.ui.jxt.activity.Wjxq_Activity;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lint's ValidFragment check is silenced because of the extra constructor; when the system
 * recreates the fragment it uses the no-argument one, which leaves mSynchronizeData null, and the
 * click handler checks for that.
 */
@SuppressLint("ValidFragment")
public class All_Fragment extends BaseFragment2 {

    /**
     * Page number the next load-more asks for; a full page in a response sets it to current_page +
     * 1, and setParam resets it to the requested page when isRefresh is true.
     */
    private int PageNum;

    LinearLayout jxtMatterLi;
    RecyclerView dataRv;
    TextView tv_time, tv_week;
    Jxt_ListAdapter jxt_listAdapter;
    SmartRefreshLayout refresh_layout;
    LinearLayout ll_nodata;
    private TimePickerView mTimePicker;
    /**
     * Static, so every instance shares it: setSynchronizeData sets it, onResume then reloads from
     * page 1 and the page-1 response scrolls to the top, and onComplete of either request clears
     * it.
     */
    public static boolean DO_REFRESH;

    /**
     * Receives the id and type of each tapped entry; null when the no-argument constructor was
     * used, in which case that call is skipped.
     */
    private SynchronizeData mSynchronizeData;

    /**
     * Holds every request subscription so onDestroy can dispose them and no response reaches the
     * views afterwards.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Adapter index of the last tapped entry; -1 means no single-entry refresh is pending.
     */
    private int locationPosition = -1;
    /**
     * Server page that holds locationPosition, computed by locationRefresh; -1 outside a pending
     * re-fetch.
     */
    private int locationPage = -1;
    /**
     * Entries per page assumed when mapping a list index to a page and an offset inside it; that
     * mapping is right only if the server returns pages of this size.
     */
    private int QuantityPerPage = 10;
    /**
     * Backing list handed to the adapter; responses clear it, append to it or patch one entry,
     * then notify the adapter.
     */
    List<JxtAllListEntity.DataBeanX.DataBean> mlist = new ArrayList<>();
    public int type;

    public All_Fragment() {
    }

    @SuppressLint("ValidFragment")
    public All_Fragment(SynchronizeData synchronizeData) {
        this.mSynchronizeData = synchronizeData;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_all;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View view) {
        jxtMatterLi = (LinearLayout) findViewById(R.id.jxt_matter_li);
        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        tv_time = (TextView) findViewById(R.id.tv_time);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tv_week = (TextView) findViewById(R.id.tv_week);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        jxtMatterLi.setOnClickListener(this);
        // The header starts at today's date in yyyy-MM-dd with its weekday; setParam later
        // compares against this exact text to decide whether to send an empty date.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = s.format(calendar.getTime());
        tv_time.setText(date);
        String week = MyDataFormatUtil.dateToWeek(date);
        tv_week.setText(week);
        // The adapter wraps mlist itself, so every later change to mlist shows on screen only
        // after notifyDataSetChanged.
        jxt_listAdapter = new Jxt_ListAdapter(mlist);
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataRv.setAdapter(jxt_listAdapter);
        // Picking a date rewrites the header and weekday and reloads from page 1, so the current
        // list is cleared when that response arrives.
        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {//选中事件回调
                tv_time.setText(date);
                String week = MyDataFormatUtil.dateToWeek(date);
                tv_week.setText(week);
                setParam(1, true);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener().setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();
        mTimePicker.isBefore(false);
        // Initial load for the date just shown; PageNum becomes 1.
        setParam(1, true);
    }

    @Override
    protected void initListener() {
        // Every tap first stores its index, so even item types with no case below get a
        // single-entry re-fetch on the next onResume.
        jxt_listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                locationPosition = position;
                if (mSynchronizeData != null) {
                    // Reads mlist by adapter position, which holds because mlist is the adapter's
                    // data list.
                    mSynchronizeData.synchronizeData(String.valueOf(mlist.get(locationPosition).getId()), String.valueOf(mlist.get(locationPosition).getType()), "ALL");
                }
                DebugLog.e("zuizong1===" + jxt_listAdapter.getData().get(position).getItemType());
                // Item types are the server's type values, copied in by getMultipleItemData; a
                // type not listed here opens nothing.
                switch (jxt_listAdapter.getData().get(position).getItemType()) {

                    case 1://作业
                    case 4:
                    case 8:
                        DebugLog.e("8zuizong1===" + jxt_listAdapter.getData().get(position).getItemType());
                        // Identity 1 opens the per-person view keyed by detail_id; any other
                        // identity opens Zyxq_Activity keyed by the entry id.
                        if (Config.IDENTITY != 1) {
                            List<JxtAllListEntity.DataBeanX.DataBean> data = adapter.getData();
                            Intent intent = new Intent(getActivity(), Zyxq_Activity.class);
                            intent.putExtra("is_read", data.get(position).getIs_read());
                            intent.putExtra("ZyId", data.get(position).getId() + "");
                            intent.putExtra("type", data.get(position).getType() + "");
                            startActivity(intent);
                        } else {
                            Intent i = new Intent();
                            i.setClass(getActivity(), ZyxqPerActivity.class);
                            List<JxtAllListEntity.DataBeanX.DataBean> data = adapter.getData();
                            i.putExtra("is_read", data.get(position).getIs_read());
                            i.putExtra("ZyId", data.get(position).getDetail_id() + "");
                            i.putExtra("type", data.get(position).getType() + "");
                            startActivity(i);
                        }

                        break;

                    case 7://请假
                        Intent i = new Intent();
                        i.setClass(getActivity(), QJxq_Activity.class);
                        i.putExtra("id", ((JxtAllListEntity.DataBeanX.DataBean) adapter.getData().get(position)).getId() + "");
                        startActivity(i);
                        break;

                    // For any identity but 1, type 9 behaves exactly like types 1, 4 and 8; for
                    // identity 1 the screen depends on the entry's status.
                    case 9:
                        if (Config.IDENTITY != 1) {
                            List<JxtAllListEntity.DataBeanX.DataBean> data = adapter.getData();
                            Intent intent = new Intent(getActivity(), Zyxq_Activity.class);
                            intent.putExtra("is_read", data.get(position).getIs_read());
                            intent.putExtra("ZyId", data.get(position).getId() + "");
                            intent.putExtra("type", data.get(position).getType() + "");
                            startActivity(intent);
                        } else {
                            List<JxtAllListEntity.DataBeanX.DataBean> data = adapter.getData();
                            // Status 2 or 3 opens the per-person view; any other status goes to
                            // ZytjActivity with request code 9527, which onActivityResult below
                            // does not act on.
                            if (data.get(position).getStatus() == 3 || data.get(position).getStatus() == 2) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ZyxqPerActivity.class);
                                intent.putExtra("is_read", data.get(position).getIs_read());
                                intent.putExtra("ZyId", data.get(position).getDetail_id() + "");
                                intent.putExtra("type", data.get(position).getType() + "");
                                startActivity(intent);
                            } else {

                                // The two intents differ only in the extra info flag, which is
                                // added when is_online is 1.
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
                        }
                        break;
                    case 2://通知
                        // Labels 喜报 and 警示 open TzxbActivity; every other label opens
                        // TzxqActivity.
                        List<JxtAllListEntity.DataBeanX.DataBean> data = adapter.getData();
                        Intent intent = new Intent();
                        intent.putExtra("TzId", data.get(position).getId() + "");
                        intent.putExtra("isMy", data.get(position).getIs_author());
                        intent.putExtra("title", data.get(position).getTitle());
                        intent.putExtra("label", data.get(position).getLabel());
                        if (!data.get(position).getLabel().equals("喜报") && !data.get(position).getLabel().equals("警示")) {
                            intent.setClass(getContext(), TzxqActivity.class);
                        } else {
                            intent.setClass(getContext(), TzxbActivity.class);
                        }
                        // Started through the host activity with request code 130;
                        // onActivityResult below reloads page 1 for that code.
                        getActivity().startActivityForResult(intent, 130);
                        jxt_listAdapter.notifyDataSetChanged();
                        break;
                    // Records, questionnaires and activities all open by entry id and pass
                    // is_author; activities also pass is_read.
                    case 6://记录
                        List<JxtAllListEntity.DataBeanX.DataBean> data1 = adapter.getData();
                        Intent intent1 = new Intent(getActivity(), JlxqActivity.class);
                        intent1.putExtra("JlId", data1.get(position).getId() + "");
                        intent1.putExtra("is_author", data1.get(position).getIs_author());
                        startActivity(intent1);
                        break;
                    case 5://问卷
                        List<JxtAllListEntity.DataBeanX.DataBean> data2 = adapter.getData();
                        Intent intent2 = new Intent(getActivity(), Wjxq_Activity.class);
                        intent2.putExtra("WjId", data2.get(position).getId() + "");
                        intent2.putExtra("is_author", data2.get(position).getIs_author());
                        startActivity(intent2);
                        break;
                    case 3://活动
                        List<JxtAllListEntity.DataBeanX.DataBean> data3 = adapter.getData();
                        Intent intent3 = new Intent(getActivity(), Hdxq_Activity.class);
                        intent3.putExtra("ZyId", data3.get(position).getId() + "");
                        intent3.putExtra("is_author", data3.get(position).getIs_author());
                        intent3.putExtra("is_read", data3.get(position).getIs_read());
                        startActivity(intent3);
                        break;
                }

            }
        });
        // Child-view taps do not set locationPosition, so returning from these screens starts no
        // single-entry refresh unless an earlier tap left one pending.
        jxt_listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (jxt_listAdapter.getData().get(position).getItemType()) {
                    case 1://作业
                    case 4:
                    case 8:
                        // Only the author of a homework-type entry is sent to Tjxq_Activity; for
                        // anyone else this tap does nothing.
                        if (jxt_listAdapter.getData().get(position).getIs_author() == 1) {
                            List<JxtAllListEntity.DataBeanX.DataBean> list = adapter.getData();
                            Intent intent = new Intent(getActivity(), Tjxq_Activity.class);
                            intent.putExtra("ZyId", list.get(position).getId() + "");
                            startActivity(intent);
                        }
                        break;
                    case 2://通知
                        List<JxtAllListEntity.DataBeanX.DataBean> list1 = adapter.getData();
                        // As with homework, only the author of a notice gets a screen here,
                        // Tjtz_Activity.
                        if (list1.get(position).getIs_author() == 1) {
                            Intent intent1 = new Intent(getContext(), Tjtz_Activity.class);
                            intent1.putExtra("TzId", list1.get(position).getId() + "");
                            startActivity(intent1);
                            jxt_listAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 6://记录
                        List<JxtAllListEntity.DataBeanX.DataBean> data1 = adapter.getData();
                        Intent intent1 = new Intent(getActivity(), JlxqActivity.class);
                        intent1.putExtra("JlId", data1.get(position).getId() + "");
                        intent1.putExtra("is_author", data1.get(position).getIs_author());
                        startActivity(intent1);
                        break;
                    // A child tap on an activity goes to CkhdRead_Activity instead of the detail
                    // screen a row tap opens.
                    case 3://活动
                        List<JxtAllListEntity.DataBeanX.DataBean> data3 = adapter.getData();
                        Intent intent3 = new Intent(getActivity(), CkhdRead_Activity.class);
                        intent3.putExtra("ZyId", data3.get(position).getId() + "");
                        startActivity(intent3);
                        break;

                }

            }
        });
        // The refresh listeners are wired after the adapter exists.
        setRefresh();
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();

    }

    private void setRefresh() {
        // Pull-to-refresh needs the host to be MainActivity for its cast, reloads page 1 and
        // closes its header after a fixed 1000 ms, not when the response arrives.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((MainActivity) getActivity()).getUnDealNum();
                setParam(1, true);
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // setParam with isRefresh true writes PageNum back unchanged, so the following
                // page number comes only from a full response.
                setParam(PageNum, true);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    public void onResume() {
        // A pending full reload wins over a single-entry refresh, and its page-1 response also
        // resets locationPosition and locationPage.
        super.onResume();
        DebugLog.e("2ssss===" + DO_REFRESH);
        if (DO_REFRESH) {
            DebugLog.e("3ssss===" + DO_REFRESH);
            setParam(1, true);
        } else {
            // Example: tapping index 23 gives locationPage 3, and setParam(3, false) re-fetches
            // that page without touching PageNum. For indexes 0 to 9 the page is 1, which the
            // response treats as a full reload instead of a patch.
            if (locationPosition >= 0) {
                locationRefresh();
                DebugLog.e("zuizong3===" + locationPage);
                setParam(locationPage, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposes in-flight requests before the views go away.
        mDisposables.clear();
        super.onDestroy();
    }

    private void locationRefresh() {
        // Maps locationPosition to its 1-based page: (23 + 1) / 10 = 2.4 rounds up to 3, index 9
        // gives 1.0 and page 1, index 10 gives 1.1 and page 2. The float cast matters, since
        // integer division would drop the fraction before the ceiling.
        float TotalPage;
        TotalPage = (float) (locationPosition + 1) / QuantityPerPage;
        locationPage = new Double(Math.ceil(TotalPage)).intValue();

    }

    public void getDate(int selectType, String date, int page) {
        // Teacher request, with callbacks on the main thread. Page 0 or 1 replaces mlist, a page
        // equal to a pending locationPage patches one entry, and any other page is appended.
        DebugLog.e("4ssss===" + DO_REFRESH);

        Api().getAllList(Config.Token, selectType, date, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxtAllListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(JxtAllListEntity value) {
                        DebugLog.e("5ssss===" + DO_REFRESH);

                        // Returns without touching any state if the views were never bound.
                        if (refresh_layout == null) {
                            return;
                        }
                        if (value.getCode() == 1) {
                            DebugLog.e("6ssss===" + page);

                            // Page 0 is treated like page 1, and a full reload also cancels any
                            // pending single-entry refresh.
                            if (page == 1 || page == 0) {
                                DebugLog.e("7ssss===" + page);

                                // DO_REFRESH is still set at this point because onComplete clears
                                // it only after onNext.
                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;
                                mlist.clear();
                            } else {
                                DebugLog.e("8ssss===" + page);

                                // locationPage is only set by onResume before a single-page
                                // re-fetch. Otherwise, or for a reply to another page, a later
                                // page is a load-more and gets appended below.
                                if (locationPage != -1 && value.getData().getCurrent_page() == locationPage) {
                                    DebugLog.e("9ssss===" + page);
                                    // Offset inside the page: index 23 gives 3, the fourth entry
                                    // of page 3.
                                    int position = locationPosition % QuantityPerPage;
                                    // An index beyond the current list cannot be patched, so the
                                    // response is dropped and the pending state kept.
                                    if (locationPosition >= mlist.size()) {

                                        return;
                                    }
                                    DebugLog.e("10ssss===" + page);
                                    // A page too short to hold the offset means the item is gone.
                                    // Load-more is turned off, and the pending position stays set.
                                    if (value.getData().getData().size() <= position) {
                                        refresh_layout.setEnableLoadMore(false);
                                        return;
                                    }
                                    DebugLog.e("11ssss===" + page);
                                    // The replacement gets its itemType from type, as appended
                                    // entries do, so the adapter and the click switches read it
                                    // the same way.
                                    value.getData().getData().get(position).setItemType(value.getData().getData().get(position).getType());
                                    // Replacing by index keeps the entry at its list position, and
                                    // clearing both fields ends the pending refresh.
                                    mlist.set(locationPosition, value.getData().getData().get(position));
                                    locationPage = -1;
                                    locationPosition = -1;
                                    jxt_listAdapter.notifyDataSetChanged();
                                    DebugLog.e("12ssss===" + page);

                                    return;
                                }
                            }
                            DebugLog.e("13ssss===" + page);

                            // Appended entries get itemType copied from type; a null or empty page
                            // adds nothing.
                            mlist.addAll(getMultipleItemData(value.getData().getData()));

                            // The empty view reflects the whole list, so an empty load-more page
                            // after earlier pages keeps it hidden.
                            if (mlist.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            // A page shorter than per_page is taken as the last: per_page 10 with
                            // 7 entries turns load-more off, while 10 entries set PageNum to
                            // current_page + 1 and keep it on. When the last page holds exactly
                            // per_page entries, one more request returns an empty page and turns
                            // it off.
                            if (value.getData().getPer_page() > value.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);
                            } else {
                                PageNum = value.getData().getCurrent_page() + 1;
                                refresh_layout.setEnableLoadMore(true);
                            }
                            jxt_listAdapter.notifyDataSetChanged();
                        } else if (value.getCode() == 401) {
                            DebugLog.e("dddddd======");
                            ApiError.refreshToken();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        // Clears the full-reload flag once the request completes, so later resumes
                        // fall back to the single-entry path.
                        DO_REFRESH = false;
                    }
                });
    }

    //家长用
    public void getParentDate(int selectType, String date, int page) {
        // Same flow as getDate but calls getParentAllList with Config.id, with two differences: a
        // response whose data list is null is dropped before any state changes, and any code other
        // than 1, 401 included, is ignored.
        DebugLog.e("wz1112222===" + page);
        Api().getParentAllList(Config.Token, selectType, date, page, Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxtAllListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(JxtAllListEntity value) {
                        if (refresh_layout == null) {
                            return;
                        }
                        if (value.getCode() == 1) {
                            if (value.getData().getData() == null) {
                                return;
                            }
                            DebugLog.e("wx1112222===" + page);
                            if (page == 1 || page == 0) {
                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;
                                mlist.clear();
                            } else {
                                // Same page-and-offset patch as in getDate; for example, index 15
                                // patches entry 5 of page 2.
                                if (locationPage != -1 && value.getData().getCurrent_page() == locationPage) {
                                    int position = locationPosition % QuantityPerPage;
                                    if (locationPosition >= mlist.size()) {

                                        return;
                                    }
                                    if (value.getData().getData().size() <= position) {
                                        refresh_layout.setEnableLoadMore(false);
                                        return;
                                    }
                                    value.getData().getData().get(position).setItemType(value.getData().getData().get(position).getType());
                                    mlist.set(locationPosition, value.getData().getData().get(position));
                                    locationPage = -1;
                                    locationPosition = -1;
                                    jxt_listAdapter.notifyDataSetChanged();

                                    return;
                                }
                            }
                            mlist.addAll(getMultipleItemData(value.getData().getData()));
                            if (mlist.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            if (value.getData().getPer_page() > value.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);
                            } else {
                                PageNum = value.getData().getCurrent_page() + 1;
                                refresh_layout.setEnableLoadMore(true);
                            }
                            jxt_listAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        DO_REFRESH = false;
                    }
                });
    }

    /**
     * Only raises DO_REFRESH; the reload itself happens on the next onResume, from page 1.
     */
    public void setSynchronizeData(String synchronizeData) {
        DO_REFRESH = true;
    }

    /**
     * 获取多种布局的数据
     */
    private List<JxtAllListEntity.DataBeanX.DataBean> getMultipleItemData(List<JxtAllListEntity.DataBeanX.DataBean> data) {
        // Copies each entry's type into its itemType in place and returns the entries in a new
        // list; null or empty input yields an empty list, never null.
        List<JxtAllListEntity.DataBeanX.DataBean> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setItemType(data.get(i).getType());
            }
            list.addAll(data);
        }
        return list;
    }

    private void setParam(int pg, boolean isRefresh) {
        // isRefresh true resets PageNum to pg; false leaves it, which onResume uses to re-fetch
        // one page without disturbing load-more. The date sent is empty when the header shows
        // today's date and is the header text otherwise, and selectType is 0 in both requests.
        if (isRefresh) {
            PageNum = pg;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = s.format(calendar.getTime());
        // Identity 0 uses the teacher request; every other value, 1 included, uses the parent one.
        if (Config.IDENTITY == 0) {//老师
            if (date.equals(tv_time.getText().toString())) {//说明是当天
                getDate(0, "", pg);
            } else {
                getDate(0, tv_time.getText().toString(), pg);
            }
        } else {//家长
            if (date.equals(tv_time.getText().toString())) {//说明是当天
                getParentDate(0, "", pg);
            } else {
                getParentDate(0, tv_time.getText().toString(), pg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.e("wotama====" + requestCode);
        // Only code 130, used when a notice is opened, reloads from page 1; other codes such as
        // 9527 change nothing here.
        if (requestCode == 130) {
            DebugLog.e("wotama====" + requestCode);

            setParam(1, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jxt_matter_li:
                // The picker's earliest selectable date is set to 1970-01-01 each time before it
                // is shown.
                Calendar calendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(calendar);
                mTimePicker.show(view);
                break;
            default:
                break;
        }
    }
}
