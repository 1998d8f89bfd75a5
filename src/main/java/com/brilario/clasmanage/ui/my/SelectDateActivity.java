/*
 * Builds a scrollable month-by-month calendar covering the current month and the 60 before it,
 * lets the user pick one day or a range, and returns the chosen dates to the caller. onCreate
 * reads the incoming start_date and end_date extras, shows a wait dialog and runs initData on a
 * background thread. initData fills allDateList and the start and end positions, then sends a
 * message whose handler runs initView on the main thread. initView sets up the grid and adapter
 * and restores the incoming selection, and onClick turns the adapter's range back into date
 * strings for the result.
 */
package com.brilario.clasmanage.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.my.adapter.CalendarRangeAdapter;
import com.brilario.clasmanage.ui.my.bean.DateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectDateActivity extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    private CalendarRangeAdapter calendarRangeAdapter;
    private ImageView include_back;
    private TextView tv_start, tv_end,tv_commit;
    private String start_date = "", end_date = "";
    /**
     * Index in allDateList of the cell matching the incoming start date, or -1 if none. initData
     * sets it on the worker thread, and initView and onClick read it only after the handler
     * message.
     */
    private int startPosition = -1;
    /**
     * Same for the incoming end date; it stays -1 when only a start date matched.
     */
    private int endPosition = -1;

    /**
     * Oldest month offset from the current month; initData loops from this value to 0 inclusive,
     * so -60 yields 61 months.
     */
    private int maxMonth = -60;
    /**
     * Scratch list reused for one month at a time before being appended to allDateList.
     */
    private List<DateBean> dateList = new ArrayList<>();
    /**
     * Flat, chronological list of every grid cell: each month header is followed by its leading
     * blanks and its days, so a lower index is always an earlier date.
     */
    public ArrayList<DateBean> allDateList = new ArrayList<>();

    /**
     * Bound to the main looper so initView, which touches views, runs on the UI thread once
     * initData sends any message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            initView();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);    //设置沉浸式
        StatusBarUtil.setLightMode(this);  //设置状态栏字体和背景色
        Intent intent = getIntent();
        start_date = intent.getStringExtra("start_date");
        end_date = intent.getStringExtra("end_date");
        Log.e("intent=list=startdate==", start_date);
        Log.e("intent=list=enddate==", end_date);
        recyclerView = findViewById(R.id.recycler_view);
        include_back = findViewById(R.id.include_back);
        include_back.setOnClickListener(this);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        tv_end = findViewById(R.id.tv_end);
        tv_start =findViewById(R.id.tv_start);
        tv_start.setText(start_date);
        tv_end.setText(end_date);
        WaitDialog.show(this, "请稍候...");
        // Building 61 months of cells, with several date parses per day, runs off the main thread;
        // the wait dialog stays up until initView dismisses it.
        new Thread() {
            @Override
            public void run() {
                initData();
            }
        }.start();


    }

    private void initView() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        // Header cells (type 0) take all 7 columns, so each month starts on its own row; blank and
        // day cells take one column each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (allDateList.get(position).getType() == 0) {
                    return 7;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        calendarRangeAdapter = new CalendarRangeAdapter(this, allDateList);
        recyclerView.setAdapter(calendarRangeAdapter);
        // Jumps to the last cell, which belongs to the current month.
        recyclerView.scrollToPosition(allDateList.size() - 1);

        calendarRangeAdapter.setOnItemSelect(new CalendarRangeAdapter.OnItemSelect() {


            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemRangeSelect(String startDate, String endDate) {
                System.out.println(startDate + "~" + endDate);
            }
        });
        Log.e("1onItemClick==", startPosition +"");
        Log.e("2onItemClick==", endPosition +"");
        // Index 0 is always the first header, so any matched day has a positive index and > 0
        // means the date was found.
        if (startPosition > 0 && endPosition > 0) {
            calendarRangeAdapter.setRange(startPosition, endPosition);
        }
        // Only a start date matched, so a single day is highlighted.
        if(startPosition>0 && endPosition<0){
            calendarRangeAdapter.setSingleElection(startPosition);
        }
        tv_commit.setVisibility(View.VISIBLE);
    WaitDialog.dismiss();
    }

    private void initData() {

        // j is the month offset from now: -60 is five years back and 0 is the current month.
        for (int j = maxMonth; j <= 0; j++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, j);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            //某月有几天
            int days = calendar.getActualMaximum(Calendar.DATE);
            String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
            DateBean dateBean = new DateBean();
            // The header keeps only the yyyy-MM part of the formatted date.
            dateBean.setDate(dateString.substring(0, 7));
            dateBean.setCanSelect(true);
            dateBean.setType(0);

            dateList.clear();
            dateList.add(dateBean);

            // 每月1号是星期几，前面补空位
            int weekday;
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weeks start on Sunday; a
            // month whose 1st is a Wednesday (4) gets 3 blank cells.
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < weekday - 1; i++) {
                DateBean dateBean1 = new DateBean();
                dateBean1.setCanSelect(true);
                dateBean1.setType(1);
                dateBean1.setDate("-");
                dateList.add(dateBean1);
            }
            for (int i = 0; i < days; i++) {
                DateBean dateBean1 = new DateBean();
                dateBean1.setType(1);
                dateBean1.setCenterString((i + 1) + "");
                dateBean1.setSelect(true);
                dateBean1.setSelectRange(true);
                // Builds the key in the same yyyy-MM-dd form as the date extras, so the scan below
                // can match with equals; for month 3, day 7 the key ends in -03-07.
                dateBean1.setDate(year + "-" + addZero(month) + "-" + addZero(i + 1));
                Log.e("dateString====", dateString + "=" + TimeUtils.getTimeSpanByNow(dateBean1.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), TimeConstants.DAY));
                dateBean1.setCenterString((i + 1) + "");
                // The span is the day's distance from now in days, so past days and today are
                // selectable and any later day is not.
                if (TimeUtils.getTimeSpanByNow(dateBean1.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), TimeConstants.DAY) <= 0) {
                    dateBean1.setCanSelect(true);
                } else if (TimeUtils.getTimeSpanByNow(dateBean1.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), TimeConstants.DAY) > 0) {
                    dateBean1.setCanSelect(false);
                }

                dateList.add(dateBean1);
            }
            allDateList.addAll(dateList);
        }


        Log.e("list11==", start_date);
        // Headers hold yyyy-MM and blanks hold "-", so only day cells can match a yyyy-MM-dd date.
        // Because of the else-if, a cell equal to both dates sets only startPosition.
        for (int i = 0; i < allDateList.size(); i++) {
            Log.e("list12==", allDateList.get(i).getDate());
            if (allDateList.get(i).getDate().equals(start_date)) {
                Log.e("list22==", allDateList.get(i).getDate());
                allDateList.get(i).setSelect(true);
                startPosition = i;
                Log.e("list-startPosition==", startPosition+"");
            }
            else  if (allDateList.get(i).getDate().equals(end_date)) {
                allDateList.get(i).setSelect(true);
                endPosition =i;
                Log.e("1list-endPosition==", endPosition+"="+end_date+"="+allDateList.get(i).getDate());
            }
        }
        Log.e("list-endPosition==", endPosition+"");
        // Marks cells from startPosition up to but not including endPosition; if the start lies
        // after the end, the loop marks nothing.
        if(startPosition >0 && endPosition >0) {
            for (int i=startPosition;i<endPosition;i++){
                Log.e("list33==", allDateList.get(i).getDate());
                allDateList.get(i).setSelectRange(true);
            }
        }
        //通知主线程数据加载完毕
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }

    /**
     * Pads a month or day to two digits: 5 gives "05" and 12 stays "12".
     */
    private String addZero(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return i + "";
    }

    @SuppressLint("InvalidRUsage")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_back) {
            finish();
        } else if (id == R.id.tv_commit) {
            //提交日期范围
            Intent intent =new Intent();
            // range holds two adapter positions, with a negative second value when no end is set.
            int[] range = calendarRangeAdapter.getSelectRange();

            // Only one day was picked, so start_date changes and end_date keeps its current value.
            if(range[0]>0 && range[1]<0) {
                start_date =allDateList.get(range[0]).getDate();
            }
            if(range[0]>0 && range[1]>0) {
                // allDateList is chronological, so the lower index is the earlier date; the pair
                // is swapped when the later day was tapped first.
                if(range[1]>range[0]){
                    start_date =allDateList.get(range[0]).getDate();
                    end_date =allDateList.get(range[1]).getDate();
                }
                else {
                    start_date =allDateList.get(range[1]).getDate();
                    end_date =allDateList.get(range[0]).getDate();
                }
            }
            intent.putExtra("start_date",start_date);
            intent.putExtra("end_date",end_date);
            // These are the positions found in initData from the incoming dates, not the adapter's
            // current range.
            intent.putExtra("startPosition",startPosition);
            intent.putExtra("endPosition",endPosition);
            setResult(RESULT_OK,intent);
            finish();
        }

    }

    /**
     * Empties both stored dates, so onClick returns empty strings unless a new selection sets
     * them.
     */
    public void clearSelect() {
        this.start_date = "";
        this.end_date = "";
    }

    /**
     * Clears only the end date and keeps the start.
     */
    public void clearSelect2() {

        this.end_date = "";
    }

    /**
     * A single chosen day shows as both the start and the end label.
     */
    public void setTv_start(String tv_start) {
        this.tv_start.setText(tv_start);
        this.tv_end.setText(tv_start);
    }

    /**
     * Orders the labels by adapter position. With range {95, 120} the new date becomes the end.
     * With {120, 95} the second pick comes earlier in the list, so the new date moves to the start
     * label and the old start text becomes the end.
     */
    public void setTv_end(String tv_end) {
        String previousStart = this.tv_start.getText().toString();
        calendarRangeAdapter.getSelectRange();
        int[] range = calendarRangeAdapter.getSelectRange();
        if(range[1]>range[0]) {
            this.tv_end.setText(tv_end);
        }else{
            tv_start.setText(tv_end);
            this.tv_end.setText(previousStart);
        }
    }
}
