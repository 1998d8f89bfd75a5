/*
 * Shows a student's attendance for one month as a 7-column calendar grid plus per-status counters
 * and a ring. initData sets the ring colours and calls initCalander, which builds the day cells
 * for the month at monthOffset, stores that month as dateParam and posts a message. The
 * main-looper handler then creates or refreshes the grid and requests the month's records, and the
 * response writes statuses into the cells and fills the counters through setStatistics. The arrow
 * buttons shift monthOffset and repeat the same chain, and onDestroy disposes the last request.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.KaoqinBean;
import com.brilario.clasmanage.entity.AttendanceEntity;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter.CalendarSelectAdapter;
import com.brilario.clasmanage.ui.main.adapter.KaoQinCalendarAdapter;
import com.brilario.clasmanage.ui.my.bean.DateBean;
import com.brilario.clasmanage.view.pickerwheelview.view.TimePickerView;
import com.brilario.clasmanage.widget.CircularProgressBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class KqActivity extends BaseActivity2 {
    /**
     * All views are looked up in initView, which must run before initData touches circularBar or
     * the calendar.
     */
    ImageView include_back;
    RecyclerView recyclerView;


    ImageView iv_left;
    ImageView iv_right;
    TextView tv_start;
    TextView tv_shijia;
    TextView tv_bingjia;
    TextView tv_chidao;
    TextView tv_zaotui;
    TextView tv_kuangke;
    TextView tv_zhengchang;
    TextView tv_yichang;
    CircularProgressBar circularBar;
    private KaoQinCalendarAdapter calendarAdapter;

    private TimePickerView mTimePicker;
    /**
     * The displayed month as "yyyy-MM". initCalander sets it before each request, and getList
     * sends it.
     */
    private String dateParam="";
    /**
     * Only the most recent subscription is kept; each new request overwrites it.
     */
    private Disposable disposable;

    private List<KaoqinBean.DataBean.ListBean> mList=new ArrayList<>();

    /**
     * Never positive, because the right arrow is refused at 0. For example, tapping left gives -1,
     * and then tapping right brings it back to 0.
     */
    private int monthOffset = 0;//相对当前月份的偏移量

    /**
     * allDateList is cleared and refilled on each rebuild instead of being reassigned, and the
     * grid's span lookup reads it by position.
     */
    private List<DateBean> dateList = new ArrayList<>();
    public ArrayList<DateBean> allDateList = new ArrayList<>();

    /**
     * Runs initView2 before getList so that calendarAdapter exists by the time the response
     * handler calls notifyDataSetChanged on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            initView2();
            getList();

            super.handleMessage(msg);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_kaoqin;
    }

    @Override
    protected void initView() {

        include_back=findViewById(R.id.include_back);
        recyclerView=findViewById(R.id.recycler_view);


        iv_left=findViewById(R.id.iv_left);
        iv_right=findViewById(R.id.iv_right);
        tv_start=findViewById(R.id.tv_start);
        tv_shijia=findViewById(R.id.tv_shijia);
        tv_bingjia=findViewById(R.id.tv_bingjia);
        tv_chidao=findViewById(R.id.tv_chidao);
        tv_zaotui=findViewById(R.id.tv_zaotui);
        tv_kuangke=findViewById(R.id.tv_kuangke);
        tv_zhengchang=findViewById(R.id.tv_zhengchang);
        tv_yichang=findViewById(R.id.tv_yichang);
        circularBar=findViewById(R.id.circular_bar);



        // The activity itself is the click listener, and onClick dispatches by view id.
        include_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_back:
                finish();
                break;
            case R.id.iv_right:
                // At the current month the right arrow only shows a toast and leaves the calendar
                // unchanged.
                if (monthOffset == 0) {
                    Toast.makeText(this, "不能选择未来的日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                monthOffset += 1;
                initCalander();
                break;
            case R.id.iv_left:
                monthOffset -= 1;
                initCalander();
                break;
        }
    }

    @Override
    protected void initData() {
        // Ring colours are set once, before the first month is loaded.
        circularBar.setBackgroundColor(Color.parseColor("#FFC300"));
        circularBar.setPrimaryColor(Color.parseColor("#FF5455"));
        initCalander();

    }




    /**
     * Rebuilds both lists for the month at monthOffset and posts a message instead of refreshing
     * directly. Every call, including each arrow tap, leads to one request.
     */
    private void initCalander() {
        dateList.clear();
        allDateList.clear();
        //获取当前的日期
        Calendar calendar = Calendar.getInstance();
        // A negative offset moves back across year boundaries through Calendar's rollover. For
        // example, offset -1 in January gives December of the previous year.
        calendar.add(Calendar.MONTH,monthOffset);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;//获取到月份是从0开始计数的
        // The number of days in the shown month, such as 30 for a 30-day month, which is how many
        // day cells follow the blanks.
        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //获取当前年月的字符串
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);//时间格式

        // The format is taken before the day is reset to 1, but only year and month are formatted,
        // so the result is the same.
        dateParam=simpleDateFormat.format(calendar.getTime());

        calendar.set(Calendar.DAY_OF_MONTH, 1);//把日期设置为当月第一天
        //获取1号是星期几(注意：星期日是第一天，星期一是第二天......)
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        //填充1号前占的日子
        //1号前面添加（星期数-1）个空的日历控件
        for (int j = 0; j < firstDayOfWeek - 1; j++) {
            //添加一个日期的bean类
            DateBean dateBean = new DateBean();
            // Leading blanks carry "-" as their date and no day number. For example, if the 1st is
            // a Wednesday, DAY_OF_WEEK is 4 and three blanks are added.
            dateBean.setCanSelect(true);
            dateBean.setType(1);
            dateBean.setDate("-");
            dateList.add(dateBean);
        }

        //填充完1号前面的日期后  将当月的日期塞到日期list中
        for (int j = 0; j < day; j++) {
            DateBean dateBean = new DateBean();
            dateBean.setType(1);
            dateBean.setCenterString((j + 1) + "");
            dateBean.setSelect(false);
            dateBean.setSelectRange(false);
            // Month and day are zero-padded, so day 5 of month 3 gives "-03-05" after the year.
            dateBean.setDate(year + "-" + (addZero(month)) + "-" + (addZero(j + 1)));
            dateBean.setCenterString((j + 1) + "");

            if (TimeUtils.getTimeSpanByNow(dateBean.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), TimeConstants.DAY) <= 0) {
                dateBean.setCanSelect(true);
            } else if (TimeUtils.getTimeSpanByNow(dateBean.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), TimeConstants.DAY) > 0) {
                dateBean.setCanSelect(true);
            }

            // A cell whose span from now, in whole days, is 0 is marked selected.
            if (TimeUtils.getTimeSpanByNow(dateBean.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), TimeConstants.DAY) == 0) {
                dateBean.setSelect(true);
            }

            dateList.add(dateBean);

        }
        // The finished rows are copied into allDateList, the list the grid and the span lookup
        // use.
        allDateList.addAll(dateList);
        // The handler later runs initView2 and getList on the main looper.
        Message msg = handler.obtainMessage();
        handler.sendMessage(msg);
    }

    private void initView2() {

        //==================== ↓↓↓↓↓↓↓日历的使用↓↓↓↓↓↓↓ ====================
        if (calendarAdapter == null) {
            //7列
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
            // Cells of type 0 would take a whole row of 7 columns. Every cell built in
            // initCalander is type 1, so each one takes a single column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //如果是类别 那么整个一行 占据7个RecyclerView.ViewHolder
                    return allDateList.get(position).getType() == 0 ? 7 : 1;
                }
            });

            recyclerView.setLayoutManager(gridLayoutManager);
            calendarAdapter = new KaoQinCalendarAdapter(this, allDateList, 1);
            recyclerView.setAdapter(calendarAdapter);
            // Scrolls to the last cell so the end of the month is in view when the grid is first
            // created.
            recyclerView.scrollToPosition(allDateList.size() - 1);


            //设置点击的日历时间的回调
            calendarAdapter.setOnItemSelect(new CalendarSelectAdapter.OnItemSelect() {
                @Override
                public void onItemClick(int position) {

                }

                @Override
                public void onItemRangeSelect(String startDate, String endDate) {
                    System.out.println(startDate + "~" + endDate);
                }
            });
        }
        // Runs on every month change, because the adapter is created only once and the list
        // contents have changed.
        calendarAdapter.notifyDataSetChanged();
        //==================== ↑↑↑↑↑↑↑日历的使用结束↑↑↑↑↑↑↑ ====================


    }

    private void getList(){
        // The dialog is closed in onNext or onError. onComplete leaves it alone.
        WaitDialog.show(this, "请稍候...");
        // Sends Config.Token, Config.id and dateParam. The work runs on the io scheduler, and the
        // callbacks come back on the main thread so they can touch views.
        Api().getStudentData(Config.Token,Config.id,dateParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AttendanceEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(AttendanceEntity entity) {
                        WaitDialog.dismiss();
                        // Only code 1 updates the screen. An empty list resets the counters, the
                        // ring progress and tv_start, then returns early.
                        if (entity.getCode()==1){
                            if (entity.getData().getList()==null ||  entity.getData().getList().size()==0){
                                tv_start.setText(entity.getData().getDate());
                                setStatistics(new ArrayList<>(), 0);
                                return;
                            }else {
                                tv_start.setText(entity.getData().getDate());
                                // Matches each cell's day number text to a record's day. A record
                                // with day 5 sets the status of the cell showing "5", and the work
                                // grows as cells times records.
                                for (DateBean dateBean:allDateList){
                                    for (AttendanceEntity.DataBean.ListBean listBean:entity.getData().getList()){
                                        if (dateBean.getCenterString().equals(String.valueOf(listBean.getDay()))){
                                            dateBean.setStatus(listBean.getStatus());
                                        }
                                    }
                                }
                                // Redraws the grid so the newly written statuses appear.
                                calendarAdapter.notifyDataSetChanged();

                                /**
                                 * ================================统计处用标记====================================
                                 */


                                setStatistics(entity.getData().getList(),entity.getData().getAbnormal());






                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the previous month's counters and ring stay on screen, while
                        // the grid already shows the new month.
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Tallies records by status string into five counters, shows the normal count as data.size()
     * minus abnormal, and sets the ring to abnormal out of data.size(). For example, 20 records
     * with abnormal 3 show 17 normal and a ring of 3/20. An empty list with abnormal 0 shows all
     * zeros and a ring maximum of 0.
     */
    private void setStatistics(List<AttendanceEntity.DataBean.ListBean> data,int abnormal){
        int shijia=0;
        int bingjia=0;
        int chidao=0;
        int zaotui=0;
        int kuangke=0;


        for (AttendanceEntity.DataBean.ListBean bean:data){
            // Any status longer than one character adds one to both chidao and zaotui, whatever
            // its characters are. Single-character statuses other than "2" to "6" are counted in
            // no counter.
            if(bean.getStatus().length()>1){
                //多个状态同时计入迟到和早退
                chidao++;
                zaotui++;
            }else if (bean.getStatus().equals("2")){
                chidao++;
            }else if (bean.getStatus().equals("3")){
                zaotui++;
            }else if (bean.getStatus().equals("4")){
                kuangke++;
            }else if (bean.getStatus().equals("5")){
                bingjia++;
            }else if (bean.getStatus().equals("6")){
                shijia++;
            }
        }

        tv_shijia.setText(String.valueOf(shijia));
        tv_bingjia.setText(String.valueOf(bingjia));
        tv_chidao.setText(String.valueOf(chidao));
        tv_zaotui.setText(String.valueOf(zaotui));
        tv_kuangke.setText(String.valueOf(kuangke));
        // The normal count comes from abnormal, not from the counters, so it can differ from the
        // sum of the counters.
        tv_zhengchang.setText("正常："+String.valueOf(data.size()-abnormal)+"天");
        tv_yichang.setText("异常："+String.valueOf(abnormal)+"天");

        circularBar.setMax(data.size());
        circularBar.setProgress(abnormal);


    }


    /**
     * Pads 1 to 9 to two digits, so 7 gives "07" and 12 gives "12", which keeps the built dates in
     * the "yyyy-MM-dd" form the span checks parse.
     */
    private String addZero(int number) {
        if (number < 10) {
            return "0" + number;
        } else {
            return number + "";
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the last pending response from touching the views or dialog after the
        // activity is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void setEvent() {

    }
}
