/*
 * Shows a paged, pull-to-refresh list of records for one chosen day, fetched from one of two
 * endpoints depending on Config.IDENTITY. initView binds the views, attaches the adapter to mList,
 * sets today's date, builds the date picker and refresh listeners, then loads page 1. Every load
 * goes through setParam, which picks getDate or getParentDate, and their onNext handlers either
 * replace, append or patch rows of mList. pageNum, locationPosition and locationPage are shared
 * across these calls: pageNum is the next page to fetch, and the two location fields let onResume
 * re-fetch just the page holding a row the user opened. The static DO_REFRESH flag, raised through
 * setSynchronizeData, makes onResume reset to today and reload from page 1.
 */
package com.brilario.clasmanage.ui.jxt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_Qj_Adapter;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.QjLBBean;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.SynchronizeData;
import com.brilario.clasmanage.ui.jxt.activity.QJ.Fbdc_Activity;
import com.brilario.clasmanage.ui.jxt.activity.QJ.QJxq_Activity;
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
 * initListener uses the adapter built in initView, so initView must run first; clicks on the date
 * row and button_tj are routed to this class's onClick.
 */
public class Qj_Rv_Fragment extends BaseFragment2 {
    LinearLayout jxtMatterLi;
    RecyclerView dataRv;
    TextView tv_time;
    SmartRefreshLayout refresh_layout;
    TextView tv_week;
    LinearLayout ll_nodata;
    Button button_tj;
    TextView tv_nodata;
    ImageView dcImgButton;

    Jxt_Qj_Adapter mJxt_Qj_Adapter;
    /**
     * Next page to request. setParam sets it directly when isSetPagNum is true, and a full page
     * advances it to current_page + 1. Responses for any other page are dropped unless a located
     * reload is pending.
     */
    private int pageNum = 1;
    /**
     * Backing rows for the adapter: cleared on a first-page response, appended on later pages, and
     * patched in place at locationPosition.
     */
    private List<QjLBBean.DataBeanX.DataBean> mList = new ArrayList<>();
    //定义刷新标识
    public static boolean DO_REFRESH;

    //定位位置
    private int locationPosition = -1;
    /**
     * locationPosition is the index of the last tapped row and locationPage the 1-based page
     * holding it; -1 in both means no located reload is pending.
     */
    private int locationPage = -1;
    //每页的条目数量
    private int QuantityPerPage = 10;
    /**
     * Holds every request subscription so onDestroy can dispose them and stop callbacks into a
     * destroyed fragment.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getContentView() {
        return R.layout.fragment_qjd_rv;
    }

    /**
     * When built this way mSynchronizeData stays null, and item taps skip the synchronize
     * callback.
     */
    public Qj_Rv_Fragment() {
    }

    /**
     * Takes a SynchronizeData from the caller. The lint check against a fragment constructor with
     * arguments is suppressed.
     */
    @SuppressLint("ValidFragment")
    public Qj_Rv_Fragment(SynchronizeData synchronizeData) {
        mSynchronizeData = synchronizeData;
    }

    /**
     * The argument is ignored; the call only raises the shared DO_REFRESH flag so the next
     * onResume reloads from page 1 with today's date.
     */
    public void setSynchronizeData(String s) {
        DO_REFRESH = true;
    }

    @Override
    protected void initView(android.view.View view) {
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

        //adapter
        mJxt_Qj_Adapter = new Jxt_Qj_Adapter(R.layout.item_jxt_qj_item, mList);
        // The adapter is given mList, and every later change to mList is followed by
        // notifyDataSetChanged so the rows update.
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataRv.setAdapter(mJxt_Qj_Adapter);


        //设置默认值
        setToday();
        //日历选择
        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {//选中事件回调
                tv_time.setText(date);
                tv_week.setText(MyDataFormatUtil.dateToWeek(date));
                // Picking a date shows it with its weekday, then restarts at page 1 with pageNum
                // reset, so late replies for older pages are dropped.
                setParam(1, true);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener()
                .setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();
        mTimePicker.isBefore(false);
        setRefresh();
        // Only IDENTITY 1 gets the visible dc button; it opens Fbdc_Activity, the same screen as
        // button_tj.
        if (Config.IDENTITY == 1){
            dcImgButton.setVisibility(View.VISIBLE);
        }
        dcImgButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent=new Intent(getActivity(),Fbdc_Activity.class);
                startActivity(intent);
            }
        });
        setRefresh();
        // First load for today's date, page 1.
        setParam(1,true);
    }

    private void setRefresh() {
        // Pull-to-refresh asks MainActivity for its count, which needs the host activity to be a
        // MainActivity, then reloads page 1; the indicator closes after one second whether or not
        // the reply has arrived.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout layout) {
                //获取未处理数量
                ((MainActivity)getActivity()).getUnDealNum();
                setParam(1, true);
                layout.finishRefresh(1000);//延时1秒结束刷新
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout layout) {
                // Load-more asks for pageNum, which the last full page set to current_page + 1.
                setParam(pageNum, true);
                layout.finishLoadMore(1000);//延时1秒结束加载
            }
        });
    }

    @Override
    protected void initListener() {
        mJxt_Qj_Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembering the position lets onResume re-fetch only the page holding this row
                // once the opened screen closes.
                locationPosition = position;
                if (mSynchronizeData != null) {
                    // Passes the row's id and type plus the tag "QJ" to the caller's callback
                    // before the detail screen opens.
                    mSynchronizeData.synchronizeData(String.valueOf(mList.get(locationPosition).getId()), String.valueOf(mList.get(locationPosition).getType()),"QJ");   // id  type 类型
                }
                Intent it = new Intent();
                it.setClass(getActivity(), QJxq_Activity.class);
                it.putExtra("id", "" + ((QjLBBean.DataBeanX.DataBean) adapter.getData().get(position)).getId());
                startActivity(it);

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

    //请求老师端视图数据
    public void getDate(int events, String dateTime, int page) {
        DebugLog.e(""+"wkk3===="+DO_REFRESH);
        // The replies are observed on the main thread, so onNext can touch the views directly.
        Api().getQjDateList(Config.Token,events, dateTime, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QjLBBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(QjLBBean value) {
                        // Guard for a null refresh_layout; the reply is then ignored.
                        if(refresh_layout == null){
                            return;
                        }
                        // Replies with any other code are ignored and leave the list as it was.
                        if (value.getCode() == 1) {
                            // Drops a late reply for a page other than pageNum: after loading page
                            // 3, a pull-to-refresh sets pageNum to 1, so a page 3 reply arriving
                            // afterwards is discarded. A pending located reload bypasses this
                            // check.
                            if (page != pageNum && locationPage == -1) {
                                return;
                            }
                            // pageNum of 1 or 0 means a fresh first load: any pending location is
                            // dropped and the list is emptied before the new rows are appended. A
                            // located reload that arrives while pageNum is still 1 lands here too
                            // and replaces the whole list.
                            if (pageNum == 1 || pageNum == 0) {
                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;

                                mList.clear();
                            } else if (locationPage != -1 && value.getData().getCurrent_page() == locationPage) {//定位回来判断
                                // Position within its page, assuming 10 rows per page:
                                // locationPosition 23 with locationPage 3 gives index 3, the
                                // fourth row of page 3.
                                int index = locationPosition % QuantityPerPage;
                                // If the list has shrunk below the remembered position there is no
                                // row to replace.
                                if (locationPosition >= mList.size()) {
                                    return;
                                }
                                // A page too short to hold the row means the tapped row is gone
                                // from the server's list, so further paging is switched off and
                                // the row is left untouched.
                                if (value.getData().getData().size() <= index) {
                                    refresh_layout.setEnableLoadMore(false);
                                    return;
                                }
                                // Only the tapped row is swapped for its fresh copy; the rest of
                                // the list and pageNum stay as they were.
                                mList.set(locationPosition, value.getData().getData().get(index));
                                locationPage = -1;
                                locationPosition = -1;
                                mJxt_Qj_Adapter.notifyDataSetChanged();
                                return;
                            }
                            mList.addAll(value.getData().getData());
                            if (mList.size() == 0) {
                                tv_nodata.setText("您暂时还未收到过请假");
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            // A page shorter than per_page is the last one, so load-more is turned
                            // off. A full page advances pageNum, so current_page 2 gives pageNum
                            // 3.
                            if (value.getData().getPer_page() > value.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);
                            } else {
                                pageNum = value.getData().getCurrent_page() + 1;
                                refresh_layout.setEnableLoadMore(true);
                            }
                            mJxt_Qj_Adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception text is shown and the list is left unchanged.
                        Toast.makeText(getActivity(), ""+e.toString(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //请求家长端视图数据
    public void getParentDate(int events, String dateTime, final int page) {
        // Same handling as getDate, but it calls the parent endpoint with Config.id added.
        Api().getParentQjList(Config.Token,events, dateTime, page, Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QjLBBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(QjLBBean value) {
                        if(refresh_layout == null){
                            return;
                        }
                        if (value.getCode() == 1) {
                            if (page != pageNum && locationPage == -1) {
                                return;
                            }
                            if (pageNum == 1 || pageNum == 0) {
                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;

                                mList.clear();
                            } else if (locationPage != -1 && value.getData().getCurrent_page() == locationPage) {//定位回来判断
                                int index = locationPosition % QuantityPerPage;
                                if (locationPosition >= mList.size()) {
                                    return;
                                }
                                if (value.getData().getData().size() <= index) {
                                    refresh_layout.setEnableLoadMore(false);
                                    return;
                                }
                                mList.set(locationPosition, value.getData().getData().get(index));
                                locationPage = -1;
                                locationPosition = -1;
                                mJxt_Qj_Adapter.notifyDataSetChanged();
                                return;
                            }
                            mList.addAll(value.getData().getData());

                            // Unlike getDate, tv_nodata is not set here and keeps whatever text it
                            // already has.
                            if (mList.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            if (value.getData().getPer_page() > value.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);
                            } else {
                                pageNum = value.getData().getCurrent_page() + 1;
                                refresh_layout.setEnableLoadMore(true);
                            }
                            mJxt_Qj_Adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getActivity(), ""+e.toString(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



    private SynchronizeData mSynchronizeData;
    /**
     * Built once in initView; onClick reuses it for every date choice.
     */
    private TimePickerView mTimePicker;
    //设置默认时间
    private void setToday() {
        Calendar calendar = Calendar.getInstance();
        // Uses the same pattern and locale as setParam, so this default text compares equal to
        // today's string there.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String curTime = format.format(calendar.getTime());
        tv_time.setText(curTime);
        tv_week.setText(MyDataFormatUtil.dateToWeek(curTime));
    }

    @Override
    public void onResume() {
        super.onResume();
        // DO_REFRESH wins over a pending located reload.
        if (DO_REFRESH) {
            setToday();
            setParam(1, true);
        } else if (locationPosition >= 0) {//定位
            // After a tapped row's screen closes, its page is recomputed and re-fetched without
            // touching pageNum, so the reply patches that row instead of paging.
            locationRefresh();
            setParam(locationPage, false);
        }
    }

    @Override
    public void onDestroy() {
        // Disposes subscriptions before the base teardown so no reply reaches views after
        // destruction.
        mDisposables.dispose();
        super.onDestroy();
    }

    //定位刷新
    private void locationRefresh() {
        // Maps a 0-based position to a 1-based page of 10. Position 9 gives 10/10 = 1, so page 1.
        // Position 10 gives 1.1, rounded up to page 2.
        float ratio = (float) (locationPosition + 1) / QuantityPerPage;
        //定位刷新
        locationPage = new Double(Math.ceil(ratio)).intValue();
    }
    //传入日期获取请假信息请求
    private void setParam(int page, boolean isSetPagNum) {
        DebugLog.e("zhuizong1=="+page);
        // Located reloads pass false so pageNum still points at the next page to load.
        if (isSetPagNum) {
            pageNum = page;
        }
        DebugLog.e("zhuizong2=="+page);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String curTime = format.format(calendar.getTime());
        // IDENTITY 0 hides button_tj and uses getDate; any other value goes to getParentDate. Both
        // pass 7 as events.
        if (Config.IDENTITY== 0) {//判断用户身份
            button_tj.setVisibility(View.GONE);
            // When the shown date equals today's string, an empty date is sent instead of the
            // text.
            if (curTime.equals(tv_time.getText().toString())) {
                getDate(7, "", page);
            } else {
                getDate(7, tv_time.getText().toString(), page);
            }
        } else {
            if (curTime.equals(tv_time.getText().toString())) {
                getParentDate(7, "", page);
            } else {
                getParentDate(7, tv_time.getText().toString(), page);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jxt_matter_li:
                //设置可选择的起始时间
                Calendar calendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(calendar);
                mTimePicker.show(v);
                break;
            case R.id.button_tj:
                Intent intent=new Intent(getActivity(), Fbdc_Activity.class);
                startActivity(intent);
                break;
        }
    }
}
