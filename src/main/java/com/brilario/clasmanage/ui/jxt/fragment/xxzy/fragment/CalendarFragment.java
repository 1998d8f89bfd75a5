/*
 * Builds and shows one month of the calendar, offset from the current month by maxMonth, as a
 * seven-column grid. initView starts a background thread that fills allDateList with a header row,
 * blank cells for the weekday offset and one cell per day. That thread also marks today as
 * selected and records its position. A main-thread Handler message then builds the grid and the
 * CalendarSelectAdapter from that list. page and maxMonth survive recreation through the saved
 * instance state.
 */
package com.brilario.clasmanage.ui.jxt.fragment.xxzy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.ui.jxt.activity.SwitchIdentityActivity;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.ClassDateActivity;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter.CalendarSelectAdapter;
import com.brilario.clasmanage.ui.my.bean.DateBean;
import com.brilario.clasmanage.view.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class CalendarFragment extends BaseFragment2 {
    RecyclerView recyclerView;
    private CalendarSelectAdapter calendarAdapter;
    private int page = 0;
    private int maxMonth = 0;
    
    public CalendarFragment(){
    }

    /**
     * page identifies this fragment to the adapter and the hosting activity; maxMonth is the
     * number of months added to the current date.
     */
    @SuppressLint("ValidFragment")
    public CalendarFragment(int maxMonth,int page){
    	this.page = page;
    	this.maxMonth = maxMonth;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment recreated by the system goes through the empty constructor, so the values are
		// restored here from onSaveInstanceState.
		if (savedInstanceState != null) {
			page = savedInstanceState.getInt("page");
			maxMonth = savedInstanceState.getInt("maxMonth");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("page", page);
		outState.putInt("maxMonth", maxMonth);
	}
    
	@Override
	protected int getContentView() {
		return R.layout.frag_canlendar;
	}

	@Override
	protected void initView(View view) {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// Dates are generated off the main thread, and the list reaches the views only through the
		// handler message sent at the end of initData.
		new Thread(){
			public void run() {
				initData();
			};
		}.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initListener() {

	}

	// 日期数据在子线程生成后，回到主线程初始化列表
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Any message triggers initView2; the message content is ignored.
		public void handleMessage(android.os.Message msg) {
			initView2();
			super.handleMessage(msg);
		};
	};
	private void initView2() {
		GridLayoutManager mManager = new GridLayoutManager(getActivity(), 7);

		mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Month headers span all seven columns, so the day cells after them start on a new
				// row.
				return 0 == allDateList.get(position).getType() ? 7 : 1;
			}
		});

		recyclerView.setLayoutManager(mManager);

		// defaultPosition is today's position if today falls in this month, or -1 otherwise, so
		// getSingleDate reports today before any click.
		calendarAdapter = new CalendarSelectAdapter(getActivity(), allDateList,page,defaultPosition);
		DebugLog.e("4kkk==="+defaultPosition);
		recyclerView.setAdapter(calendarAdapter);

		recyclerView.scrollToPosition(allDateList.size() - 1);

		calendarAdapter.setOnItemSelect(new CalendarSelectAdapter.OnItemSelect() {
			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onItemRangeSelect(String startDate, String endDate) {
				System.out.println(startDate + "~" + endDate);
			}
		});
		calendarAdapter.notifyDataSetChanged();
	}

	private List<DateBean> dateList = new ArrayList<>();
	public ArrayList<DateBean> allDateList = new ArrayList<>();
	private void initData() {
		Calendar calendar = Calendar.getInstance();
		// Shifts to the target month. monthNumber adds 1 because Calendar months count from 0.
		calendar.add(Calendar.MONTH, maxMonth);
		int yearNumber = calendar.get(Calendar.YEAR);
		int monthNumber = calendar.get(Calendar.MONTH) + 1;
		int maxDays = calendar.getActualMaximum(Calendar.DATE);
		String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
		DateBean monthDate = new DateBean();
		// The header keeps only the yyyy-MM part of the date.
		monthDate.setDate(dateString.substring(0,7));
		monthDate.setCanSelect(true);
		monthDate.setType(0);
		dateList.clear();
		dateList.add(monthDate);
		// Moves to the first of the month so DAY_OF_WEEK gives the offset. Sunday is 1, so a month
		// starting on a Wednesday (4) gets 3 blank cells.
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		int week = calendar.get(Calendar.DAY_OF_WEEK);
		for (int i = 0; i < week - 1; i++) {
			DateBean dayDate1 = new DateBean();
			dayDate1.setCanSelect(true);
			dayDate1.setType(1);
			dayDate1.setDate("-");
			dateList.add(dayDate1);
		}
		// One cell per day. maxDays was read for the target month before moving to its first day.
		for (int i = 0; i < maxDays; i++) {
			DateBean dayDate = new DateBean();
			dayDate.setType(1);
			dayDate.setCenterString(String.valueOf(i + 1));
			dayDate.setSelect(false);
			dayDate.setSelectRange(false);
			dayDate.setDate(yearNumber + "-" + addZero(monthNumber) + "-" + addZero(i + 1));
			Log.e("dateString====", dateString + "=" + TimeUtils.getTimeSpanByNow(dayDate.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), 24 * 60 * 60 * 1000));
			dayDate.setCenterString(String.valueOf(i + 1));
			// Both branches set canSelect to true, so every day of the month is selectable.
			if (TimeUtils.getTimeSpanByNow(dayDate.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), 24 * 60 * 60 * 1000) <= 0) {
				dayDate.setCanSelect(true);
			} else if (TimeUtils.getTimeSpanByNow(dayDate.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), 24 * 60 * 60 * 1000) > 0) {
				dayDate.setCanSelect(true);
			}

			// A zero-day span from now means today: the hosting activity is told this page holds
			// today, and the cell starts selected.
			if (TimeUtils.getTimeSpanByNow(dayDate.getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), 24 * 60 * 60 * 1000) == 0){
				if (getActivity() instanceof ClassDateActivity) {
					((ClassDateActivity)getActivity()).setPage(page);
				} else if (getActivity() instanceof SwitchIdentityActivity) {
					((SwitchIdentityActivity)getActivity()).setPage(page);
				}
				DebugLog.e("kkk==="+defaultPosition);
				dayDate.setSelect(true);
			}

			dateList.add(dayDate);
		}
		allDateList.addAll(dateList);
		// The last selected index becomes defaultPosition. For example, with the header at 0,
		// three blank cells and today on the 5th, the position is 1 + 3 + 4 = 8.
		for (int i =0; i<allDateList.size(); i++){
			if (allDateList.get(i).isSelect()){
				defaultPosition = i;
			}
		}
		// The message is sent only after the list and defaultPosition are filled, so the main
		// thread gets complete data.
		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);
	}

	int defaultPosition = -1;

	/**
	 * calendarAdapter is created only in initView2, so this method and clearSelect rely on that
	 * having run.
	 */
	public String getSingleDate(){
		return calendarAdapter.getSingleDate();
	}

	/**
	 * Clears only the select flags, leaving bottom markers and the adapter's chosen position as
	 * they are, then redraws.
	 */
	public void clearSelect() {
		for (int i = 0; i < allDateList.size(); i++){
			allDateList.get(i).setSelect(false);
		}
		calendarAdapter.notifyDataSetChanged();
	}

	/**
	 * 如果年或者月，或者日小于10，在前面拼接一个0
	 */
	private String addZero(int num) {
		// Pads single digits: 5 becomes "05", while 12 stays "12".
		if (num < 10) {
			return "0" + num;
		}
		return "" + num;
	}
}
