/*
 * When this screen opens, it switches the user between two identities. It flips Config.IDENTITY
 * between 0 and 1, picks the matching class id from the stored login JSON, and saves both values.
 * It then starts MainActivity, sets RESULT_OK and finishes. The rest of the class builds a
 * task-posting form: getKemu loads subjects, and getClasss loads classes for the chosen subject_id
 * into bjList. Three CalendarFragment pages sit in a ViewPager, and page records which one holds
 * the chosen date. The confirm button gathers the checked classes and that page's date and passes
 * them to pushOfflineTask.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.JxtTypeBean;
import com.brilario.clasmanage.bean.KemuEntity;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.ApiStore;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.XXZY_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter.ClassAdapter;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter.KemuAdapter;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.fragment.CalendarFragment;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;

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
 * Toggles the stored identity between 0 and 1, saves the matching class and restarts MainActivity.
 * The subject, class and date picker below (which posts an offline task) is not reached.
 */
public class SwitchIdentityActivity extends AppCompatActivity {
    private RecyclerView rv_kemu;
    private LinearLayout ll_kemu;
    private RecyclerView rv_class;
    /**
     * This list is handed to ClassAdapter, so refilling it and notifying the adapter changes what
     * the class grid shows; each entry's check flag records whether it is selected.
     */
    private List<BjListEntity.DataBean> bjList = new ArrayList<BjListEntity.DataBean>();
    private ClassAdapter mClassAdapter;
    private KemuAdapter mKemuAdapter;
    private ArrayList<KemuEntity.DataBean> kemuEntityArrayList = new ArrayList<>();
    /**
     * Holds the index of the calendar page whose date the confirm button reads. It starts at 0 and
     * changes only through setPage or clearFragmentSelect.
     */
    private int page = 0;
    private ViewPager viewPager;
    private MyAdapter fragmentAdater;
    private List<JxtTypeBean> jxtTypeBeans;

    /**
     * These three CalendarFragment pages are indexed the same as the pager positions;
     * MyAdapter.instantiateItem can replace an entry.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Stays empty until a subject is picked, then holds it as a string; it is sent with both the
     * class-list request and the task request.
     */
    private String subject_id = "";
    private TextView tv_cancal;
    private TextView tv_define;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        //状态栏字体设置为深色
        StatusBarUtil.setLightMode(this);

        //切换身份并保存对应的班级，然后重新进入主界面
        String userJson = (String) SharedPreferenceUtil.get(this, "UserJson", "");
        // The saved login JSON under "UserJson" supplies both candidate class ids.
        LoginEntity userBean = new Gson().fromJson(userJson, LoginEntity.class);
        // Worked case: if IDENTITY is 0, it becomes 1 and ClassId comes from the first entry of
        // the student info list, which must have at least one entry. If it is 1, it becomes 0 and
        // the user's own class id is used. Any other value changes nothing here but is still
        // written back below.
        if (Config.IDENTITY == 0) {
            Config.IDENTITY = 1;
            Config.ClassId = userBean.getData().getUser().getStudentInfoList().get(0).getClassId();
        } else if (Config.IDENTITY == 1) {
            Config.IDENTITY = 0;
            Config.ClassId = userBean.getData().getUser().getClassId();
        }
        SharedPreferenceUtil.put(this, "ClassId", Config.ClassId);

        SharedPreferenceUtil.put(this, "identity", Config.IDENTITY);
        startActivity(new Intent(this, MainActivity.class));
        // The result is set before finish() so that the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        // Once finish() has been called, isFinishing() reports true, so onCreate returns at this
        // point.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_switch_identity);
        rv_kemu = findViewById(R.id.rv_kemu);
        ll_kemu = findViewById(R.id.ll_kemu);
        rv_class = findViewById(R.id.rv_class);
        viewPager = findViewById(R.id.viewPager);
        tv_cancal = findViewById(R.id.tv_cancal);
        tv_define = findViewById(R.id.tv_define);
        tv_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a comma-terminated id list; for example, checked classes 5 and 8 give
                // "5,8,".
                String classstr = "";
                for (BjListEntity.DataBean bean : bjList) {
                    if (bean.isCheck()) {
                        classstr += bean.getClass_id() + ",";
                    }
                }
                String sendTime = "";
                // This assumes every pager entry is a CalendarFragment and reads the date from the
                // page at index page.
                sendTime = ((CalendarFragment) fragmentList.get(page)).getSingleDate();
                // The checks run in order (class, subject, date), and only the first one that
                // fails shows a message.
                if (classstr.length() == 0) {
                    Toast.makeText(SwitchIdentityActivity.this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (subject_id == null) {
                    Toast.makeText(SwitchIdentityActivity.this, "请选择科目", Toast.LENGTH_SHORT).show();
                    return;
                } else if (sendTime.length() == 0) {
                    Toast.makeText(SwitchIdentityActivity.this, "请选择作业日期", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    pushOfflineTask(classstr, sendTime);
                }


            }
        });
        // The adapter gets bjList itself, so getClasss only needs to refill that list and notify.
        mClassAdapter = new ClassAdapter(this, R.layout.item_date, bjList);

        viewPager = findViewById(R.id.viewPager);


        // These are the tab titles, which MyAdapter reads through getData. There are three entries
        // to match the three fragments added below, and only the middle one is flagged true.
        jxtTypeBeans = new ArrayList<JxtTypeBean>() {{
            add(new JxtTypeBean("全部", false));
            add(new JxtTypeBean("作业", true));
            add(new JxtTypeBean("通知", false));
        }};
        // Each page's second constructor argument equals its pager index: 0, 1 and 2.
        fragmentList.add(new CalendarFragment(-1, 0));
        fragmentList.add(new CalendarFragment(0, 1));
        fragmentList.add(new CalendarFragment(1, 2));
        fragmentAdater = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdater);
        // The pager opens on the middle page, index 1.
        viewPager.setCurrentItem(1);
        // This two-column class grid has vertical scrolling turned off, so the grid does not
        // scroll on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rv_class.setLayoutManager(gridLayoutManager);
        rv_class.setAdapter(mClassAdapter);
        mKemuAdapter = new KemuAdapter(this, R.layout.item_date, kemuEntityArrayList);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_kemu.setLayoutManager(gridLayoutManager2);
        rv_kemu.setAdapter(mKemuAdapter);
        mKemuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Subject picking allows one choice at a time. Every flag is cleared, the tapped
                // subject is checked and becomes subject_id, and the class list is reloaded for
                // it.
                for (KemuEntity.DataBean bean : kemuEntityArrayList) {
                    bean.setChecked(false);
                }
                subject_id = String.valueOf(kemuEntityArrayList.get(position).getSubject_id());
                mKemuAdapter.getData().get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                getClasss();
            }
        });
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap flips the tapped class between checked and unchecked, so any number of
                // classes can be selected.
                if (mClassAdapter.getData().get(position).isCheck()) {
                    mClassAdapter.getData().get(position).setCheck(false);
                } else if (!mClassAdapter.getData().get(position).isCheck()) {
                    mClassAdapter.getData().get(position).setCheck(true);
                }

                adapter.notifyDataSetChanged();
            }
        });
        getKemu();
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Clears the selection on every page except postion and records postion as page, so only one
     * page keeps a chosen date. For example, postion 2 clears pages 0 and 1 and sets page to 2.
     */
    public void clearFragmentSelect(int postion) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (postion != i) {
                ((CalendarFragment) fragmentList.get(i)).clearSelect();
            } else {
                page = postion;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every request goes through a service obtained from ApiStore.createApi at the time of the
     * call.
     */
    public ApiService Api() {
        return ApiStore.createApi(ApiService.class);
    }

    /**
     * Shows a wait dialog, then fetches the teacher's subjects with the token and an empty second
     * argument on the io scheduler. The result is handled on the main thread.
     */
    private void getKemu() {
        WaitDialog.show(this, "请稍候...");
        Api().getTeacherSubjects(Config.Token, "").subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<KemuEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(KemuEntity data) {
                        // The dialog is dismissed first, so it closes whatever code the server
                        // returns.
                        WaitDialog.dismiss();
                        if (rv_class == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            kemuEntityArrayList.addAll(data.getData());
                            // With more than one subject, the row is shown and the first subject
                            // is preselected. For example, with three subjects, subject_id becomes
                            // the first one's id and the first is checked.
                            if (kemuEntityArrayList.size() > 1) {
                                ll_kemu.setVisibility(View.VISIBLE);
                                subject_id = String.valueOf(kemuEntityArrayList.get(0).getSubject_id());
                                kemuEntityArrayList.get(0).setChecked(true);
                            }
                            // With exactly one subject, it is used without showing the row.
                            if (kemuEntityArrayList.size() == 1) {
                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat s = new SimpleDateFormat("MM-dd", Locale.CHINA);
                                String time = s.format(calendar.getTime());
                                Intent mIntent = getIntent();
                                String mTeacherId = mIntent.getStringExtra("type");

                                subject_id = String.valueOf(kemuEntityArrayList.get(0).getSubject_id());
                                ll_kemu.setVisibility(View.GONE);
                            }
                            // With no subjects, the row is hidden and subject_id stays empty, so
                            // getClasss requests classes with an empty subject.
                            if (kemuEntityArrayList.size() == 0) {
                                ll_kemu.setVisibility(View.GONE);
                            }
                            mKemuAdapter.notifyDataSetChanged();
                            // The class list is fetched only after subject_id has been set from
                            // this response.
                            getClasss();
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

    private void getClasss() {
        // Requests the classes for the current subject_id; no wait dialog is shown for this call.
        Api().bjList2(Config.Token, subject_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BjListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BjListEntity value) {
                        if (value.getCode() == 1) {
                            // The displayed classes are replaced only on code 1 with a non-empty
                            // list; an empty result leaves the previous classes, and their check
                            // flags, in place.
                            if (value.getData() != null && value.getData().size() > 0) {
                                bjList.clear();
                                bjList.addAll(value.getData());
                                mClassAdapter.notifyDataSetChanged();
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

    public void pushOfflineTask(String classId, String sendTime) {
        WaitDialog.show(this, "请稍候...");
        // Sends the comma-terminated class ids, subject_id and date; the dialog closes in onError
        // or onComplete.
        Api().pushOfflineTask(Config.Token, classId, subject_id, sendTime)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean value) {
                        // On success, this sets the static DO_REFRESH flags on XXZY_Rv_Fragment
                        // and All_Fragment, shows the server message, and closes this screen. Any
                        // other code leaves the screen open with no message.
                        if (value.getCode() == 1) {
                            XXZY_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            // Concatenating with "" turns a null message into the text "null".
                            Toast.makeText(SwitchIdentityActivity.this, "" + value.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Takes its pages from fragmentList and its count and titles from jxtTypeBeans, so both lists
     * must have the same length, three here.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * After the screen is recreated the pager shows the page the FragmentManager restored, not
         * the one getItem returns, so fragmentList is pointed at the page that shows.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        public List<JxtTypeBean> getData() {
            return jxtTypeBeans;
        }

        @Nullable
        @Override
        public String getPageTitle(int position) {
            // The page title at each position is that entry's type name from jxtTypeBeans.
            return getData().get(position).getTypeName();
        }

        @Override
        public int getCount() {
            return getData().size();
        }
    }
}
