/*
 * Shows a paged, date-filtered list in a RecyclerView backed by mList, with pull-to-refresh,
 * load-more and a date picker. Each load this class starts goes through setParam. setParam picks
 * getDate or getParentDate by Config.IDENTITY and sends an empty day when the chosen date is
 * today. Both response handlers then append a page, replace the whole list, or swap one row,
 * depending on pageNum, locationPage and locationPosition. A row click records its position so
 * onResume can reload just that row's page and patch the row in place, while the static DO_REFRESH
 * flag (set by setSynchronizeData, cleared when a request completes) makes the next onResume
 * reload page 1 for today.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Hd;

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
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_Hd_Adapter;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.HdLBBean;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.SynchronizeData;
import com.brilario.clasmanage.ui.jxt.activity.CkhdRead_Activity;
import com.brilario.clasmanage.ui.jxt.activity.HD.Fbhd_Activity;
import com.brilario.clasmanage.ui.jxt.activity.HD.Hdxq_Activity;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One constructor takes the SynchronizeData callback, so lint's ValidFragment check is
 * suppressed here and on that constructor.
 */
@SuppressLint("ValidFragment")
public class Hd_Rv_Fragment extends BaseFragment2 {
    /**
     * Optional callback; it stays null with the no-argument constructor, and row clicks then skip
     * the synchronizeData call.
     */
    private SynchronizeData mSynchronizeData;

    /**
     * Next page number to request; setParam overwrites it on refresh-style loads, and a full page
     * in a response advances it to current_page + 1, while a short page leaves it unchanged.
     */
    private int pageNum = 1;
    RecyclerView dataRv;
    LinearLayout jxtMatterLi;
    TextView tv_time;
    TextView tv_week;
    SmartRefreshLayout refresh_layout;
    private TimePickerView mTimePicker;
    LinearLayout ll_nodata;
    Jxt_Hd_Adapter jxt_hd_adapter;
    private List<HdLBBean.DataBeanX.DataBean> mList = new ArrayList<>();
    Button button_tj;

    /**
     * Static, so one value is shared by every instance of this fragment; while true, onResume
     * resets to today and page 1, and a first-page response scrolls to the top.
     */
    public static boolean DO_REFRESH;

    /**
     * Index in mList of the last clicked row, or -1 when no single-row reload is waiting.
     */
    private int locationPosition = -1;
    /**
     * Page holding locationPosition, set in onResume; -1 means no single-row reload is pending,
     * which also turns on the stale-page check in the response handlers.
     */
    private int locationPage = -1;
    /**
     * Rows per page assumed by the page and row arithmetic in locationRefresh and the response
     * handlers.
     */
    private int QuantityPerPage = 10;
    TextView tv_nodata;
    /**
     * Collects each request subscription so onDestroy can cancel those still running.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public Hd_Rv_Fragment() {
    }

    @SuppressLint("ValidFragment")
    public Hd_Rv_Fragment(SynchronizeData mSynchronizeData) {
        this.mSynchronizeData = mSynchronizeData;
    }

    /**
     * Only raises the shared flag; the actual reload happens on the next onResume.
     */
    public void setSynchronizeData(String data) {
        DO_REFRESH = true;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_hd_rv;
    }
    @Override
    protected void initView(View view) {
        jxtMatterLi = findViewById(R.id.jxt_matter_li);
        dataRv = findViewById(R.id.data_rv);
        tv_time = findViewById(R.id.tv_time);
        refresh_layout = findViewById(R.id.refresh_layout);
        tv_week = findViewById(R.id.tv_week);
        ll_nodata = findViewById(R.id.ll_nodata);
        button_tj = findViewById(R.id.button_tj);
        tv_nodata = findViewById(R.id.tv_nodata);
        jxtMatterLi.setOnClickListener(this);
        button_tj.setOnClickListener(this);

        // Handlers change mList and then call notifyDataSetChanged so the adapter redraws.
        jxt_hd_adapter = new Jxt_Hd_Adapter(R.layout.item_jxt_huodong_item, mList);
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataRv.setAdapter(jxt_hd_adapter);
        jxt_hd_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembering the position lets onResume reload the page holding this row after
                // the detail screen closes.
                locationPosition = position;
                if (mSynchronizeData != null) {
                    mSynchronizeData.synchronizeData(mList.get(locationPosition).getId(),mList.get(locationPosition).getType(),"HD");
                }
                List<HdLBBean.DataBeanX.DataBean> data = adapter.getData();
                Intent intent = new Intent(getActivity(), Hdxq_Activity.class);
                intent.putExtra("ZyId", data.get(position).getId() + "");
                intent.putExtra("is_author", data.get(position).getIs_author());
                intent.putExtra("is_read", data.get(position).getIs_read());
                intent.putExtra("position", position);
                // Started through the activity, so request code 101 returns to the host activity's
                // onActivityResult; this fragment's onActivityResult sees it only if the activity
                // passes it on.
                getActivity().startActivityForResult(intent, 101);

            }
        });
        jxt_hd_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on a child view of the row opens the read-status screen for that row's
                // id.
                List<HdLBBean.DataBeanX.DataBean> data = adapter.getData();
                Intent i = new Intent(getActivity(), CkhdRead_Activity.class);
                i.putExtra("ZyId", data.get(position).getId() + "");
                startActivity(i);
            }
        });
        // Fills tv_time with today before the first load, because setParam compares tv_time
        // against today's string.
        setToday();
        // The picker shows year, month and day only, in the same "yyyy-MM-dd" pattern setParam
        // compares against, and a pick reloads page 1 for that date.
        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {
                tv_time.setText(date);
                tv_week.setText(MyDataFormatUtil.dateToWeek(date));
                setParam(1, true);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isDialog(false).setFormat("yyyy-MM-dd").setSelectChangeListener().setTextXOffset(40, 0, -40, 0, 0, 0).build();
        mTimePicker.isBefore(false);
        setRefresh();
        setParam(1, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jxt_matter_li:
                Calendar calendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(calendar);
                mTimePicker.show(v);
                break;
            case R.id.button_tj:
                Intent intent = new Intent();
                intent.setClass(getActivity(), Fbhd_Activity.class);
                // Opens the publish screen with request code 102; this class's onActivityResult
                // handles only 101.
                getActivity().startActivityForResult(intent, 102);
                break;
        }
    }

    private void setToday() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Same pattern and locale as in setParam, so an unchanged date matches today's string
        // there exactly.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = df.format(date);
        tv_time.setText(time);
        tv_week.setText(MyDataFormatUtil.dateToWeek(time));
    }

    private void setRefresh() {
        // Pull-to-refresh casts the host to MainActivity for getUnDealNum, so the fragment must
        // sit in a MainActivity or the cast throws ClassCastException; it then reloads page 1, and
        // finishRefresh(1000) closes the header after a fixed delay rather than when the response
        // arrives.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((MainActivity) (getActivity())).getUnDealNum();
                setParam(1, true);
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests pageNum, already advanced by the last full page; isRefresh true keeps
                // pageNum equal to the requested page so the response is not dropped as stale.
                setParam(pageNum, true);

                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();
    }

    //加载数据
    public void getDate(int is_publish, String day, int page) {
        // Fetches one page for day (empty means today) and merges it into mList. A response is
        // ignored if the views are unset, if code is not 1, or if page differs from pageNum while
        // no single-row reload is pending. For example, once pageNum is 3, a late page 2 response
        // is dropped.
        DebugLog.e("wkk3====" + DO_REFRESH);
        Api().getHdDateList(Config.Token, is_publish, day, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HdLBBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(HdLBBean data) {
                // Skips the update when initView has not assigned the views.
                if (refresh_layout == null) {
                    return;
                }
                if (data.getCode() == 1) {
                    if (page != pageNum && locationPage == -1) {
                        return;
                    }
                    // Once pageNum has moved past 1, a response for the pending locationPage
                    // replaces one row in place. When pageNum is 1 or 0, the response is treated
                    // as a fresh first page and replaces the whole list.
                    if (pageNum != 1 && pageNum != 0) {
                        if (locationPage != -1 && data.getData().getCurrent_page() == locationPage) {
                            // Example: locationPosition 13 gives locationPage 2 and index 13 % 10
                            // = 3, so row 3 of page 2 replaces mList[13].
                            int index = locationPosition % QuantityPerPage;
                            // Guards mList.set against a position past the end of the current
                            // list.
                            if (locationPosition >= mList.size()) {
                                return;
                            }
                            // With a page too short to hold row index, the item is left as is and
                            // load-more is turned off.
                            if (data.getData().getData().size() <= index) {
                                refresh_layout.setEnableLoadMore(false);
                                return;
                            }
                            mList.set(locationPosition, data.getData().getData().get(index));
                            // Clearing both markers ends the single-row reload, so later responses
                            // go back through the stale-page check.
                            locationPage = -1;
                            locationPosition = -1;
                            jxt_hd_adapter.notifyDataSetChanged();
                            return;
                        }
                    } else {
                        // Scrolls to the top only on a forced reload, so a date pick or
                        // pull-to-refresh keeps the scroll position; if only one short page had
                        // loaded, pageNum is still 1 and a single-row reload also lands here and
                        // rebuilds the list.
                        if (DO_REFRESH) {
                            dataRv.scrollToPosition(0);
                        }
                        locationPage = -1;
                        locationPosition = -1;
                        mList.clear();
                    }

                    // A later page, with pageNum above 1 and no matching pending row, reaches here
                    // and is appended.
                    mList.addAll(data.getData().getData());
                    if (mList.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                    }
                    // A page shorter than per_page is the last one. Example: with per_page 10, 7
                    // rows turn load-more off and pageNum stays; 10 rows set pageNum to
                    // current_page + 1 and keep load-more on.
                    if (data.getData().getPer_page() > data.getData().getData().size()) {
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        pageNum = data.getData().getCurrent_page() + 1;
                        refresh_layout.setEnableLoadMore(true);
                    }
                    jxt_hd_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // RxJava does not call onComplete after onError, so DO_REFRESH stays set and the
                // next onResume retries the full reload.
                Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // Clears the shared flag only after a request finishes without error.
                DO_REFRESH = false;
            }
        });
    }

    /**
     * Same paging and row-replacement rules as getDate, but requests getParentHdList with
     * Config.id and also sets the empty-state text.
     */
    public void getParentDate(int is_publish, String day, int page) {
        DebugLog.e("zhuizong3==" + pageNum);
        Api().getParentHdList(Config.Token, is_publish, day, page, Config.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HdLBBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(HdLBBean data) {
                if (refresh_layout == null) {
                    return;
                }
                if (data.getCode() == 1) {
                    if (page != pageNum && locationPage == -1) {
                        return;
                    }
                    if (pageNum != 1 && pageNum != 0) {
                        if (locationPage != -1 && data.getData().getCurrent_page() == locationPage) {
                            int index = locationPosition % QuantityPerPage;
                            if (locationPosition >= mList.size()) {
                                return;
                            }
                            if (data.getData().getData().size() <= index) {
                                refresh_layout.setEnableLoadMore(false);
                                return;
                            }
                            mList.set(locationPosition, data.getData().getData().get(index));
                            locationPage = -1;
                            locationPosition = -1;
                            jxt_hd_adapter.notifyDataSetChanged();
                            return;
                        }
                    } else {
                        if (DO_REFRESH) {
                            dataRv.scrollToPosition(0);
                        }
                        locationPage = -1;
                        locationPosition = -1;
                        mList.clear();
                    }

                    mList.addAll(data.getData().getData());
                    if (mList.size() == 0) {
                        // Empty-state text used only on this path; getDate keeps the layout's own
                        // text.
                        tv_nodata.setText("您暂时还未收到过活动");
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                    }
                    if (data.getData().getPer_page() > data.getData().getData().size()) {
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        pageNum = data.getData().getCurrent_page() + 1;
                        refresh_layout.setEnableLoadMore(true);
                    }
                    jxt_hd_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                DO_REFRESH = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending full reload wins over a single-row reload; with neither pending, resuming
        // fetches nothing.
        if (DO_REFRESH) {
            setToday();
            DebugLog.e("11chcechachishi===page" + pageNum);
            setParam(1, true);
        } else if (locationPosition >= 0) {
            // locationRefresh must run first because setParam is called with locationPage;
            // isRefresh false leaves pageNum as it was, so load-more still continues from the last
            // page.
            locationRefresh();
            DebugLog.e("22chcechachishi===page" + pageNum);
            setParam(locationPage, false);
        }
    }

    // Works out which page holds the last clicked item
    private void locationRefresh() {
        // Example: position 9 gives (9 + 1) / 10 = 1.0, which is page 1; position 10 gives 1.1,
        // rounded up to page 2.
        float a = (float) (locationPosition + 1) / QuantityPerPage;
        locationPage = new Double(Math.ceil(a)).intValue();
    }

    private void setParam(int page, boolean isRefresh) {
        if (isRefresh) {
            // Only refresh-style calls move pageNum; a single-row reload passes false so the
            // list's paging position is kept.
            pageNum = page;
        }
        DebugLog.e("33chcechachishi===page" + pageNum);
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = df.format(date);
        // IDENTITY 0 uses getDate; any other value hides the publish button and uses
        // getParentDate. Both send is_publish 3.
        if (Config.IDENTITY == 0) {
            // The empty day string is sent when the shown date equals today.
            if (time.equals(tv_time.getText().toString())) {
                getDate(3, "", page);

            } else {
                getDate(3, tv_time.getText().toString(), page);
            }

        } else {
            button_tj.setVisibility(View.GONE);
            if (time.equals(tv_time.getText().toString())) {
                getParentDate(3, "", page);
            } else {
                getParentDate(3, tv_time.getText().toString(), page);
            }

        }
    }

    @Override
    public void onDestroy() {
        // Cancels the requests still running before the fragment is destroyed.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only for IDENTITY 1 and request 101, the returned row is marked read; a missing
        // "position" extra defaults to 0, the first row.
        if (requestCode == 101 && Config.IDENTITY == 1) {
            if (data != null) {
                int position = data.getIntExtra("position", 0);
                List<HdLBBean.DataBeanX.DataBean> data1 = jxt_hd_adapter.getData();
                data1.get(position).setIs_read(1);
                jxt_hd_adapter.notifyDataSetChanged();
            }
        }
    }
}
