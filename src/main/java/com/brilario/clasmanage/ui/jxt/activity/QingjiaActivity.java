/*
 * Shows a paged list of leave records for one chosen day, fetched with RxJava and shown in a
 * RecyclerView with pull-to-refresh and load-more. setParam is the single entry point for loading:
 * it stores the page, compares the picked date with today, and calls getDate when Config.IDENTITY
 * is 0 or getParentDate otherwise. Both observers share mList, pageNum and the location fields.
 * Page 1 clears the list and later pages append to it. replaceListRequest keeps only the newest
 * subscription, which onDestroy disposes. onResume triggers autoRefresh, so coming back from a
 * detail or add screen reloads page 1.
 */
package com.brilario.clasmanage.ui.jxt.activity;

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
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.QjLBBean;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/*
 *@描述 校务通 请假数据
 */
public class QingjiaActivity extends BaseActivity2 {
    ImageView includeBack;
    LinearLayout jxtMatterLi;
    RecyclerView dataRv;
    TextView tv_time;
    SmartRefreshLayout refresh_layout;
    TextView tv_week;
    Jxt_Qj_Adapter mJxt_Qj_Adapter;
    LinearLayout ll_nodata;
    /**
     * Next page to request: setParam sets it before each call, and after a full page the observers
     * advance it to current_page + 1.
     */
    private int pageNum = 1;
    /**
     * The adapter holds this same list instance, so the observers change it in place and then call
     * notifyDataSetChanged.
     */
    private List<QjLBBean.DataBeanX.DataBean> mList = new ArrayList<>();
    private Disposable listDisposable;
    Button button_tj;
    TextView tv_nodata;
    ImageView dcImgButton;
    private TimePickerView mTimePicker;//条件时间选择器
    /**
     * Adapter position of the last tapped row, or -1 when none; page 1 resets it to -1.
     */
    private int locationPosition = -1;
    private int locationPage = -1;
    /**
     * Page size used to map a list position to its index inside one returned page.
     */
    private int QuantityPerPage = 10;
    /**
     * Read when page 1 arrives; when true, the list scrolls back to the top before it is rebuilt.
     */
    public static boolean DO_REFRESH;

    @Override
    protected int getContentView() {
        return R.layout.activity_qingjia;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        jxtMatterLi = findViewById(R.id.jxt_matter_li);
        dataRv = findViewById(R.id.data_rv);
        tv_time = findViewById(R.id.tv_time);
        refresh_layout = findViewById(R.id.refresh_layout);
        tv_week = findViewById(R.id.tv_week);
        ll_nodata = findViewById(R.id.ll_nodata);
        button_tj = findViewById(R.id.button_tj);
        tv_nodata = findViewById(R.id.tv_nodata);
        dcImgButton = findViewById(R.id.dc_imgButton);
        jxtMatterLi.setOnClickListener(this);
        button_tj.setOnClickListener(this);


        // The layout id is the row layout; mList is shared by reference, not copied.
        mJxt_Qj_Adapter = new Jxt_Qj_Adapter(R.layout.item_jxt_qj_item, mList);
        dataRv.setLayoutManager(new LinearLayoutManager(this));
        dataRv.setAdapter(mJxt_Qj_Adapter);

        // Must run before any setParam call, since setParam compares tv_time's text with today's
        // date string to choose the request's date.
        setToday();
        mTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time, View v) {
                //当用户选择某一天之后执行逻辑
                tv_time.setText(time);
                tv_week.setText(MyDataFormatUtil.dateToWeek(time));
                // Picking a new date restarts paging from page 1 and replaces the list.
                setParam(1, true);
            }
        })
                //只显示年月日三项
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener()
                .setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();
        mTimePicker.isBefore(false);

        setRefresh();
        // The dc button stays hidden unless Config.IDENTITY is 1; like button_tj, it opens
        // Fbdc_Activity.
        if (Config.IDENTITY == 1) {
            dcImgButton.setVisibility(View.VISIBLE);
        }

        dcImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QingjiaActivity.this, Fbdc_Activity.class);
                startActivity(intent);
            }
        });

        setRefresh();
        // Initial load for today.
        setParam(1, true);

    }

    private void setRefresh() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                setParam(1, true);
                // Stops the refresh spinner after 1000 ms, whether or not the request has
                // returned.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum was already advanced by the last full page, so this asks for the
                // following page.
                setParam(pageNum, true);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mJxt_Qj_Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //记录位置
                locationPosition = position;
                Intent intent = new Intent();
                intent.setClass(QingjiaActivity.this, QJxq_Activity.class);
                // The record id is sent as a String extra built by concatenating with "".
                intent.putExtra("id", "" + ((QjLBBean.DataBeanX.DataBean) adapter.getData().get(position)).getId());
                startActivity(intent);
            }
        });
    }

    //老师端
    public void getDate(int type, String date, int page) {
        DebugLog.e("wkk3====" + DO_REFRESH);
        Api().getQjDateList(Config.Token, type, date, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QjLBBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancels any earlier list request so a stale response can't be applied
                        // after a newer one.
                        replaceListRequest(d);

                    }

                    @Override
                    public void onNext(QjLBBean value) {
                        // Skips the update if the views were never bound.
                        if (refresh_layout == null) {
                            return;
                        }
                        if (value.getCode() == 1) {
                            // Checks the field pageNum, set by setParam before the request, not
                            // the page argument; 0 is also treated as a first page.
                            if (pageNum == 1 || pageNum == 0) {
                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;
                                mList.clear();
                            }
                            //只替换所记录位置上的那一条数据
                            else if (locationPage != -1) {
                                // Maps the stored list position into the returned page, e.g.
                                // position 13 with 10 per page gives index 3, and that item
                                // replaces mList[13].
                                int index = locationPosition % QuantityPerPage;
                                // Returns without changes when the stored position is past the
                                // current list.
                                if (locationPosition >= mList.size()) {
                                    return;
                                }
                                if (value.getData().getData().size() == 0) {
                                    refresh_layout.setEnableLoadMore(false);
                                    return;
                                }
                                mList.set(locationPosition, value.getData().getData().get(index));
                                locationPage = -1;
                                locationPosition = -1;
                                mJxt_Qj_Adapter.notifyDataSetChanged();
                                return;
                            }
                            // Later pages are appended after the existing rows.
                            mList.addAll(value.getData().getData());

                            // An empty list after the append shows the empty view with a
                            // teacher-side message.
                            if (mList.size() == 0) {
                                tv_nodata.setText("您暂时还未收到过请假");
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            // A short page means the last page, e.g. per_page 10 with 7 rows turns
                            // load-more off; with 10 rows and current_page 2, pageNum becomes 3.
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
                        // On error, only a toast is shown; the list and paging state stay as they
                        // were.
                        Toast.makeText(QingjiaActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //家长端
    public void getParentDate(int type, String date, int page) {
        // Same flow as getDate, but it calls the parent endpoint with Config.id added and leaves
        // the empty-view text unchanged.
        Api().getParentQjList(Config.Token, type, date, page, Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QjLBBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        replaceListRequest(d);

                    }

                    @Override
                    public void onNext(QjLBBean value) {
                        if (refresh_layout == null) {
                            return;
                        }
                        if (value.getCode() == 1) {
                            // The page-1 branch clears the list and resets the row location, just
                            // as in getDate.
                            if (pageNum == 1 || pageNum == 0) {

                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;
                                mList.clear();
                            } else if (locationPage != -1) {
                                // Same index mapping as in getDate: the position modulo the page
                                // size.
                                int index = locationPosition % QuantityPerPage;
                                if (locationPosition >= mList.size()) {
                                    return;
                                }
                                if (value.getData().getData().size() == 0) {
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
                            if (mList.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            // Same last-page check: fewer rows than per_page turns load-more off.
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
                        Toast.makeText(QingjiaActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    //设置今日
    private void setToday() {
        Calendar calendar = Calendar.getInstance();

        // Uses the same yyyy-MM-dd pattern as the picker, so setParam's string comparison with
        // tv_time matches on today.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = simpleDateFormat.format(calendar.getTime());
        tv_time.setText(today);
        tv_week.setText(MyDataFormatUtil.dateToWeek(today));

    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the onRefresh listener, which reloads page 1 each time the screen
        // becomes visible.
        refresh_layout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        // Disposes the last list request so its observer doesn't touch views after destruction.
        if (listDisposable != null) {
            listDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Only one list request is live at a time; each new subscription disposes the previous one.
     */
    private void replaceListRequest(Disposable d) {
        if (listDisposable != null) {
            listDisposable.dispose();
        }
        listDisposable = d;
    }

    private void locationRefresh() {
        float ratio = (float) (locationPosition + 1) / QuantityPerPage;
        locationPage = new Double(Math.ceil(ratio)).intValue();
    }

    /**
     * When isChangePageNum is false, the field keeps its value while the given page is still
     * requested; every call shown here passes true.
     */
    private void setParam(int pageNum, boolean isChangePageNum) {

        DebugLog.e("zhuizong1==" + pageNum);
        if (isChangePageNum) {
            this.pageNum = pageNum;
        }
        DebugLog.e("zhuizong2==" + pageNum);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = simpleDateFormat.format(calendar.getTime());
        // IDENTITY 0 uses the teacher endpoint and hides button_tj; any other value uses the
        // parent endpoint. Type 7 is always sent.
        if (Config.IDENTITY == 0) {
            button_tj.setVisibility(View.GONE);
            // When the picked date is today, an empty date string is sent instead of the date
            // text.
            if (today.equals(tv_time.getText().toString())) {
                getDate(7, "", pageNum);
            } else {
                getDate(7, tv_time.getText().toString(), pageNum);
            }
        } else {
            if (today.equals(tv_time.getText().toString())) {
                getParentDate(7, "", pageNum);
            } else {
                getParentDate(7, tv_time.getText().toString(), pageNum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jxt_matter_li:
                // Builds a Calendar for 1970-01-01 and hands it to the picker as its start limit
                // before showing it.
                Calendar calendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(calendar);
                mTimePicker.show(v);
                break;
            case R.id.button_tj://去添加
                Intent intent = new Intent(QingjiaActivity.this, Fbdc_Activity.class);
                startActivity(intent);
                break;
        }
    }
}
