/*
 * Shows and edits one class's daily attendance for a chosen date. On start, the date defaults to
 * yesterday, the signed-in user's identity number is read from the stored login JSON, and the
 * day's student rows and the selectable statuses are requested; results land in mList and
 * mStatusList, which the two adapters display. Choosing another date or another class changes
 * dateParam or class_id and reloads the rows through getDate. Tapping a row, when isEdit allows
 * it, seeds the check flags in mStatusList from that row and opens a popup whose confirm button
 * posts the checked statuses and then reloads. Every request runs on the io scheduler, delivers on
 * the main thread, and is held in one CompositeDisposable that is disposed on destroy.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.KaoqinBean;
import com.brilario.clasmanage.bean.KaoqinStatus;
import com.brilario.clasmanage.bean.KaoqinStatusBean;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.utils.CalendarStringtUtil;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.pickerwheelview.builder.OptionsPickerBuilder;
import com.brilario.clasmanage.view.pickerwheelview.builder.TimePickerBuilder;
import com.brilario.clasmanage.view.pickerwheelview.listener.CustomListener;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.utils.MyDataFormatUtil;
import com.brilario.clasmanage.view.pickerwheelview.view.OptionsPickerView;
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
 * Besides showing the screen, this activity is also the options picker's listener, so the class
 * chosen in pvCustomOptions arrives in onOptionsSelect below.
 */
@TopNavigationBar(color = Color.BLACK, setBarBiack = Color.BLACK)
public class KqglActivity extends BaseActivity2 implements OnOptionsSelectListener {

    ImageView includeBack;
    LinearLayout xskqDc;
    TextView xskqBan;
    TextView tvXskqTeacher;
    TextView tvXskqTeacheres;
    LinearLayout layoutXskq;
    LinearLayout xskqMatterLi;
    TextView pjfxSjTitle;
    TextView pjfxSjScore;
    RecyclerView xskqRv;
    LinearLayout xskqReport;
    LinearLayout ll_nodata;
    /**
     * Date sent to getDailyData, formatted yyyy-MM-dd; it is set to yesterday in initData and
     * replaced by each time-picker selection.
     */
    private String dateParam = "";
    /**
     * Class whose attendance is loaded; it starts from Config.ClassId and is replaced when a class
     * is picked in onOptionsSelect.
     */
    private String class_id = Config.ClassId;
    /**
     * Identity number of the signed-in user, compared in getDate with the teachers' id numbers to
     * decide isEdit.
     */
    private String identity_no = "";
    /**
     * Gates row taps: when false, onItemChildClick returns at once and no popup opens. It starts
     * true and getDate recomputes it on each successful load.
     */
    private boolean isEdit = true;
    private TimePickerView mTimePicker;
    private OptionsPickerView pvCustomOptions;
    /**
     * Same list instance the XskqAdapter displays, so getDate refills it in place with clear and
     * addAll and then only notifies the adapter.
     */
    private List<KaoqinBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Shared selection state: StatusAdapter renders it, a row tap resets its check flags, status
     * taps toggle them, and updateAttendance reads them.
     */
    private List<KaoqinStatus> mStatusList = new ArrayList<>();
    /**
     * Cache of classes for the options picker. It is filled on the first successful bjList
     * response and reused after that, so onOptionsSelect indexes into it with the picker position.
     */
    private List<BjListEntity.DataBean> bjList = new ArrayList<>();
    XskqAdapter xskqAdapter;
    private StatusAdapter mStatusAdapter;
    /**
     * Collects every subscription made here so onDestroy can cancel them all and no callback
     * touches views after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    TextView tv_date,tv_week;

    @Override
    protected int getContentView() {
        return R.layout.activity_kqgl;
    }

    @Override
    protected void initView() {
        // Binds the views by id; the back button, the date row and the class row forward their
        // taps to onClick.
        includeBack = (ImageView)findViewById( R.id.include_back) ;
        xskqDc = (LinearLayout)findViewById( R.id.xskq_dc) ;
        xskqBan = (TextView)findViewById( R.id.xskq_ban) ;
        tvXskqTeacher = (TextView)findViewById( R.id.tv_xskq_teacher) ;
        tvXskqTeacheres = (TextView)findViewById( R.id.tv_xskq_teacheres) ;
        layoutXskq= (LinearLayout)findViewById( R.id.layout_xskq) ;
        xskqMatterLi= findViewById(R.id.xskq_matter_li);
        pjfxSjTitle= findViewById(R.id.pjfx_sj_title);
        pjfxSjScore= findViewById(R.id.pjfx_sj_score);
        xskqRv= findViewById(R.id.xskq_rv);
        xskqReport= findViewById(R.id.xskq_report);
        ll_nodata=findViewById(R.id.ll_nodata);
        tv_date=findViewById(R.id.tv_date);
        tv_week=findViewById(R.id.tv_week);
        includeBack.setOnClickListener(this);
        xskqMatterLi.setOnClickListener(this);
        layoutXskq.setOnClickListener(this);
    }

    @Override
    protected void setEvent() {

    }



    @Override
    public void onClick(View v) {
        // Dispatches the three clickable areas: back closes the screen, the class row opens the
        // class picker, and the date row opens the date picker.
        switch (v.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.layout_xskq:
                dropBj();
                break;
            case R.id.xskq_matter_li:
                // Before each showing, the picker's start-time upper limit is set to a Calendar
                // parsed from "1970-01-01". mTimePicker must already exist, so initData has to run
                // before this tap.
                Calendar endCalendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker.setStartTimeUpperLimit(endCalendar);
                mTimePicker.show(v);
                break;

        }
    }

    @Override
    protected void initData() {
        // Default date is one day before today: for example, if today formats as the 15th of a
        // month, dateParam and tv_date show the 14th, and tv_week gets that day's weekday followed
        // by "考勤数据".
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        Date endTime = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = sdf.format(endTime);
        dateParam=time;
        tv_date.setText(time);
        tv_week.setText(MyDataFormatUtil.dateToWeek(time)+"考勤数据");
        // The stored "UserJson" string is parsed with Gson into LoginEntity, and only the user's
        // identity number is kept for the edit check in getDate.
        String str = (String) SharedPreferenceUtil.get(this, "UserJson", "");
        LoginEntity loginEntity = new Gson().fromJson(str, LoginEntity.class);
        identity_no = loginEntity.getData().getUser().getIdentity_no();
        // On a date selection, dateParam and both labels are updated and the rows for the new date
        // are reloaded. The picker is set to the same yyyy-MM-dd format used for the default date,
        // and setType keeps only the year, month and day wheels.
        mTimePicker = new com.brilario.clasmanage.view.pickerwheelview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time, View v) {
                dateParam=time;
                tv_date.setText(time);
                tv_week.setText(MyDataFormatUtil.dateToWeek(time)+"考勤数据");
                getDate();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)//是否显示为对话框样式
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener()
                .setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();

        mTimePicker.isBefore(false);
        // The adapters are created before getDate and getStatusList are called, because their
        // onNext callbacks notify xskqAdapter and mStatusAdapter.
        setRv(xskqRv, 1, 0, 0);
        xskqAdapter = new XskqAdapter(R.layout.xskq_item, mList);
        xskqRv.setAdapter(xskqAdapter);

        xskqAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Rows can be opened only when getDate found that the user matches one of the
                // class's first two teachers, or found no teachers at all.
                if (!isEdit) {
                    return;
                }
                if (view.getId() == R.id.ll_item) {
                    // The popup starts from the row's current statuses: every flag is cleared,
                    // then each status string of the row that exactly equals a status name is
                    // checked. For example, a row holding "迟到" and "早退" opens with just those two
                    // entries checked.
                    List<String> temlist = mList.get(i).getChecks_status_array().getArray();
                    for (KaoqinStatus statusBean : mStatusList) {
                        statusBean.setCheck(false);
                    }
                    for (String statusStr : temlist) {
                        for (KaoqinStatus statusBean : mStatusList) {
                            if (statusStr.equals(statusBean.getStatus())) {
                                statusBean.setCheck(true);
                            }
                        }
                    }
                    // Only the row's id is passed on; the chosen statuses travel through the check
                    // flags in mStatusList, not through parameters.
                    shopPopup(mList.get(i).getId());
                }
            }
        });

        mStatusAdapter = new StatusAdapter(R.layout.item_kaoqin_status, mStatusList);
        mStatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

                boolean is_check = mStatusList.get(i).isCheck();
                // Selection rule: "正常" and any status containing "假" or "旷" are exclusive, so
                // tapping one clears every flag and then toggles it, and re-tapping a checked one
                // leaves nothing checked.
                if (mStatusList.get(i).getStatus().equals("正常") || mStatusList.get(i).getStatus().contains("假") || mStatusList.get(i).getStatus().contains("旷")) {
                    for (KaoqinStatus statusBean : mStatusList) {
                        statusBean.setCheck(false);
                    }
                    mStatusList.get(i).setCheck(!is_check);
                } else {
                    // "迟到" and "早退" may be combined: tapping either clears only the exclusive
                    // statuses and toggles itself. For example, with "迟到" checked, tapping "早退"
                    // leaves both checked, and tapping "正常" after that leaves only "正常" checked.
                    // Taps on any other status change nothing.
                    if (mStatusList.get(i).getStatus().equals("迟到") || mStatusList.get(i).getStatus().equals("早退")) {
                        for (KaoqinStatus statusBean : mStatusList) {
                            if (statusBean.getStatus().equals("正常") || statusBean.getStatus().contains("假") || statusBean.getStatus().contains("旷")) {
                                statusBean.setCheck(false);
                            }
                        }
                        mStatusList.get(i).setCheck(!is_check);
                    }
                }
                mStatusAdapter.notifyDataSetChanged();

            }
        });
        // The class picker is built here so it exists before the first dropBj call, and the first
        // day's rows and the status list are then requested in parallel.
        initCustomOptionPicker();
        getDate();
        getStatusList();
    }

    private void dropBj() {
        // The class list is fetched only while the cache is empty; a response whose code is not 1
        // leaves bjList empty, so the next tap fetches again. After one success, the cached names
        // are shown without any network call.
        if (bjList.size() == 0) {
            WaitDialog.show(KqglActivity.this, "请稍候...");
            Api().bjList(Config.Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BjListEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(BjListEntity o) {
                            WaitDialog.dismiss();
                            if(o.getCode()==1){

                                List<String> bj=new ArrayList<>();
                                // Class names go to the picker in the same order as bjList, so the
                                // index returned in onOptionsSelect maps straight back to the
                                // entry holding class_id.
                                bjList.addAll(o.getData());
                                for(BjListEntity.DataBean bean:bjList){
                                    bj.add(bean.getClass_name());
                                }
                                pvCustomOptions.setPicker(bj, 0, 0);
                                pvCustomOptions.show();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            WaitDialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            List<String> bj=new ArrayList<>();
            for(BjListEntity.DataBean bean:bjList){
                bj.add(bean.getClass_name());
            }
            pvCustomOptions.setPicker(bj, 0, 0);
            pvCustomOptions.show();
        }
    }


    /**
     * 条件选择器初始化，自定义布局
     */
    private void initCustomOptionPicker() {
        // This activity is passed as the select listener. The finish button calls returnData,
        // which delivers the current choice to onOptionsSelect, while cancel only dismisses.
        pvCustomOptions = new OptionsPickerBuilder(this, this)
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .setLineSpacingMultiplier((float) 2.6)
                .setContentTextSize(17)
                .setTextColorCenter(Color.parseColor("#ffab13"))
                .build();
    }


    private void getDate() {
        // Loads the rows for class_id on dateParam. A wait dialog covers the request and is
        // dismissed on both success and error, and nothing on screen changes unless the code is 1.
        WaitDialog.show(this, "请稍候...");
        Api().getDailyData(Config.Token,class_id,dateParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KaoqinBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(KaoqinBean value) {
                        DebugLog.e("data===" + value.toString());
                        WaitDialog.dismiss();
                        if (value.getCode() == 1) {
                            xskqBan.setText(value.getData().getClass_name());
                            // edit permission is decided anew for each loaded class
                            isEdit = true;
                            tvXskqTeacher.setText("");
                            tvXskqTeacheres.setVisibility(View.GONE);
                            // With one teacher, the user may edit only when their identity number
                            // equals that teacher's id. With two or more, a match with either of
                            // the first two is enough, and the second name is shown in
                            // tvXskqTeacheres. With none, isEdit stays true and both teacher
                            // labels are left empty or hidden.
                            if (value.getData().getTeacher().size() == 1) {
                                tvXskqTeacher.setText(value.getData().getTeacher().get(0).getTeacher_name());
                                if (!identity_no.equals(value.getData().getTeacher().get(0).getTeacher_id_number())) {
                                    isEdit = false;
                                }
                            } else if (value.getData().getTeacher().size() > 1) {
                                if (!identity_no.equals(value.getData().getTeacher().get(0).getTeacher_id_number()) && !identity_no.equals(value.getData().getTeacher().get(1).getTeacher_id_number())) {
                                    isEdit = false;
                                }
                                tvXskqTeacher.setText(value.getData().getTeacher().get(0).getTeacher_name());
                                tvXskqTeacheres.setText(value.getData().getTeacher().get(1).getTeacher_name());
                                tvXskqTeacheres.setVisibility(View.VISIBLE);
                            }
                            mList.clear();
                            mList.addAll(value.getData().getList());
                            xskqAdapter.notifyDataSetChanged();

                            // The no-data view is shown exactly when the loaded list is empty, so
                            // switching to a day with rows hides it again.
                            if(mList.size()==0){
                                ll_nodata.setVisibility(View.VISIBLE);
                            }else{
                                ll_nodata.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Renders one student row: name, arrive and leave times, and up to two status chips. It
     * registers ll_item as a child click target so row taps reach onItemChildClick.
     */
    class XskqAdapter extends BaseQuickAdapter<KaoqinBean.DataBean.ListBean, BaseViewHolder> {
        public XskqAdapter(int layoutResId, @Nullable List<KaoqinBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KaoqinBean.DataBean.ListBean temBean) {
            TextView tvName, tvArrive, tvLeave, tvStatus1, tvStatus2;
            tvName = helper.itemView.findViewById(R.id.tv_name);
            tvArrive = helper.itemView.findViewById(R.id.tv_arrive);
            tvLeave = helper.itemView.findViewById(R.id.tv_leave);
            tvStatus1 = helper.itemView.findViewById(R.id.tv_status1);
            tvStatus2 = helper.itemView.findViewById(R.id.tv_status2);
            tvName.setText(temBean.getStudent_name());
            String arriveTime = null;
            String leaveTime = null;
            // Only the last nine characters of each time are shown. For a value shaped like
            // "yyyy-MM-dd HH:mm:ss" (19 characters), that is the separating space plus the clock
            // time, so the date part is dropped. Null or empty times show as blank.
            if (temBean.getInto_school_time() != null&&temBean.getInto_school_time().length()>0) {
                arriveTime = temBean.getInto_school_time().substring(temBean.getInto_school_time().length() - 9, temBean.getInto_school_time().length());
            }else{
                arriveTime="";
            }
            if (temBean.getLeave_time() != null&&temBean.getLeave_time().length()>0) {
                leaveTime = temBean.getLeave_time().substring(temBean.getLeave_time().length() - 9, temBean.getLeave_time().length());
            }else{
                leaveTime="";
            }
            tvArrive.setText(arriveTime);
            tvLeave.setText(leaveTime);
            // Chip layout depends on how many statuses the row has: none hides both chips, and one
            // is shown in tvStatus1 with a colour chosen by its text.
            if (temBean.getChecks_status_array().getArray().size() == 0) {
                tvStatus2.setVisibility(View.GONE);
                tvStatus1.setVisibility(View.GONE);
            } else if (temBean.getChecks_status_array().getArray().size() == 1) {
                tvStatus1.setText(temBean.getChecks_status_array().getArray().get(0));
                if (temBean.getChecks_status_array().getArray().get(0).equals("正常")) {
                    tvStatus1.setTextColor(Color.parseColor("#8C9198"));
                    tvStatus1.setBackgroundResource(R.drawable.shape_solid_31_ebebebff);
                } else if (temBean.getChecks_status_array().getArray().get(0).contains("假")) {
                    tvStatus1.setTextColor(Color.parseColor("#B6E3CF"));
                    tvStatus1.setBackgroundResource(R.drawable.bg_kaoqin_b6e3cf);
                } else if (temBean.getChecks_status_array().getArray().get(0).contains("旷")) {
                    tvStatus1.setTextColor(Color.parseColor("#BEE1FC"));
                    tvStatus1.setBackgroundResource(R.drawable.bg_kaoqin_bee1fc);
                } else if (temBean.getChecks_status_array().getArray().get(0).contains("早退")) {
                    tvStatus1.setTextColor(Color.parseColor("#FFA7A7"));
                    tvStatus1.setBackgroundResource(R.drawable.bg_kaoqin_ffa7a7);
                } else if (temBean.getChecks_status_array().getArray().get(0).contains("迟到")) {
                    tvStatus1.setTextColor(Color.parseColor("#FFDA9F"));
                    tvStatus1.setBackgroundResource(R.drawable.bg_kaoqin_ffda9f);
                }
                tvStatus1.setVisibility(View.VISIBLE);
                tvStatus2.setVisibility(View.GONE);
            } else {
                tvStatus1.setText("迟到");
                tvStatus1.setTextColor(Color.parseColor("#FFDA9F"));
                tvStatus1.setBackgroundResource(R.drawable.bg_kaoqin_ffda9f);
                tvStatus2.setText("早退");
                tvStatus2.setTextColor(Color.parseColor("#FFA7A7"));
                tvStatus2.setBackgroundResource(R.drawable.bg_kaoqin_ffa7a7);
                tvStatus1.setVisibility(View.VISIBLE);
                tvStatus2.setVisibility(View.VISIBLE);
            }
            // Registering the child click here is what makes onItemChildClick fire with this row's
            // position.
            helper.addOnClickListener(R.id.ll_item);
        }
    }

    /**
     * Sends the checked statuses for one attendance record. The getValve values of checked entries
     * are joined with commas in list order: for example, checked entries with values 3 and 4 build
     * "3,4," and the trailing comma is then cut to give "3,4".
     */
    private void updateAttendance(int id) {
        String checks_status = "";
        for (KaoqinStatus statusBean : mStatusList) {
            if (statusBean.isCheck()) {
                checks_status += statusBean.getValve() + ",";
            }
        }
        // With nothing checked, no request is made and the popup has already closed, so the row
        // keeps its old statuses.
        if (checks_status.length() == 0) {
            return;
        }
        DebugLog.e("checks_status===" + checks_status);
        checks_status = checks_status.substring(0, checks_status.length() - 1);
        DebugLog.e("1checks_status===" + checks_status);
        Api().updateAttendance(Config.Token, id, checks_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseBean value) {
                        DebugLog.e("data===" + value.toString());
                        // On success the day is reloaded so the rows show the saved statuses.
                        // Other codes and errors show a message.
                        if (value.getCode() == 1) {
                            getDate();
                        }
                        Toast.makeText(KqglActivity.this, value.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(KqglActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getStatusList() {
        // Requests the selectable statuses once, during initData. Each non-empty name among get_$1
        // to get_$6 becomes a KaoqinStatus paired with its number 1 to 6, in that order, and
        // entries 5 and 6 are also skipped when their name contains "假".
        Api().getStatusList(Config.Token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KaoqinStatusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(KaoqinStatusBean value) {
                        DebugLog.e("getStatusList===" + value.toString());
                        // Entries are only appended, never cleared, so calling this again would
                        // add duplicates. Errors are ignored, which leaves the popup with an empty
                        // list.
                        if (value.getCode() == 1) {
                            if (value.getData().get_$1().length() > 0) {
                                mStatusList.add(new KaoqinStatus(value.getData().get_$1(), 1));
                            }
                            if (value.getData().get_$2().length() > 0) {
                                mStatusList.add(new KaoqinStatus(value.getData().get_$2(), 2));
                            }
                            if (value.getData().get_$3().length() > 0) {
                                mStatusList.add(new KaoqinStatus(value.getData().get_$3(), 3));
                            }
                            if (value.getData().get_$4().length() > 0) {
                                mStatusList.add(new KaoqinStatus(value.getData().get_$4(), 4));
                            }
                            if (value.getData().get_$5().length() > 0 && !value.getData().get_$5().contains("假")) {
                                mStatusList.add(new KaoqinStatus(value.getData().get_$5(), 5));
                            }
                            if (value.getData().get_$6().length() > 0 && !value.getData().get_$6().contains("假")) {
                                mStatusList.add(new KaoqinStatus(value.getData().get_$6(), 6));
                            }
                            mStatusAdapter.notifyDataSetChanged();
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
     * Renders one selectable status; the check mark is shown through the enabled state of
     * select_img, which follows the entry's check flag.
     */
    class StatusAdapter extends BaseQuickAdapter<KaoqinStatus, BaseViewHolder> {
        public StatusAdapter(int layoutResId, @Nullable List<KaoqinStatus> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KaoqinStatus temBean) {
            TextView tvStatus;
            ImageView selectImg;
            tvStatus = helper.itemView.findViewById(R.id.tv_status);
            selectImg = helper.itemView.findViewById(R.id.select_img);
            tvStatus.setText(temBean.getStatus());
            if (temBean.isCheck()) {
                selectImg.setEnabled(true);
            } else {
                selectImg.setEnabled(false);
            }
        }
    }

    private void shopPopup(int id) {
        // The shared mStatusAdapter is attached to the new popup's RecyclerView each time, so the
        // check flags seeded in onItemChildClick and the toggles made here live in mStatusList,
        // not in the popup.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_item, null);

        RecyclerView rvPop = view.findViewById(R.id.zt_rv);
        rvPop.setLayoutManager(new GridLayoutManager(activity, 1));
        rvPop.setAdapter(mStatusAdapter);
        mStatusAdapter.notifyDataSetChanged();

        TextView tvCancal = view.findViewById(R.id.tv_cancal);
        TextView tvDefine = view.findViewById(R.id.tv_define);

        // The popup fills the screen, takes focus and closes on an outside touch, and its
        // background is the color_tm colour resource. It is shown at the bottom of the window,
        // raised by the value from M.getNavigationBarHeight.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        // Cancel closes without saving. The flags it leaves in mStatusList are harmless, because
        // the next row tap resets them from that row.
        tvCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting uses the id captured for this row; the popup then closes without
                // waiting for the request, and a successful response reloads the day through
                // getDate.
                updateAttendance(id);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy cancels any request still running, so its callbacks
        // never touch views or the dialog of a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v, int position) {
        // Only a callback with position 0 is acted on. options1 indexes into bjList in the same
        // order the names were given to the picker, and it sets both the shown class name and
        // class_id before the rows are reloaded.
        if (position == 0) {
            xskqBan.setText(bjList.get(options1).getClass_name());
            class_id=bjList.get(options1).getClass_id();
            getDate();
        }

    }
}
