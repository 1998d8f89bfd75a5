/*
 * Lets the user pick a subject, one or more classes and a date, then posts them through
 * ApiService.pushOfflineTask and closes with a result. onCreate wires the views, builds three
 * CalendarFragment pages in a ViewPager that opens on the middle one, and calls getKemu. getKemu
 * fills the subject grid, chooses a subject id and chains into getClasss, which replaces the class
 * grid; tapping another subject repeats that call. The confirm button joins the checked class ids,
 * reads the date from the page at index page, validates all three and submits. subject_id, bjList
 * and page are shared between the click handlers and the network callbacks, and page changes only
 * through setPage or clearFragmentSelect.
 */
package com.brilario.clasmanage.ui.jxt.fragment.xxzy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.JxtTypeBean;
import com.brilario.clasmanage.bean.KemuEntity;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.ApiStore;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter.ClassAdapter;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter.KemuAdapter;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.fragment.CalendarFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ClassDateActivity extends AppCompatActivity {

    private TextView tv_cancal  ;
    private TextView tv_define ;
    private RecyclerView rv_class ;
    private RecyclerView rv_kemu;
    private LinearLayout ll_kemu;
    private ClassAdapter mClassAdapter;
    private KemuAdapter mKemuAdapter;
    /**
     * Same list the ClassAdapter displays; each entry's check flag marks it as selected, and
     * getClasss clears and refills it in place.
     */
    private List<BjListEntity.DataBean> bjList = new ArrayList<>();
    /**
     * Subjects shown by KemuAdapter; getKemu appends to it, and the checked flag marks the single
     * chosen subject.
     */
    private ArrayList<KemuEntity.DataBean> kemuEntityArrayList = new ArrayList<>();

    private ViewPager viewPager;
    /**
     * Index into fragmentList of the page whose date the confirm button reads; starts at 0.
     */
    private int page = 0;
    private MyAdapter fragmentAdater;
    /**
     * Page titles returned by MyAdapter.getPageTitle, one per pager position.
     */
    private List<JxtTypeBean> jxtTypeBeans ;
    /**
     * The three CalendarFragment pages; MyAdapter.instantiateItem may swap entries for the
     * instances the FragmentManager restores.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Subject sent to both bjList2 and pushOfflineTask; stays "" until getKemu finds a subject or
     * one is tapped.
     */
    private String subject_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_date);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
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
                // Builds a comma-terminated id list, e.g. classes 3 and 7 checked gives "3,7,";
                // with none checked it stays empty and the class check below stops the submit.
                String classIds = "";
                for (BjListEntity.DataBean item : bjList) {
                    if (item.isCheck()) {
                        classIds = classIds + item.getClass_id() + ",";
                    }
                }

                // Casts because every entry of fragmentList is a CalendarFragment; the date comes
                // from the page at index page.
                CalendarFragment fragment = (CalendarFragment)fragmentList.get(page);
                String singleDate = fragment.getSingleDate();


                // Checks run in order class, subject, date; the first failure shows a toast and
                // returns before any request is made.
                if (classIds.length() == 0) {
                    Toast.makeText(ClassDateActivity.this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (subject_id == null) {
                    Toast.makeText(ClassDateActivity.this, "请选择科目", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (singleDate.length() == 0) {
                    Toast.makeText(ClassDateActivity.this, "请选择作业日期", Toast.LENGTH_SHORT).show();
                    return;
                }

                pushOfflineTask(classIds, singleDate);
            }
        });

        // The adapter is built on bjList itself, so clearing and refilling that list plus
        // notifyDataSetChanged is enough to redraw it.
        mClassAdapter = new ClassAdapter(this, R.layout.item_date, bjList);

        viewPager = findViewById(R.id.viewPager);
        jxtTypeBeans = new ArrayList<>();
        jxtTypeBeans.add(new JxtTypeBean("全部", false));
        jxtTypeBeans.add(new JxtTypeBean("作业", true));
        jxtTypeBeans.add(new JxtTypeBean("通知", false));

        // One calendar page per pager position, matching the three titles above.
        fragmentList.add(new CalendarFragment(-1,0));
        fragmentList.add(new CalendarFragment(0,1));
        fragmentList.add(new CalendarFragment(1,2));

        //添加适配器
        fragmentAdater = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdater);
        // Opens on the middle of the three pages.
        viewPager.setCurrentItem(1);

        // Two-column class grid whose own vertical scrolling is turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_class.setLayoutManager(gridLayoutManager);
        rv_class.setAdapter(mClassAdapter);


        mKemuAdapter = new KemuAdapter(this, R.layout.item_date, kemuEntityArrayList);
        // Subjects use three columns, also without their own vertical scrolling.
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
                // Keeps the subject choice single: every flag is cleared before the tapped one is
                // set.
                for (KemuEntity.DataBean dataBean : kemuEntityArrayList) {
                    dataBean.setChecked(false);
                }
                subject_id = String.valueOf(kemuEntityArrayList.get(position).getSubject_id());
                mKemuAdapter.getData().get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                // Reloading classes for the new subject replaces bjList, so classes checked under
                // the old subject are dropped.
                getClasss();
            }
        });
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped class, so any number of classes can be checked at once.
                if (mClassAdapter.getData().get(position).isCheck()) {
                    mClassAdapter.getData().get(position).setCheck(false);
                } else if (!mClassAdapter.getData().get(position).isCheck()) {
                    mClassAdapter.getData().get(position).setCheck(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Starts the load chain: subjects first, then classes for the chosen subject.
        getKemu();
    }
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the prebuilt fragment; no page is created lazily here.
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

        public List<JxtTypeBean> getData(){
            return jxtTypeBeans;
        }

        @Nullable
        @Override
        public String getPageTitle(int position) {
            return jxtTypeBeans.get(position).getTypeName();
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the sizes of jxtTypeBeans and fragmentList.
            return 3;
        }

    }
    /**
     * Sets which page's date the confirm button reads, without clearing other pages.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Clears the selection on every page except the given one and records it as current. For page
     * 2, pages 0 and 1 are cleared and page becomes 2; an index outside 0–2 clears all three and
     * leaves page unchanged.
     */
    public void clearFragmentSelect(int page) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (page != i) {
                ((CalendarFragment)fragmentList.get(i)).clearSelect();
            } else {
                this.page = page;
            }
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each request gets its service from ApiStore.createApi.
     */
    public ApiService Api() {
        return ApiStore.createApi(ApiService.class);
    }

    private void getKemu() {
        // Dismissed in onNext or onError, whichever runs.
        WaitDialog.show(this, "请稍候...");
        Api().getTeacherSubjects(Config.Token, "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<KemuEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(KemuEntity kemuEntity) {
                WaitDialog.dismiss();
                if (rv_class==null){
                    return;
                }
                // Only code 1 counts as success; any other code just closes the dialog and leaves
                // the grids unchanged.
                if (kemuEntity.getCode() == 1) {
                    // Appends rather than replaces; getKemu runs once, from onCreate.
                    kemuEntityArrayList.addAll(kemuEntity.getData());
                    // With several subjects the row shows and the first is preselected; with one
                    // its id is used and the row hides; with none the row hides and subject_id
                    // stays "".
                    if (kemuEntityArrayList.size() > 1) {
                        ll_kemu.setVisibility(View.VISIBLE);
                        subject_id = String.valueOf(kemuEntityArrayList.get(0).getSubject_id());
                        kemuEntityArrayList.get(0).setChecked(true);
                    }
                    if (kemuEntityArrayList.size() == 1) {
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                        String date = sdf.format(cal.getTime());
                        String type = getIntent().getStringExtra("type");
                        subject_id = String.valueOf(kemuEntityArrayList.get(0).getSubject_id());
                        ll_kemu.setVisibility(View.GONE);
                    }
                    if (kemuEntityArrayList.size() == 0) {
                        ll_kemu.setVisibility(View.GONE);
                    }
                    mKemuAdapter.notifyDataSetChanged();
                    // Runs for any subject count, so with no subjects the class request is sent
                    // with an empty subject_id.
                    getClasss();
                }
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
                Toast.makeText(ClassDateActivity.this, "科目加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getClasss() {
        // Shows no wait dialog of its own; onError still dismisses any open one.
        Api().bjList2(Config.Token, subject_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BjListEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BjListEntity bjListEntity) {
                // Non-1 codes leave the current class list and its checks untouched.
                if (bjListEntity.getCode() == 1) {
                    // The list is always replaced, dropping earlier checks. A null or empty
                    // class list leaves it empty.
                    //清空班级
                    bjList.clear();
                    if(bjListEntity.getData() != null && bjListEntity.getData().size() > 0){
                        bjList.addAll(bjListEntity.getData());
                    }
                    mClassAdapter.notifyDataSetChanged();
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
     * 布置作业
     * @param classId   班级id
     * @param mTaskDate 日期
     */
    public void pushOfflineTask(String classId, String mTaskDate) {
        WaitDialog.show(this, "请稍候...");
        // classId is passed with its trailing comma; the subject comes from the subject_id field
        // rather than a parameter.
        Api().pushOfflineTask(Config.Token,classId,subject_id,mTaskDate).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                // On success, sets both static refresh flags, returns RESULT_OK with the
                // JxtFragment.XXZY position, shows the server message and finishes; other codes do
                // nothing visible.
                if (baseBean.getCode() == 1) {
                    XXZY_Rv_Fragment.DO_REFRESH = true;
                    All_Fragment.DO_REFRESH = true;
                    Intent intent = new Intent();
                    intent.putExtra("position", JxtFragment.XXZY);
                    ClassDateActivity.this.setResult(RESULT_OK, intent);
                    Toast.makeText(ClassDateActivity.this, "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
                Toast.makeText(ClassDateActivity.this, "布置作业失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                // The dialog is closed here rather than in onNext, so it also closes after a
                // non-success code.
                WaitDialog.dismiss();
            }
        });
    }

}
