/*
 * Shows a paged list of 接龙 entries in a RecyclerView backed by mList, fetched through Api() as
 * JxtJlEntity pages. setParam picks the request from Config.IDENTITY: getDate with a date (empty
 * when today is shown) for identity 0, and getParentDate otherwise. Both response handlers take
 * one of three paths: when pageNum is 1 or 0 they replace the list, when the reply is for
 * locationPage they overwrite one row in place, and otherwise they append the page. A row click
 * stores locationPosition before opening JlxqActivity, and onResume reloads that row's page
 * without moving pageNum. The static DO_REFRESH flag forces a reset to today and page 1 instead.
 */
package com.brilario.clasmanage.ui.jxt.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.entity.JxtJlEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.JlxqActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.FbxqActivity;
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

public class Jl_Rv_Fragment extends BaseFragment2 {

    LinearLayout jxtMatterLi;
    /**
     * Static, so it is shared by every instance and can be set from outside; onResume and both
     * onNext handlers read it, and onComplete of either request clears it.
     */
    public static boolean DO_REFRESH = false;  // 是否需要刷新 用于发布
    RecyclerView dataRv;
    TextView tv_time;
    SmartRefreshLayout refresh_layout;  // 下拉刷新
    // 当前页码
    private int pageNum = 1;
    /**
     * The same list instance is handed to the adapter in initView and is never reassigned, so
     * clear/addAll/set followed by notifyDataSetChanged is how rows change.
     */
    private List<JxtJlEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Adapter position of the last clicked row; -1 means there is nothing to relocate. It is reset
     * to -1 after an in-place replacement or a first-page load.
     */
    private int locationPosition = -1;  // 刷新定位到第几行
    /**
     * 1-based page holding locationPosition, computed by locationRefresh; -1 when no relocation is
     * pending.
     */
    private int locationPage = -1;      // 刷新请求定位第几页
    /**
     * Page size used to map a position to its page and offset; the in-place replacement only lands
     * on the right item when server pages hold this many rows.
     */
    private int QuantityPerPage = 10; // 每页条数

    TextView tv_week;
    LinearLayout ll_nodata;  // 无数据
    Jxt_Jl_Adapter jxt_jl_adapter;
    private TimePickerView mTimePicker;
    Button button_tj; // 发布button
    TextView tv_nodata; // 无数据提示

    @Override
    protected int getContentView() {
        return R.layout.fragment_jl_rv;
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
        // Must run before the first setParam, which compares tv_time with today's date to decide
        // whether to send a date.
        setToday();
        //时间选择器
        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {
                tv_time.setText(date);
                tv_week.setText(MyDataFormatUtil.dateToWeek(date));
                // A newly picked date restarts from page 1; setParam sends this date unless it
                // equals today.
                setParam(1, true);
            }
        })  //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)//是否显示为对话框样式
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener()
                .setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();
        mTimePicker.isBefore(false);
        jxt_jl_adapter = new Jxt_Jl_Adapter(
                R.layout.item_jxt_jl_item, mList);

        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataRv.setAdapter(jxt_jl_adapter);
        // 点击事件
        jxt_jl_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so onResume can reload this row's page after returning from the
                // detail screen.
                locationPosition = position;
                List<JxtJlEntity.DataBeanX.DataBean> mlist = adapter.getData();
                Intent intent = new Intent(getActivity(), JlxqActivity.class);
                // The id is sent as a String built by concatenation, and is_author is sent as an
                // extra alongside it.
                intent.putExtra("JlId", "" + mlist.get(position).getId());
                intent.putExtra("is_author",mlist.get(position).getIs_author());
                startActivity(intent);
                jxt_jl_adapter.notifyDataSetChanged();
            }
        });
        setRefresh();
        // Initial load of page 1 after the adapter and refresh listeners are in place.
        setParam(1, true);
    }

    private void setRefresh() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //这里是主线程(UI线程)
                ((MainActivity) getActivity()).getUnDealNum();
                setParam(1, true);
                // The indicator is closed after a fixed delay, not when the response arrives.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum was already advanced to current_page + 1 by the previous full page, so
                // this requests the next page. For example, after page 2 returns 10 rows, pageNum
                // is 3.
                setParam(pageNum, true);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void refreshLoad() {
        super.refreshLoad();
    }

    /**
     * Fetches one page for the identity-0 path; setParam always passes 6 as jl and an empty date
     * when today is selected.
     */
    public void getDate(int jl, String date, int page) {

        Api()
                .getJlList(Config.Token, jl, date, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxtJlEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so onDestroy can dispose requests still in flight.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(JxtJlEntity jlEntity) {
                        // Drops the response if the view field is null, so no view below is
                        // touched.
                        if (refresh_layout == null) {
                            return;
                        }
                        if (jlEntity.getCode() == 1) {
                            // pageNum is 1 or 0 only on a fresh load, because a relocation call
                            // keeps pageNum unchanged. If the first page was short and pageNum
                            // stayed 1, a relocation reload also lands here and rebuilds the list.
                            if (pageNum == 1 || pageNum == 0) {
                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;
                                mList.clear();
                            } else {
                                // Worked example: locationPosition 13 gives locationPage
                                // ceil(14/10) = 2 and yushu 13 % 10 = 3. Item 3 of page 2
                                // therefore replaces mList[13].
                                if (locationPage != -1 && jlEntity.getData().getCurrent_page() == locationPage) {
                                    // 有定位，找到位置
                                    int yushu;
                                    yushu = locationPosition % (QuantityPerPage);

                                    DebugLog.e("chuli=yushu===" + yushu);
                                    DebugLog.e("chuli=size===" + jlEntity.getData().getData().size());
                                    DebugLog.e("chuli=locationPosition===" + locationPosition);
                                    // The remembered position is beyond the current list, so the
                                    // reply is ignored and the pending location stays set.
                                    if (locationPosition >= mList.size()) {
                                        // 该位置已无数据
                                        return;
                                    }
                                    // An empty page or a too-short page means the row's item is
                                    // gone; load-more is switched off and the list is left as is.
                                    if (jlEntity.getData().getData().size() == 0) {
                                        refresh_layout.setEnableLoadMore(false);
                                        return;
                                    }
                                    if (yushu >= jlEntity.getData().getData().size()) {
                                        refresh_layout.setEnableLoadMore(false);
                                        return;
                                    }
                                    JxtJlEntity.DataBeanX.DataBean data = jlEntity.getData().getData().get(yushu);
                                    mList.set(locationPosition, data);
                                    locationPage = -1;
                                    locationPosition = -1;
                                    jxt_jl_adapter.notifyDataSetChanged();
                                    return;
                                }
                            }

                            // After a clear this becomes the whole list; on later pages it
                            // appends, so the same page loaded twice would add its rows twice.
                            mList.addAll(jlEntity.getData().getData());
                            if (mList.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            // A reply shorter than per_page is treated as the last page: load-more
                            // turns off and pageNum stays put. A full page advances pageNum to
                            // current_page + 1.
                            if (jlEntity.getData().getPer_page() > jlEntity.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);
                            } else {
                                pageNum = jlEntity.getData().getCurrent_page() + 1;
                                refresh_layout.setEnableLoadMore(true);
                            }
                            jxt_jl_adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls either onComplete or onError, never both, so DO_REFRESH is
                        // cleared only after a successful request.
                        DO_REFRESH = false;
                    }
                });
    }

    /**
     * Same list handling as getDate, but the request is keyed by Config.id and page. Its
     * empty-list state also sets a message in tv_nodata.
     */
    public void getParentDate(int jl, String date, int page) {

        Api()
                .getParentJlList(Config.Token, jl, Config.id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxtJlEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(JxtJlEntity jlEntity) {
                        if (refresh_layout == null) {
                            return;
                        }
                        if (jlEntity.getCode() == 1) {
                            List<JxtJlEntity.DataBeanX.DataBean> data1 = jlEntity.getData().getData();
                            if (pageNum == 1 || pageNum == 0) {
                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;
                                mList.clear();
                            } else {
                                if (locationPage != -1 && jlEntity.getData().getCurrent_page() == locationPage) {
                                    // 有定位，找到位置
                                    int yushu;
                                    yushu = locationPosition % (QuantityPerPage);

                                    if (locationPosition >= mList.size()) {
                                        // 该位置已无数据
                                        return;
                                    }
                                    if (jlEntity.getData().getData().size() == 0) {
                                        refresh_layout.setEnableLoadMore(false);
                                        return;
                                    }
                                    if (yushu >= jlEntity.getData().getData().size()) {
                                        refresh_layout.setEnableLoadMore(false);
                                        return;
                                    }
                                    JxtJlEntity.DataBeanX.DataBean data = jlEntity.getData().getData().get(yushu);
                                    mList.set(locationPosition, data);
                                    locationPage = -1;
                                    locationPosition = -1;
                                    jxt_jl_adapter.notifyDataSetChanged();
                                    return;
                                }
                            }

                            mList.addAll(data1);
                            if (mList.size() == 0) {
                                // Message shown when the parent list is empty.
                                tv_nodata.setText("您暂时还未收到过接龙");
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }
                            if (jlEntity.getData().getPer_page() > jlEntity.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);
                            } else {
                                pageNum = jlEntity.getData().getCurrent_page() + 1;
                                refresh_layout.setEnableLoadMore(true);
                            }
                            jxt_jl_adapter.notifyDataSetChanged();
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

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_tj:
                Intent intent = new Intent();
                intent.setClass(getActivity(), FbxqActivity.class);
                // Started through the host activity with request code 102, so the result is
                // delivered to the activity rather than this fragment.
                getActivity().startActivityForResult(intent, 102);
                break;
            case R.id.jxt_matter_li:
                // Sets the picker's start limit to 1970-01-01 before showing it anchored to the
                // clicked view.
                Calendar selectedDate = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(selectedDate);
                mTimePicker.show(v);

                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending forced refresh resets the date label to today and reloads from page 1.
        if (DO_REFRESH) {
            setToday();
            setParam(1, true);
        } else {
            // Otherwise, if a row was opened, its page is recomputed and only that page is
            // refetched.
            if (locationPosition >= 0) {
                locationRefresh();
                // setPage false keeps pageNum at the next page, so onNext takes the replacement
                // branch instead of clearing the list.
                setParam(locationPage, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposes pending requests before the fragment is torn down, so their callbacks no longer
        // run.
        mDisposables.dispose();
        super.onDestroy();
    }

    // 根据点击的行计算其所在页
    private void locationRefresh() {
        // Position 9 gives 10/10 = 1.0, so page 1; position 10 gives 1.1, so page 2. The +1
        // converts the 0-based position to a 1-based count.
        float a = (float) (locationPosition + 1) / QuantityPerPage;
        this.locationPage = new Double(Math.ceil(a)).intValue();
    }

    /**
     * 将日期设置成当日
     */
    private void setToday() {
        Calendar c = Calendar.getInstance();
        // The fixed locale and pattern keep this string in the same form setParam compares
        // against.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = sf.format(c.getTime());
        tv_time.setText(date);
        tv_week.setText(MyDataFormatUtil.dateToWeek(date));
    }

    /**
     * 设置参数刷新
     *
     * @param page    请求的页码
     * @param setPage 是否同时更新当前页码
     */
    private void setParam(int page, boolean setPage) {
        // Only onResume passes false, so relocation requests never change the paging cursor.
        if (setPage) {
            pageNum = page;
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = sf.format(c.getTime());

        // Identity 0 is the teacher path; any other value takes the parent request and hides the
        // publish button.
        if (Config.IDENTITY == 0) {
            // When the label shows today, an empty date is sent instead of the date text.
            if (date.equals(tv_time.getText().toString())) { // 同一天
                getDate(6, "", page);
            } else {
                getDate(6, tv_time.getText().toString(), page);
            }
        } else {
            button_tj.setVisibility(View.GONE); // 家长不允许发布
            if (date.equals(tv_time.getText().toString())) {
                getParentDate(6, "", page);
            } else {
                getParentDate(6, tv_time.getText().toString(), page);
            }
        }
    }

    /**
     * Binds one JxtJlEntity.DataBeanX.DataBean per row from the shared mList; convert is called
     * for each bound position.
     */
    class Jxt_Jl_Adapter extends BaseQuickAdapter<JxtJlEntity.DataBeanX.DataBean, BaseViewHolder> {

        public Jxt_Jl_Adapter(
                int layoutResId, @Nullable List<JxtJlEntity.DataBeanX.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxtJlEntity.DataBeanX.DataBean item) {
            TextView type_jl_tv = helper.itemView.findViewById(R.id.type_jl_tv);
            TextView state_text = helper.itemView.findViewById(R.id.state_text);
            TextView title = helper.itemView.findViewById(R.id.title);
            TextView content_tv = helper.itemView.findViewById(R.id.content_tv);
            TextView class_tv = helper.itemView.findViewById(R.id.class_tv);
            TextView teacher_tv = helper.itemView.findViewById(R.id.teacher_tv);
            TextView date_tv = helper.itemView.findViewById(R.id.date_tv);
            TextView state_tv = helper.itemView.findViewById(R.id.state_tv);
            TextView yellow_tv = helper.itemView.findViewById(R.id.yellow_tv);
            TextView gray_tv = helper.itemView.findViewById(R.id.gray_tv);
            TextView massage_num = helper.itemView.findViewById(R.id.massage_num);
            LinearLayout ck_lin = helper.itemView.findViewById(R.id.ck_lin);

            type_jl_tv.setText("接龙");

            title.setText(item.getTitle());
            content_tv.setText(item.getContent());
            class_tv.setText(item.getClass_name());
            teacher_tv.setText(item.getTeacher_name());
            date_tv.setText(item.getDate());
            // Shown as "view_num/" followed by total_num in the next view.
            yellow_tv.setText(String.valueOf(item.getView_num()) + "/");
            gray_tv.setText(String.valueOf(item.getTotal_num()));
            // Status 1 means in progress; any other value is shown as ended.
            if (item.getStatus() == 1) {
                state_text.setText("进行中");
                state_text.setTextColor(Color.parseColor("#FFAB13"));
                state_text.setBackgroundResource(R.drawable.yellow_shape_text);
            } else {
                state_text.setText("已结束");
                state_text.setTextColor(Color.parseColor("#8C9198"));
                state_text.setBackgroundResource(R.drawable.gray_shape_text);
            }
            // Teacher authors get the ck_lin section and child-click registration; everyone else
            // sees participation state, where state 1 means not yet joined.
            if (Config.IDENTITY == 0 && item.getIs_author() == 1) { // 老师且为发布者
                ck_lin.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.ck_lin);
                state_tv.setTextColor(Color.parseColor("#8C9198"));
                state_tv.setText("已提交");
            } else {
                ck_lin.setVisibility(View.GONE);
                state_tv.setTextColor(Color.parseColor("#FFAB13"));
                if (item.getState() == 1) {
                    state_tv.setText("未参与");

                } else {
                    state_tv.setText("已参与");
                }
            }

            // This block runs after the one above and overrides state_tv's colour again. Authors
            // get no badge, and non-authors get a "1" badge unless is_read is 1.
            if (item.getIs_author() == 1) {
                massage_num.setVisibility(View.GONE);
                state_tv.setTextColor(Color.parseColor("#8C9198"));
            } else {
                state_tv.setTextColor(Color.parseColor("#ffab13"));
                if (item.getIs_read() == 1) {
                    massage_num.setVisibility(View.GONE);
                } else {
                    massage_num.setVisibility(View.VISIBLE);
                    massage_num.setText("1");
                }
            }
        }
    }

}
