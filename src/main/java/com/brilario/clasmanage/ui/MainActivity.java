package com.brilario.clasmanage.ui;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.jaeger.library.StatusBarUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.KemuEntity;
import com.brilario.clasmanage.bean.UndealBean;
import com.brilario.clasmanage.ui.fragment.HomeFragment;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.fragment.MineFragment;
import com.brilario.clasmanage.ui.fragment.MineFragment_per;
import com.brilario.clasmanage.ui.fragment.ParenthomeFragment;
import com.brilario.clasmanage.ui.fragment.StuEvaFragment;
import com.brilario.clasmanage.ui.fragment.StuEvaFragment_per;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.widget.OptimizeViewpager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity2 {
    @BindView(R.id.optim_pager)
    OptimizeViewpager pager;
    @BindView(R.id.main_rad1)
    RadioButton mainRad1;
    @BindView(R.id.main_rad2)
    RadioButton mainRad2;

    @BindView(R.id.main_rad3)
    RadioButton mainRad3;

    @BindView(R.id.main_rad4)
    RadioButton mainRad4;
    @BindView(R.id.main_group)
    RadioGroup mainGroup;
    @BindView(R.id.main_jxt_num)
    TextView main_jxt_num;
    @BindView(R.id.view_bar2)
    View view_bar2;
    @BindView(R.id.view_bar1)
    View view_bar1;
    private List<Fragment> listfrag = new ArrayList<>();
    MyAdapter myAdapter;

    private ArrayList<KemuEntity.DataBean> kemuEntityArrayList = new ArrayList<>();

    @Override
    protected boolean isStatusBarTranslucent() {
        StatusBarUtil.setTranslucentForImageView(this, 50, null);
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main_lab;
    }

    @Override
    protected void initView() {
        String token = SharedPreferenceUtil.get(MainActivity.this, "Token", "").toString();
        if (token != null && !token.equals("")) {
            Config.Token = token;
        }
        mainRad1.setOnClickListener(this);
        mainRad2.setOnClickListener(this);
        mainRad3.setOnClickListener(this);
        mainRad4.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Config.Type = SharedPreferenceUtil.get(MainActivity.this, "Type", "").toString();
        Config.id = (int) SharedPreferenceUtil.get(MainActivity.this, "StudentId", 0);
        Config.Student_name = SharedPreferenceUtil.get(MainActivity.this, "StudentName", "").toString();
        Config.ClassId = (String) SharedPreferenceUtil.get(MainActivity.this, "ClassId", "");
        Config.IDENTITY = (int) SharedPreferenceUtil.get(MainActivity.this, "identity", Config.IDENTITY);
        Config.StudentPhoto = (String) SharedPreferenceUtil.get(MainActivity.this, "StudentPhoto", "");
        CrashReport.setUserId(Config.UserName + Config.UserId);
        if (Config.IDENTITY == 0) {//老师
            listfrag.add(new HomeFragment());//教师首页
            mainGroup.check(R.id.main_rad1);
        } else {//父母
            listfrag.add(new ParenthomeFragment());//家长首页
        }
        if (Config.IDENTITY == 0) {
            listfrag.add(new StuEvaFragment());//学生评价
        } else {
            listfrag.add(new StuEvaFragment_per());//我的孩子
        }
        listfrag.add(new JxtFragment());//家校通
        if (Config.IDENTITY == 0) {
            listfrag.add(new MineFragment());//我的
        } else {
            listfrag.add(new MineFragment_per());
            mainRad4.setVisibility(View.VISIBLE);
        }
        if (Config.IDENTITY == 0) {
            mainRad2.setText("学生评价");
        } else {
            mainRad2.setText("我的孩子");
        }
        myAdapter = new MyAdapter(getSupportFragmentManager());
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(myAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mainGroup.check(R.id.main_rad1);
                        break;
                    case 1:
                        mainGroup.check(R.id.main_rad2);
                        break;
                    case 2:
                        mainGroup.check(R.id.main_rad3);
                        break;
                    case 3:
                        mainGroup.check(R.id.main_rad4);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.e("rid===", registrationId);
        if (registrationId != null) {
            setRegistrationId(registrationId);
        }
    }

    private void setRegistrationId(String id) {
        Api().setRegistrationId(Config.Token, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        Log.e("onNext==", "1");
                        bean.getCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment currentFragment = (Fragment) myAdapter.instantiateItem(pager, pager.getCurrentItem());
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_rad1) {
            pager.setCurrentItem(0, false);
        } else if (id == R.id.main_rad2) {
            pager.setCurrentItem(1, false);
        } else if (id == R.id.main_rad3) {
            pager.setCurrentItem(2, false);
        } else if (id == R.id.main_rad4) {
            pager.setCurrentItem(3, false);
        }
    }


    @Override
    protected void setEvent() {

    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return listfrag.get(position);
        }

        @Override
        public int getCount() {
            return listfrag.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }

    private long mExitTime;

    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    //监听返回键,退出系统.
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (Config.IDENTITY == 0) {
                finish();
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUnDealNum();
    }

    public void getUnDealNum() {
        String classId = "";
        if (Config.IDENTITY != 0) {
            classId = Config.id + "";
        }
        if (Config.IDENTITY == 0) {
            Api().getUnDealNum(Config.Token, classId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UndealBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {}

                        @Override
                        public void onNext(@NonNull UndealBean rcCourseBeanBaseBean) {
                            if (rcCourseBeanBaseBean.getCode() == 1) {
                                if (rcCourseBeanBaseBean != null && rcCourseBeanBaseBean.getData() != null
                                        && rcCourseBeanBaseBean.getData().getUndeal() != 0) {
                                    main_jxt_num.setText("" + rcCourseBeanBaseBean.getData().getUndeal());
                                    main_jxt_num.setVisibility(View.VISIBLE);
                                } else {
                                    main_jxt_num.setVisibility(View.GONE);
                                }
                            } else {
                                main_jxt_num.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {}

                        @Override
                        public void onComplete() {}
                    });
        } else {
            Api().getParentUnDealNum(Config.Token, classId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UndealBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {}

                        @Override
                        public void onNext(@NonNull UndealBean rcCourseBeanBaseBean) {
                            if (rcCourseBeanBaseBean.getCode() == 1) {
                                if (rcCourseBeanBaseBean != null && rcCourseBeanBaseBean.getData() != null
                                        && rcCourseBeanBaseBean.getData().getUndeal() != 0) {
                                    main_jxt_num.setText("" + rcCourseBeanBaseBean.getData().getUndeal());
                                    main_jxt_num.setVisibility(View.VISIBLE);
                                } else {
                                    main_jxt_num.setVisibility(View.GONE);
                                }
                            } else {
                                main_jxt_num.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {}

                        @Override
                        public void onComplete() {}
                    });
        }
    }

}
