/*
 * Lists entries fetched with getParentsProfile for a date range in a sticky-header list, starting
 * with today. initData attaches the adapter to mList2 and loads today's range. Tapping the date
 * bar opens SelectDateActivity, and its result replaces the range and triggers a reload. getList
 * fetches groups of entries, flattens them into mList2 with each entry's group index and date, and
 * toggles the empty view. The latest subscription is kept in mDisposable so onDestroy can cancel a
 * request still in flight.
 */
package com.brilario.clasmanage.ui.my;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.WddpListEntity;
import com.brilario.clasmanage.ui.my.adapter.MemberManagementAdapter;
import com.brilario.clasmanage.view.stickylistheaders.StickyListHeadersListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCommentsActivity extends BaseActivity2 {
    ImageView include_back;
    StickyListHeadersListView stickyListView;
    TextView tv_time;
    LinearLayout ll_date;
    LinearLayout ll_nodata;
    /**
     * Dates in year-MM-DD form sent with the request. initTime sets both to today, and a picker
     * result may replace them. The label treats an empty end date as a single-day pick.
     */
    private String start_date="";
    private String end_date="";
    private MemberManagementAdapter mMemberManagementAdapter;
    /**
     * Picker positions handed back to SelectDateActivity on its next launch. They stay -1 until a
     * result arrives, and -1 is also the fallback when the result lacks them.
     */
    private int startPosition=-1;
    private int endPosition=-1;
    /**
     * mList holds the server's groups as received. mList2 is the flat list the adapter shows,
     * rebuilt from mList on each successful load.
     */
    private List<WddpListEntity.DataBeanX> mList = new ArrayList<>();
    private List<WddpListEntity.DataBeanX.DataBean> mList2 = new ArrayList<>();
    private Disposable mDisposable;


    @Override
    protected void initData() {
        stickyListView = findViewById(R.id.country_lvcountry);
        stickyListView.setTag(0);
        mMemberManagementAdapter = new MemberManagementAdapter(MyCommentsActivity.this, mList2);
        stickyListView.setAdapter(mMemberManagementAdapter);
        // initTime must run first because getList reads start_date and end_date. It also writes
        // tv_time, so initView must already have bound that view.
        initTime();
        getList();
    }

    @Override
    protected void initView() {
        ll_date= (LinearLayout) findViewById(R.id.ll_date);
        tv_time= (TextView) findViewById(R.id.tv_time);
        include_back= (ImageView) findViewById(R.id.include_back);
        stickyListView= (StickyListHeadersListView) findViewById(R.id.country_lvcountry);
        ll_nodata= (LinearLayout) findViewById(R.id.ll_nodata);
        ll_date.setOnClickListener(this);
        include_back.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_comments;
    }

    @Override
    protected void setEvent() {
    }
    private void initTime(){
        // 创建一个Calendar对象
        Calendar calendar = Calendar.getInstance();

        // 获取年、月、日
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，所以要加1
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 获取星期几
        String dayOfWeek = "";
        String tempmonth="";
        String tempday="";
        // Zero-pads the month and day: month 3 and day 5 become 03 and 05, so both dates read
        // year-03-05. The label below uses the unpadded numbers.
        if(month<10) tempmonth="0"+month;
        else tempmonth= String.valueOf(month);
        if(day<10) tempday="0"+day;
        else tempday= String.valueOf(day);
        start_date=year+"-"+tempmonth+"-"+tempday;
        end_date=year+"-"+tempmonth+"-"+tempday;
        // Each of the seven Calendar weekday constants has a case, so dayOfWeek always gets a
        // Chinese weekday name.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayOfWeek = "星期一";
                break;
            case Calendar.TUESDAY:
                dayOfWeek = "星期二";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = "星期三";
                break;
            case Calendar.THURSDAY:
                dayOfWeek = "星期四";
                break;
            case Calendar.FRIDAY:
                dayOfWeek = "星期五";
                break;
            case Calendar.SATURDAY:
                dayOfWeek = "星期六";
                break;
            case Calendar.SUNDAY:
                dayOfWeek = "星期日";
                break;
        }

        // 输出日期
        tv_time.setText(month+"月"+day+"日"+dayOfWeek);
    }

    private void getList(){
        // The wait dialog is closed again in onNext, onError, or in onDestroy when the request is
        // cancelled.
        WaitDialog.show(MyCommentsActivity.this, "请稍候...");
        Api().getParentsProfile(Config.Token,start_date,end_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WddpListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(WddpListEntity data) {
                        WaitDialog.dismiss();
                        // Only code 1 updates the list. Any other code just closes the dialog and
                        // keeps the previous rows and empty-view state.
                        if(data.getCode() == 1){
                            mList.clear();
                            mList.addAll(data.getData());

                            mList2.clear();
                            // Flattens the groups. For example, groups of 2, 0 and 1 entries give
                            // three rows with group IDs 0, 0 and 2, because empty groups are
                            // skipped but still count in the index.
                            for(int i=0;i<mList.size();i++)
                            {
                                if(mList.get(i).getList().size()>0)
                                {
                                    for(WddpListEntity.DataBeanX.DataBean s:mList.get(i).getList()){
                                        s.setGroupID(i);
                                        s.setSortLetters(mList.get(i).getDate());
                                    }
                                    mList2.addAll(mList.get(i).getList());
                                }

                            }
                            mMemberManagementAdapter.notifyDataSetChanged();
                            if(mList2.size()>0){
                                ll_nodata.setVisibility(View.GONE);
                            }else {
                                ll_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        // On failure the list is emptied and the empty view is shown, so rows from
                        // an earlier range do not stay on screen.
                        mList.clear();
                        mList2.clear();
                        mMemberManagementAdapter.notifyDataSetChanged();
                        ll_nodata.setVisibility(View.VISIBLE);
                        Toast.makeText(MyCommentsActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        Log.e("请求onError==",String.valueOf(e.getMessage()));
                        Log.e("请求1onError==",e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete==","1");
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code onClick uses to launch SelectDateActivity. Other results and
        // cancelled picks are ignored.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                //取到data里面对用的key
                Log.e("0list==",data.getStringExtra("start_date"));
                Log.e("0list==",data.getStringExtra("end_date"));
                start_date=data.getStringExtra("start_date");
                end_date=data.getStringExtra("end_date");
                startPosition=data.getIntExtra("startPosition",-1);
                endPosition=data.getIntExtra("endPosition",-1);
                // A range shows start至end and a start date alone shows just that date. If both are
                // empty the old label stays, but the list still reloads.
                if(end_date.length()>0){
                    tv_time.setText(start_date+"至"+end_date);
                }else {
                    if(start_date.length()>0)
                      tv_time.setText(start_date);
                }
                getList();
            }
        }
    }
    @Override
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.ll_date) {
            Intent intent = new Intent(MyCommentsActivity.this, SelectDateActivity.class);
            intent.putExtra("start_date",start_date);
            intent.putExtra("end_date",end_date);
            intent.putExtra("startPosition",startPosition);
            intent.putExtra("endPosition",endPosition);
            startActivityForResult(intent, 10);
        } else if (id == R.id.include_back) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Disposing stops onNext and onError from running, so the wait dialog they would have
        // closed is dismissed here instead.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            WaitDialog.dismiss();
        }
        super.onDestroy();
    }

}
