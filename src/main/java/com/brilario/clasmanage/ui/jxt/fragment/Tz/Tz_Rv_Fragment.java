/*
 * Shows a paged list of notices for the date in tv_time, with one of two adapters and row types
 * picked by Config.IDENTITY: 0 loads through getDate into mList and Jxt_Tz_Adapter, and any other
 * value loads through getParentDate into mjzList and Jxt_Tz_jzAdapter. Every load goes through
 * setParam, which sends type 2, the date (or an empty string for today) and a page number; replies
 * arrive on the main thread and replace the list, append a page, or swap one row back in.
 * Pull-to-refresh, load-more, the date picker, onResume and the static DO_REFRESH flag all start
 * loads. The fields page, locationPosition and locationPage are shared between click handlers,
 * onResume and the reply handlers, so a row opened from the list is re-fetched on return by
 * requesting only the page that holds it.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Tz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brilario.clasmanage.entity.JxttzEntity;
import com.brilario.clasmanage.entity.TzlistJzEntity;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.SynchronizeData;
import com.brilario.clasmanage.ui.jxt.activity.TZ.FbtzA_ctivity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.Tjtz_Activity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.TzxbActivity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.TzxqActivity;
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
 * The system recreates fragments through the empty constructor, so after such a recreation
 * mSynchronizeData is null and the item click handler skips the callback.
 */
@SuppressLint("ValidFragment")
public class Tz_Rv_Fragment extends BaseFragment2 {

    public Tz_Rv_Fragment() {
    }

    @SuppressLint("ValidFragment")
    public Tz_Rv_Fragment(SynchronizeData mSynchronizeData) {
        this.mSynchronizeData = mSynchronizeData;
    }

    /**
     * Only raises the static DO_REFRESH flag, so the next onResume of any instance resets the date
     * to today and reloads page 1.
     */
    public void setSynchronizeData(String data) {
        DO_REFRESH = true;
    }

    LinearLayout jxtMatterLi;
    RecyclerView dataRv;
    TextView tv_time;
    SmartRefreshLayout refresh_layout;
    TextView tv_week;
    LinearLayout ll_nodata;
    Button button_tj;
    TextView tv_nodata;
    /**
     * Next page number to request: set to current_page + 1 after a full page arrives, and
     * overwritten by setParam whenever reset is true.
     */
    private int page = 1;
    /**
     * mList backs Jxt_Tz_Adapter and mjzList backs Jxt_Tz_jzAdapter; only the one chosen in
     * initList is ever filled, and edits to it show after notifyDataSetChanged.
     */
    private List<JxttzEntity.DataBeanX.DataBean> mList = new ArrayList<>();
    private List<TzlistJzEntity.DataBeanX.DataBean> mjzList = new ArrayList<>();

    private TimePickerView mTimePicker;
    Jxt_Tz_Adapter jxt_tz_adapter;

    Jxt_Tz_jzAdapter jxt_tz_jzAdapter;

    /**
     * Adapter position of the row last opened, or -1 when none; onResume uses it to decide whether
     * a single-row refresh is needed.
     */
    private int locationPosition = -1;
    /**
     * 1-based page that holds locationPosition while a single-row refresh is pending, -1
     * otherwise; the reply handlers test it to tell a row refresh from a normal load.
     */
    private int locationPage = -1;
    /**
     * Page size assumed when mapping a position to its page and offset, e.g. position 23 lies on
     * page 3 at offset 3.
     */
    private int QuantityPerPage = 10;

    private SynchronizeData mSynchronizeData;
    /**
     * Static, so a value set through any instance or from outside is seen by all; cleared in
     * onComplete of the list requests.
     */
    public static boolean DO_REFRESH = false;

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_tz_rv;
    }

    /**
     * Views must be bound before setToday writes tv_time, and initList must run before the first
     * setParam because the reply handlers call notifyDataSetChanged on the adapter it creates.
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
        tv_nodata = findViewById(R.id.tv_nodata);


        jxtMatterLi.setOnClickListener(this);
        button_tj.setOnClickListener(this);


        setToday();




        // The chosen date goes into tv_time, which setParam reads, so the list restarts at page 1
        // for that day.
        mTimePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {

                tv_time.setText(date);
                tv_week.setText(MyDataFormatUtil.dateToWeek(date));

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


        initList();
        setRefresh();

        // First load for today's date; onResume does not load again unless DO_REFRESH is set or a
        // row has been opened.
        setParam(1, true);


    }

    /**
     * Identity 0 gets Jxt_Tz_Adapter with row clicks and a child click on ck_lin; any other
     * identity gets Jxt_Tz_jzAdapter with row clicks only, opened through the host activity so a
     * read mark can come back.
     */
    private void initList() {


        if (Config.IDENTITY == 0) {

            jxt_tz_adapter = new Jxt_Tz_Adapter(R.layout.item_jxt_tz_item, mList);
            dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            dataRv.setAdapter(jxt_tz_adapter);

            jxt_tz_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Remembered so onResume can re-fetch the page holding this row when the user
                    // comes back from the detail screen.
                    locationPosition = position;

                    if (mSynchronizeData != null) {
                        mSynchronizeData.synchronizeData(String.valueOf(mList.get(locationPosition).getId()), String.valueOf(mList.get(locationPosition).getType()), "TZ");
                    }


                    List<JxttzEntity.DataBeanX.DataBean> data = adapter.getData();
                    Intent intent = new Intent();

                    intent.putExtra("TzId", "" + data.get(position).getId());
                    intent.putExtra("isMy", data.get(position).getIs_author());
                    intent.putExtra("view_num", data.get(position).getView_num());
                    intent.putExtra("title", data.get(position).getTitle());
                    intent.putExtra("label", data.get(position).getLabel());
                    // Labels 喜报 and 警示 open TzxbActivity; every other label opens TzxqActivity.
                    if (data.get(position).getLabel().equals("喜报") || data.get(position).getLabel().equals("警示")) {
                        intent.setClass(getContext(), TzxbActivity.class);
                    }else {
                        intent.setClass(getContext(), TzxqActivity.class);
                    }

                    startActivity(intent);

                }
            });

            jxt_tz_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {





                    // Only rows whose is_author is 1 react to the ck_lin click by opening
                    // Tjtz_Activity; for other rows the click does nothing.
                    if (mList.get(position).getIs_author() == 1){

                        List<JxttzEntity.DataBeanX.DataBean> data = adapter.getData();
                        Intent intent = new Intent(getContext(), Tjtz_Activity.class);
                        intent.putExtra("TzId", "" + data.get(position).getId());
                        startActivity(intent);

                    }

                }
            });
        } else {

            jxt_tz_jzAdapter = new Jxt_Tz_jzAdapter(R.layout.item_jxt_tz_item, mjzList);
            dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            dataRv.setAdapter(jxt_tz_jzAdapter);

            // No locationPosition is recorded here; the row's position travels in the Intent
            // instead and comes back to onActivityResult.
            jxt_tz_jzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    List<TzlistJzEntity.DataBeanX.DataBean> data = adapter.getData();
                    Intent intent = new Intent();
                    intent.putExtra("TzId", "" + data.get(position).getId());
                    intent.putExtra("position", position);
                    intent.putExtra("isMy", data.get(position).getIs_author());
                    intent.putExtra("title", data.get(position).getTitle());
                    intent.putExtra("label", data.get(position).getLabel());
                    if (data.get(position).getLabel().equals("喜报") || data.get(position).getLabel().equals("警示")) {
                        intent.setClass(getContext(), TzxbActivity.class);
                    }else {
                        intent.setClass(getContext(), TzxqActivity.class);
                    }

                    // Request code 101 is the one onActivityResult checks before marking the row
                    // as read.
                    getActivity().startActivityForResult(intent, 101);

                }
            });
        }


    }

    /**
     * Pull-to-refresh restarts at page 1 and asks MainActivity for getUnDealNum, which assumes the
     * host is a MainActivity; load-more requests the page value the last full reply advanced to.
     */
    private void setRefresh() {

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((MainActivity) getActivity()).getUnDealNum();

                setParam(1, true);

                // The indicator closes after one second whether or not the reply has arrived yet.
                refreshLayout.finishRefresh(1000);


            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                setParam(page, true);
                refreshLayout.finishLoadMore(1000);
            }
        });

    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();

    }

    /**
     * 获取通知列表
     */
    public void getDate(int type, String time,int page) {
        DebugLog.e("wkk3====" + DO_REFRESH);
        Api().getTzList(Config.Token, type, time,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxttzEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JxttzEntity bean) {
                        // If refresh_layout is null the reply is dropped, so a response that
                        // arrives when the views are not bound changes nothing.
                        if (refresh_layout == null) {
                            return;
                        }
                        // Replies with any other code are ignored without a message.
                        if (bean.getCode() == 1) {
                            // Drops stale replies when no row refresh is pending: e.g. a load-more
                            // for page 2 is in flight, then pull-to-refresh sets the field to 1;
                            // the late page-2 reply has 2 != 1 and is discarded.
                            if (page != Tz_Rv_Fragment.this.page && locationPage == -1) {
                                return;
                            }

                            // When page is beyond 1, more than one page has been loaded and a
                            // response for the pending locationPage is a single-row refresh. That
                            // row is swapped in place and the rest of the list is kept. With page
                            // at 1 or 0, the response replaces the whole list instead.
                            if (Tz_Rv_Fragment.this.page != 1 && Tz_Rv_Fragment.this.page != 0) {
                                //刷新单个条目
                                if (locationPage != -1 && bean.getData().getCurrent_page() == locationPage) {
                                    // Offset of the opened row inside its page, e.g.
                                    // locationPosition 23 with 10 per page gives pst 3 on page 3.
                                    int pst = locationPosition % QuantityPerPage;
                                    if ((locationPosition >= mList.size())) {
                                        return;
                                    }
                                    // A page shorter than the offset means the row is no longer
                                    // there; load-more is turned off and locationPage stays set.
                                    if (bean.getData().getData().size() <= pst) {
                                        refresh_layout.setEnableLoadMore(false);
                                        return;
                                    }
                                    mList.set(locationPosition, bean.getData().getData().get(pst));

                                    // Clearing both marks the row refresh as done, so later
                                    // replies go through the stale check again.
                                    locationPage = -1;
                                    locationPosition = -1;
                                    jxt_tz_adapter.notifyDataSetChanged();

                                    return;
                                }
                            } else {
                                //刷新命令引起的刷新
                                if (DO_REFRESH) {
                                    // Only a refresh started through DO_REFRESH scrolls back to
                                    // the top.
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;
                                // Cleared before the addAll below so a page-1 reply replaces the
                                // list instead of appending to it.
                                mList.clear();
                            }

                            mList.addAll(bean.getData().getData());

                            if (mList.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }

                            // A reply with fewer rows than per_page is the last page: e.g.
                            // per_page 10 and 7 rows turn load-more off and leave the page field
                            // as is; 10 rows set it to current_page + 1.
                            if (bean.getData().getPer_page() > bean.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);

                            } else {
                                Tz_Rv_Fragment.this.page = bean.getData().getCurrent_page() + 1;
                                refresh_layout.setEnableLoadMore(true);

                            }

                            jxt_tz_adapter.notifyDataSetChanged();


                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        e.hashCode();
                        if (getContext() != null) {
                            // The toast is shown only while the fragment is attached to a context.
                            Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after a completed request, so after an error DO_REFRESH stays
                        // set and the next onResume reloads again.
                        DO_REFRESH = false;
                    }
                });
    }

    /**
     * 获取家长数据集合
     */
    public void getParentDate(int type, String time,int page) {
        DebugLog.e("wkk4====" + DO_REFRESH);

        Api().getTzJZlist(Config.Token, type, time,page, Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TzlistJzEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TzlistJzEntity bean) {
                        if (refresh_layout == null) {
                            return;
                        }
                        if (bean.getCode() == 1) {
                            if (page != Tz_Rv_Fragment.this.page && locationPage == -1) {
                                return;
                            }

                            bean.getData().getData();


                            if (Tz_Rv_Fragment.this.page != 1 && Tz_Rv_Fragment.this.page != 0) {
                                //刷新单个条目
                                if (locationPage != -1) {
                                    int pst = locationPosition % QuantityPerPage;
                                    if ((locationPosition >= mjzList.size())) {
                                        return;
                                    }
                                    // Here only an empty reply turns load-more off and ends the
                                    // row refresh.
                                    if (bean.getData().getData().size() == 0) {
                                        refresh_layout.setEnableLoadMore(false);
                                        return;
                                    }
                                    // Replaces the opened row in place using its offset within the
                                    // page, keeping the rest of the list.
                                    mjzList.set(locationPosition, bean.getData().getData().get(pst));

                                    locationPage = -1;
                                    locationPosition = -1;
                                    jxt_tz_jzAdapter.notifyDataSetChanged();

                                    return;
                                }
                            } else {
                                //刷新命令引起的刷新
                                if (DO_REFRESH) {
                                    dataRv.scrollToPosition(0);
                                }
                                locationPage = -1;
                                locationPosition = -1;
                                mjzList.clear();
                            }

                            mjzList.addAll(bean.getData().getData());

                            if (mjzList.size() == 0) {
                                // This message is set only for this list; the other identity keeps
                                // whatever text the layout gives tv_nodata.
                                tv_nodata.setText("您暂时还未收到过通知");
                                ll_nodata.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                            }

                            if (bean.getData().getPer_page() > bean.getData().getData().size()) {
                                refresh_layout.setEnableLoadMore(false);

                            } else {
                                Tz_Rv_Fragment.this.page = bean.getData().getCurrent_page() + 1;
                                refresh_layout.setEnableLoadMore(true);
                            }

                            jxt_tz_jzAdapter.notifyDataSetChanged();


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        DO_REFRESH = false;
                    }
                });
    }

    @Override
    protected void initListener() {

    }



    /**
     * 获取当天日期
     */
    private void setToday() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateFor = dateFormat.format(calendar.getTime());

        tv_time.setText(dateFor);
        tv_week.setText(MyDataFormatUtil.dateToWeek(dateFor));

    }

    /**
     * With DO_REFRESH set the date goes back to today and page 1 is reloaded; otherwise, if a row
     * was opened, its page is requested with reset false so the page field keeps pointing at the
     * next page to append.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (DO_REFRESH) {
            setToday();
            setParam(1, true);
        } else {
            if (locationPosition >= 0) {
                locationRefresh();
                // Because locationPage is now set, the reply passes the stale check even though
                // its page differs from the field, and takes the single-row path.
                setParam(locationPage, false);
            }
        }

    }

    /**
     * Page holding the row is ceil((position + 1) / 10): position 0 and 9 give 1, 10 gives 2, 23
     * gives 3.
     */
    private void locationRefresh() {
        float ratio = (float) (locationPosition + 1) / (float) (QuantityPerPage);
        locationPage = new Double(Math.ceil(ratio)).intValue();
    }



    /**
     * 设置条件请求列表
     */
    private void setParam(int page, boolean reset) {
        if (reset) {
            Tz_Rv_Fragment.this.page = page;
        }
        // Today's date is formatted as yyyy-MM-dd, the same format setToday and the picker write,
        // so the comparison below is a plain string match.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateFor = dateFormat.format(calendar.getTime());

        if (Config.IDENTITY == 0) {

            // When tv_time shows today an empty time is sent, otherwise the shown date; the type
            // sent is always 2.
            if (dateFor.equals(tv_time.getText().toString())) {
                getDate(2, "", page);
            } else {
                getDate(2, tv_time.getText().toString(), page);
            }

        } else {
            // The add button is hidden each time a non-zero identity loads.
            button_tj.setVisibility(View.GONE);
            if (dateFor.equals(tv_time.getText().toString())) {
                getParentDate(2, "", page);
            } else {
                getParentDate(2, tv_time.getText().toString(), page);
            }

        }

    }

    /**
     * Only request 101 with identity 1 is handled: the row is marked read and given the status
     * text 已查看; a missing position extra defaults to 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {

            if (Config.IDENTITY == 1) {
                if (data != null) {
                    int position = data.getIntExtra("position", 0);
                    jxt_tz_jzAdapter.getData().get(position).setIs_read(1);
                    jxt_tz_jzAdapter.getData().get(position).setStatus_text("已查看");
                    jxt_tz_jzAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The date row opens the picker, whose listener from initView reloads page 1; button_tj starts
     * FbtzA_ctivity through the host activity with code 102, which onActivityResult here does not
     * handle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jxt_matter_li:
                Calendar instance = new CalendarStringtUtil().stringToCalendar("1970-01-01","yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(instance);
                mTimePicker.show(v);
                break;
            case R.id.button_tj:
                Intent intent = new Intent();
                intent.setClass(getActivity(), FbtzA_ctivity.class);
                getActivity().startActivityForResult(intent,102);
                break;

        }
    }

    /**
     * Binds one JxttzEntity row; labels other than the three below leave the type text, icon and
     * background unchanged.
     */
    class Jxt_Tz_Adapter extends BaseQuickAdapter<JxttzEntity.DataBeanX.DataBean, BaseViewHolder> {

        public Jxt_Tz_Adapter(int layoutResId, @Nullable List<JxttzEntity.DataBeanX.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxttzEntity.DataBeanX.DataBean item) {
            TextView leixingText = (TextView) helper.getView(R.id.leixing_text);//类型
            ImageView leixinCone = (ImageView) helper.getView(R.id.leixin_cone);//类型
             TextView stateText = (TextView) helper.getView(R.id.state_text);
            TextView titleText = (TextView) helper.getView(R.id.title);//标题
            TextView contentTv = (TextView) helper.getView(R.id.content_tv);//内容
            TextView classTv = (TextView) helper.getView(R.id.class_tv);//发送班级
            TextView teacherTv = (TextView) helper.getView(R.id.teacher_tv);//发送老师
            TextView dateTv = (TextView) helper.getView(R.id.date_tv);//日期
            TextView stateTv = (TextView) helper.getView(R.id.state_tv);//状态
            TextView yellowTv = (TextView) helper.getView(R.id.yellow_tv);//已读
            TextView grayTv = (TextView) helper.getView(R.id.gray_tv);//全部
            TextView massageNum = (TextView) helper.getView(R.id.massage_num);//未读标记
          LinearLayout  llChakan = (LinearLayout) helper.getView(R.id.ll_chakan);//查看

            if (item.getLabel().equals("通知")) {
                leixingText.setText(item.getLabel());
                leixinCone.setImageResource(R.mipmap.icon_worktz2);
                leixingText.setBackgroundResource(R.mipmap.icon_worktz1);
                
            } else if (item.getLabel().equals("喜报")) {
                leixingText.setText(item.getLabel());
                leixinCone.setImageResource(R.mipmap.icon_news2);
                leixingText.setBackgroundResource(R.mipmap.icon_news1);
                
            } else if (item.getLabel().equals("警示")) {
                leixingText.setText(item.getLabel());
                leixinCone.setImageResource(R.mipmap.icon_caution2);
                leixingText.setBackgroundResource(R.mipmap.icon_caution1);

            }
        


            titleText.setText(item.getTitle());
            contentTv.setText(item.getContent());
            classTv.setText(item.getClass_name());
            teacherTv.setText(item.getTeacher_name());
            dateTv.setText(item.getDate());
            // Shown as viewed count then total, e.g. view_num 12 and total_num 30 give "12" and
            // "/30".
            yellowTv.setText("" + item.getView_num());
            grayTv.setText("/" + item.getTotal_num());
            // Registers the ck_lin child click that initList handles for author rows.
            helper.addOnClickListener(R.id.ck_lin);


                stateTv.setText(item.getStatus_text());

            // Author rows get grey status and no unread badge; other rows get orange status and
            // the badge "1" unless is_read is 1.
            if (item.getIs_author() == 1){
                massageNum.setVisibility(View.GONE);
                stateTv.setTextColor(Color.parseColor("#8C9198"));

            }else {
                stateTv.setTextColor(Color.parseColor("#ffab13"));
                if (item.getIs_read() == 1) {
                    massageNum.setVisibility(View.GONE);
                }else {
                    massageNum.setVisibility(View.VISIBLE);
                    massageNum.setText("1");
                }
            }


            // The ll_chakan view is shown only for identity 0 and rows the user authored.
            if (Config.IDENTITY == 0 && item.getIs_author() == 1){
                llChakan.setVisibility(View.VISIBLE);
            }else {
                llChakan.setVisibility(View.GONE);
            }




        }
    }


    /**
     * Binds one TzlistJzEntity row in the same layout, with ll_chakan always hidden, status always
     * orange and the badge driven only by is_read, which onActivityResult sets to 1 after a row is
     * opened.
     */
    class Jxt_Tz_jzAdapter extends BaseQuickAdapter<TzlistJzEntity.DataBeanX.DataBean, BaseViewHolder> {

        public Jxt_Tz_jzAdapter(int layoutResId, @Nullable List<TzlistJzEntity.DataBeanX.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TzlistJzEntity.DataBeanX.DataBean item) {
            TextView leixingText = (TextView) helper.getView(R.id.leixing_text);//类型
             ImageView leixinCone = (ImageView) helper.getView(R.id.leixin_cone);//类型
            TextView titleText = (TextView) helper.getView(R.id.title);//标题
            TextView contentTv = (TextView) helper.getView(R.id.content_tv);//内容
            TextView classTv = (TextView) helper.getView(R.id.class_tv);//发送班级
            TextView teacherTv = (TextView) helper.getView(R.id.teacher_tv);//发送老师
            TextView dateTv = (TextView) helper.getView(R.id.date_tv);//日期
            TextView stateTv = (TextView) helper.getView(R.id.state_tv);//状态
            TextView yellowTv = (TextView) helper.getView(R.id.yellow_tv);//已读
            TextView grayTv = (TextView) helper.getView(R.id.gray_tv);//全部
            TextView massageNum = (TextView) helper.getView(R.id.massage_num); //标记
            LinearLayout llChakan = (LinearLayout) helper.getView(R.id.ck_lin); //查看
          LinearLayout ll_chakan = (LinearLayout) helper.getView(R.id.ll_chakan); //查看

            if (item.getLabel().equals("通知")) {
                leixingText.setText(item.getLabel());
                leixinCone.setImageResource(R.mipmap.icon_worktz2);
                leixingText.setBackgroundResource(R.mipmap.icon_worktz1);

            } else if (item.getLabel().equals("喜报")) {
                leixingText.setText(item.getLabel());
                leixinCone.setImageResource(R.mipmap.icon_news2);
                leixingText.setBackgroundResource(R.mipmap.icon_news1);

            } else if (item.getLabel().equals("警示")) {
                leixingText.setText(item.getLabel());
                leixinCone.setImageResource(R.mipmap.icon_caution2);
                leixingText.setBackgroundResource(R.mipmap.icon_caution1);

            }



            titleText.setText(item.getTitle());
            contentTv.setText(item.getContent());
            classTv.setText(item.getClass_name());
            teacherTv.setText(item.getTeacher_name());
            dateTv.setText(item.getDate());
            yellowTv.setText("" + item.getView_num());
            grayTv.setText("/" + item.getTotal_num());
            ll_chakan.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.ck_lin);


            stateTv.setText(item.getStatus_text());
            stateTv.setTextColor(Color.parseColor("#ffab13"));



            if (item.getIs_read() == 1) {
                massageNum.setVisibility(View.GONE);
            }else {
                massageNum.setVisibility(View.VISIBLE);
                massageNum.setText("1");
            }


        }
    }


}
