/*
 * Shows a paged list of survey entries for a chosen date in a RecyclerView, with pull-to-refresh,
 * load-more and a date picker. Each load goes through setParam, which picks getDate or
 * getParentDate by Config.IDENTITY. Their onNext handlers share pageNum, locationPage and
 * locationPosition with the click and resume code. Tapping a row records its position and opens
 * Wjxq_Activity. On the next onResume, unless DO_REFRESH is set, the page holding that row is
 * fetched again and only that row is replaced in mList. Any other response either rebuilds the
 * list from page 1 or appends a page and moves pageNum forward.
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
import com.brilario.clasmanage.entity.DcwjEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.activity.Dcwj_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Wjxq_Activity;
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

public class Dc_Rv_Fragment extends BaseFragment2 {
    LinearLayout jxtMatterLi;
    RecyclerView dataRv;
    TextView tv_time;
    SmartRefreshLayout refresh_layout;
    TextView tv_week;
    LinearLayout ll_nodata;
    Button button_tj;
    TextView tv_nodata;

    /**
     * Backing rows for the adapter; onNext clears, appends to or patches this list, and the
     * adapter is told to redraw after each change.
     */
    private List<DcwjEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    private Jxt_DcwjAdapter jxt_dcwjAdapter;
    //上一个页面选中的位置
    private int locationPosition = -1;
    //上一个页面选中的页数
    private int locationPage = -1;
    //每页数量
    private int QuantityPerPage = 10;

    /**
     * 存放刷新 级页面加载所需要的页数
     */
    private int pageNum = 1;
    //----------------时间选择器----------------------
    private TimePickerView mTimePicker;

    /**
     * 加载布局的方法
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_dc_rv;
    }

    /***
     * 查找控件并初始化数据
     */
    @Override
    protected void initView(View view) {
        jxtMatterLi = findViewById(R.id.jxt_matter_li);
        dataRv = findViewById(R.id.data_rv);
        tv_time = findViewById(R.id.tv_time);
        refresh_layout = findViewById(R.id.refresh_layout);
        tv_week = findViewById(R.id.tv_week);
        ll_nodata = findViewById(R.id.ll_nodata);
        button_tj = findViewById(R.id.button_tj);
        tv_nodata = findViewById(R.id.tv_nodata);//文字修改
        jxtMatterLi.setOnClickListener(this);
        button_tj.setOnClickListener(this);

        // Must run before the first setParam, because setParam compares tv_time with today's date
        // to decide what time to send.
        setToday();//设置当前日期
        // The adapter is built over mList, so changes made to mList in onNext appear once
        // notifyDataSetChanged is called.
        jxt_dcwjAdapter = new Jxt_DcwjAdapter(R.layout.item_jxt_dc_item, mList);
        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataRv.setAdapter(jxt_dcwjAdapter);
        jxt_dcwjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so that onResume can work out which page holds this row and reload
                // just that page.
                locationPosition = position;
                List mList = adapter.getData();
                Intent intent= new Intent(getActivity(), Wjxq_Activity.class);
                // The id is sent as a String through concatenation, so the detail screen must read
                // WjId as a String extra.
                intent.putExtra("WjId", ""+((DcwjEntity.DataBeanX.DataBean) mList.get(position)).getId());
                intent.putExtra("is_author", ((DcwjEntity.DataBeanX.DataBean) mList.get(position)).getIs_author());
                startActivity(intent);
                jxt_dcwjAdapter.notifyDataSetChanged();
            }
        });

        //选择器
        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {
                tv_time.setText(date);//选择时间
                tv_week.setText(MyDataFormatUtil.dateToWeek(date));//设置礼拜
                // A new date always restarts from page 1 and replaces the list.
                setParam(1, true);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener()
                .setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();

        // Called once on the built picker, before setRefresh and the first load.
        mTimePicker.isBefore(false);
        setRefresh();
        // Initial load of the first page for today's date.
        setParam(1, true);
    }

    //设置当前日期
    private void setToday() {
        Calendar calendar = Calendar.getInstance(); //获取当前日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String data = simpleDateFormat.format(calendar.getTime());
        tv_time.setText(data);
        tv_week.setText(MyDataFormatUtil.dateToWeek(data));
    }

    /**
     * 设置下拉刷新和上拉加载监听
     */
    private void setRefresh() {
        //下拉刷新
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((MainActivity) getActivity()).getUnDealNum();
                setParam(1, true);
                // The refresh indicator closes after a fixed 1000 ms delay, whether or not the
                // request has finished.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the field pageNum, which onNext has already moved to the page after the
                // last full one.
                setParam(pageNum, true);
                refreshLayout.finishLoadMore(1000);
            }
        });

    }


    /**
     * 设置监听事件
     */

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


    /**
     * Requests one page through dcwjlist on the io scheduler and handles it on the main thread.
     * Depending on pageNum and locationPage, the response rebuilds the list, patches one row or
     * appends a page. Errors are ignored, so a failed request leaves the list and pageNum
     * unchanged.
     */
    public void getDate(int status, String time, int pages) {
        Api().dcwjlist(Config.Token, status, time, pages).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DcwjEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DcwjEntity data) {
                // No view is touched once refresh_layout is null.
                if (refresh_layout==null){
                    return;
                }
                if (data.getCode() == 1) {
                    // Reads the field pageNum, not the page in the response. onResume calls
                    // setParam with false and does not move the field. So if only one short page
                    // was loaded and pageNum is still 1, the single-page reload rebuilds the whole
                    // list instead of patching a row.
                    if (pageNum == 1 || pageNum == 0) {
                        if (DO_REFRESH){
                            dataRv.scrollToPosition(0);
                        }
                        // A rebuild drops any pending row patch, then falls through to append the
                        // response.
                        locationPage = -1;
                        locationPosition = -1;
                        mList.clear();
                    } else if (locationPage != -1 && data.getData().getCurrent_page() == locationPage) {
                        // Index of the opened row inside its reloaded page. For example,
                        // locationPosition 23 with 10 per page is page 3, and index 3 is the fourth
                        // item of that page, which replaces mList[23].
                        int index = locationPosition % QuantityPerPage;
                        // A remembered position past the loaded rows is ignored, and both location
                        // fields stay set.
                        if (locationPosition >= mList.size()) {
                            return;
                        }
                        // A page too short to hold index disables load-more and leaves the row
                        // unchanged. locationPage and locationPosition stay set in this case.
                        if (data.getData().getData().size() <= index) {
                            refresh_layout.setEnableLoadMore(false);
                            return;
                        }
                        mList.set(locationPosition, data.getData().getData().get(index));
                        // Clearing both markers ends the patch, so later responses for this page
                        // go back to the rebuild or append paths.
                        locationPage = -1;
                        locationPosition = -1;
                        jxt_dcwjAdapter.notifyDataSetChanged();
                        // Returning here skips the append, the no-data toggle and the load-more
                        // update, so pageNum keeps its value.
                        return;
                    }
                    mList.addAll(data.getData().getData());
                    // The placeholder shows only when the list is still empty after the append.
                    if (mList.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                    }
                    // A page with fewer rows than per_page is the last one. For example, with
                    // per_page 10, a page 2 holding 10 rows sets pageNum to 3 and keeps load-more
                    // on. A page 2 holding 7 rows turns load-more off and leaves pageNum
                    // unchanged.
                    if (data.getData().getPer_page() > data.getData().getData().size()) {
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        pageNum = data.getData().getCurrent_page() + 1;
                        refresh_layout.setEnableLoadMore(true);
                    }
                    jxt_dcwjAdapter.notifyDataSetChanged();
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

    /**
     * Same handling as getDate, but the request goes to Parentdcwjlist with Config.id, and an
     * empty list sets its own no-data text.
     */
    public void getParentDate(int status, String time, int pages) {
        Api().Parentdcwjlist(Config.Token, status, Config.id, time, pages).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DcwjEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DcwjEntity data) {
                if (refresh_layout==null){
                    return;
                }
                if (data.getCode() == 1) {
                    if (pageNum == 1 || pageNum == 0) {
                        if (DO_REFRESH){
                            dataRv.scrollToPosition(0);
                        }
                        locationPage = -1;
                        locationPosition = -1;
                        mList.clear();
                    } else if (locationPage != -1 && data.getData().getCurrent_page() == locationPage) {
                        // For example, locationPosition 5 lies on page 1, so index 5 picks the
                        // sixth row of the reloaded page.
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
                        jxt_dcwjAdapter.notifyDataSetChanged();
                        return;
                    }
                    mList.addAll(data.getData().getData());
                    if (mList.size() == 0) {
                        // Placeholder text used only on this path; the getDate path keeps the
                        // layout's text.
                        tv_nodata.setText("您暂时还未收到过调查");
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
                    jxt_dcwjAdapter.notifyDataSetChanged();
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

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jxt_matter_li:
                // The picker's start limit is set to 1970-01-01 each time, just before it is
                // shown.
                Calendar calendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(calendar);
                mTimePicker.show(view);
                break;
            case R.id.button_tj:
                Intent intent = new Intent();
                intent.setClass(getActivity(), Dcwj_Activity.class);
                // Started on the host activity with request code 102, so the result goes to the
                // activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(intent, 102);
                break;
        }

    }


    /**
     * 判断 老师父母登录 添加参数
     *
     * @param pageNum
     */
    private void setParam(int pageNum, boolean isChangePage) {
        // Only callers passing true move the field. onResume passes false so that its single-page
        // reload does not change the next load-more page.
        if (isChangePage){
            this.pageNum = pageNum;//把刷新 级选择的页数放入 类变量中
        }
        // Today's date, in the same yyyy-MM-dd format as tv_time and the picker.
        Calendar calendar = Calendar.getInstance(); //获取当前日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String data = simpleDateFormat.format(calendar.getTime());
        // When the shown date is today the request sends an empty time; any other date is sent as
        // the text of tv_time. Status 5 is passed on every path.
        if (Config.IDENTITY == 0) {
            if (data.equals(tv_time.getText().toString())) {
                getDate(5, "", pageNum);
            } else {
                getDate(5, tv_time.getText().toString(), pageNum);
            }

        } else {
            // For any IDENTITY other than 0 the add button is hidden on every load.
            button_tj.setVisibility(View.GONE);
            if (data.equals(tv_time.getText().toString())) {
                getParentDate(5, "", pageNum);
            } else {
                getParentDate(5, tv_time.getText().toString(), pageNum);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.e("1locationPosition===" + locationPosition);
        DebugLog.e("DO_REFRESH===" + DO_REFRESH);
        // DO_REFRESH set means a full restart: the date goes back to today and page 1 is loaded.
        if (DO_REFRESH) {
            DebugLog.e("zuizong2===" + locationPosition);
            setToday();
            setParam(1, true);
        } else {
            // locationPosition is at least 0 only after a row was tapped and no rebuild has run
            // since. In that case only the page holding that row is requested again.
            if (locationPosition >= 0) {
                locationRefresh();
                DebugLog.e("zuizong3===" + locationPage);
                setParam(locationPage, false);
            }
        }
    }

    //计算上次选中位置所在的页数
    private void locationRefresh() {
        // Converts the 0-based row into a 1-based page. For example, position 23 gives 24/10 = 2.4
        // and ceil gives page 3; position 9 gives exactly 1.0, which is page 1; position 10 gives
        // page 2.
        float ratio = (float) (locationPosition + 1) / QuantityPerPage;
        locationPage = new Double(Math.ceil(ratio)).intValue();
    }

    /**
     * Shared static flag read in onResume and onNext. When it is true, resuming resets to today
     * and page 1, and the first-page response scrolls the list back to the top.
     */
    public static boolean DO_REFRESH;

    /**
     * Binds one survey row. The views are looked up on each bind rather than held in the holder.
     */
    class Jxt_DcwjAdapter extends BaseQuickAdapter<DcwjEntity.DataBeanX.DataBean, BaseViewHolder> {
        public Jxt_DcwjAdapter(int layoutResId, @Nullable List<DcwjEntity.DataBeanX.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DcwjEntity.DataBeanX.DataBean item) {
            TextView type_dc_tv = helper.itemView.findViewById(R.id.type_dc_tv);//类型
            TextView state_dc_text = helper.itemView.findViewById(R.id.state_dc_text);//上状态
            TextView title_dc_tv = helper.itemView.findViewById(R.id.title_dc_tv);//标题
            TextView class_dc_tv = helper.itemView.findViewById(R.id.class_dc_tv);//班级
            TextView teacher_dc_tv = helper.itemView.findViewById(R.id.teacher_dc_tv);//老师
            TextView date_dc_tv = helper.itemView.findViewById(R.id.date_dc_tv);//时间
            TextView state_dc_tv = helper.itemView.findViewById(R.id.state_dc_tv);//下状态
            TextView yellow_tv = helper.itemView.findViewById(R.id.yellow_tv);//查看人数
            TextView gray_dc_tv = helper.itemView.findViewById(R.id.gray_dc_tv);//总人数
            TextView massage_num = helper.itemView.findViewById(R.id.massage_num);//新消息
            LinearLayout ck_lin = helper.itemView.findViewById(R.id.ck_lin);
            // A status of 1 shows the ongoing label in yellow; every other value shows the ended
            // label in gray.
            if (item.getStatus() == 1) {
                state_dc_text.setText("进行中");
                state_dc_text.setTextColor(Color.parseColor("#FFAB13"));
                state_dc_text.setBackgroundResource(R.drawable.yellow_shape_text);
            } else {
                state_dc_text.setText("已结束");
                state_dc_text.setTextColor(Color.parseColor("#8C9198"));
                state_dc_text.setBackgroundResource(R.drawable.gray_shape_text);
            }

            // Author rows show the viewer block and a fixed participated label. The badge text is
            // set to total_num minus view_num when that difference is not zero.
            if (item.getIs_author() == 1) {
                ck_lin.setVisibility(View.VISIBLE);
                state_dc_tv.setText("已参与");
                state_dc_tv.setTextColor(Color.parseColor("#8C9198"));
                int unviewed_num = item.getTotal_num() - item.getView_num();
                if (unviewed_num == 0) {
                    massage_num.setVisibility(View.GONE);
                } else {
                    massage_num.setVisibility(View.GONE);
                    massage_num.setText("" + (item.getTotal_num() - item.getView_num()));
                }
            } else {
                ck_lin.setVisibility(View.GONE);
                // For non-author rows, an unread item shows a badge of 1, and the lower status
                // uses the server's status_text.
                if (item.getIs_read() == 1) {
                    massage_num.setVisibility(View.GONE);
                } else {
                    massage_num.setVisibility(View.VISIBLE);
                    massage_num.setText("1");
                }
                state_dc_tv.setText(item.getStatus_text());
                state_dc_tv.setTextColor(Color.parseColor("#FFAB13"));
            }
            type_dc_tv.setText("调查");
            title_dc_tv.setText(item.getTitle());
            class_dc_tv.setText(item.getClass_name());
            teacher_dc_tv.setText(item.getTeacher_name());
            date_dc_tv.setText(item.getDate());
            // Together with the next line this renders as viewed/total; for example view_num 3 and
            // total_num 20 show 3 and /20.
            yellow_tv.setText("" + item.getView_num());
            gray_dc_tv.setText("/" + item.getTotal_num());

        }


    }


}
