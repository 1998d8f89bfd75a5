/*
 * Shows who has and has not taken part in an activity. The activity's sign status is fetched on
 * the io thread, then on the main thread it fills a circular progress bar, a percentage label, two
 * counters and a two-tab ViewPager. initView looks up the views, and initData sets the title,
 * creates the pager adapter and calls getData, so initView must run first. getData's response
 * callback fills fragmentList and tabNames, which MyAdapter then reads. The adapter is attached
 * only once both lists hold their two entries, so the pager never asks for a page that does not
 * exist yet.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.entity.getTaskStatusEntity;
import com.brilario.clasmanage.ui.jxt.fragment.Hd.Hd_Unsee_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Hd.Hd_see_Fragment;
import com.brilario.clasmanage.widget.CircularProgressBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class CkhdRead_Activity extends BaseActivity2 {

    TextView bfbTv;
    RelativeLayout circle;
    TextView ytjNum;
    TextView wtjTv;
    RelativeLayout circleBar;
    ImageView includeBack;
    TextView includeName;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    CircularProgressBar circularBar;
    View line;
    /**
     * Filled in onNext in the same order as tabNames, with the not-taken-part page first, so each
     * index pairs a page with its title.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabNames = new ArrayList<>();
    MyAdapter fragmentAdater;

    @Override
    protected int getContentView() {
        return R.layout.activity_cyxq_;
    }

    @Override
    protected void initView() {
        bfbTv = (TextView) findViewById(R.id.bfb_tv);
        circleBar = (RelativeLayout) findViewById(R.id.circle_bar);
        circle = (RelativeLayout) findViewById(R.id.circle);
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        line = (View) findViewById(R.id.line);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        circularBar = (CircularProgressBar) findViewById(R.id.circular_bar);
        ytjNum = (TextView) findViewById(R.id.ytj_num);
        wtjTv = (TextView) findViewById(R.id.wtj_tv);
    }

    @Override
    protected void initData() {
        // 设置标题
        includeName.setText("参与详情");

        // Created here but attached to viewPager only in onNext, because getCount reports two
        // pages before fragmentList holds any.
        fragmentAdater = new MyAdapter(getSupportFragmentManager());

        getData();
    }

    /**
     * 获取未签到学生列表和的签到率
     */
    private void getData() {
        // The launching intent must carry extras with the activity id under "ZyId"; if getExtras()
        // returns null, this line throws.
        String hdId = getIntent().getExtras().getString("ZyId");
        // The request is made on the io scheduler and the observer runs on the main thread, so all
        // view updates in onNext happen on the UI thread.
        Api().getActiveSign(Config.Token, hdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<getTaskStatusEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(getTaskStatusEntity taskStatusEntity) {
                        // Only a response code of 1 updates the screen; any other code, and any
                        // error passed to onError, leaves the views as laid out.
                        if (taskStatusEntity.getCode() == 1) {
                            circularBar.setMax(taskStatusEntity.getData().getTotal());
                            circularBar.setProgress(taskStatusEntity.getData().getRe_view_num());
                            int total = taskStatusEntity.getData().getTotal();
                            // Integer percentage that truncates: 7 of 30 gives 700 / 30 = 23,
                            // shown as "23%". A total of 0 shows "0%" instead of dividing by zero.
                            bfbTv.setText((total == 0 ? 0 : taskStatusEntity.getData().getRe_view_num() * 100 / total) + "%");
                            tabNames.add("未参与(" + taskStatusEntity.getData().getUn_view_num() + ")");
                            tabNames.add("已参与(" + taskStatusEntity.getData().getRe_view_num() + ")");
                            List<getTaskStatusEntity.DataBean.ListBean.ReViewBean> re_views = taskStatusEntity.getData().getList().getRe_view();
                            List<getTaskStatusEntity.DataBean.ListBean.UnViewBean> un_views = taskStatusEntity.getData().getList().getUn_view();
                            List<StudentCkEntity> ckEntities = new ArrayList<>();
                            List<StudentCkEntity> ckEntities1 = new ArrayList<>();
                            for (int i = 0; i < re_views.size(); i++) {
                                // Null name, time or photo fields become empty strings, so every
                                // StudentCkEntity built here holds no nulls.
                                ckEntities.add(new StudentCkEntity(re_views.get(i).getParent_name() ==null ? "" : re_views.get(i).getParent_name(),
                                        re_views.get(i).getSign_time()==null?"":re_views.get(i).getSign_time(), re_views.get(i).getPhoto()==null? "" : re_views.get(i).getPhoto()));
                            }
                            for (int i = 0; i < un_views.size(); i++) {
                                ckEntities1.add(new StudentCkEntity(un_views.get(i).getParent_name()==null?"":un_views.get(i).getParent_name(),
                                        un_views.get(i).getSign_time()==null?"":un_views.get(i).getSign_time(), un_views.get(i).getPhoto()==null?"": un_views.get(i).getPhoto()));
                            }
                            // The un-view page is added first to match the first tab title;
                            // reordering one list without the other would put the wrong title on
                            // each page.
                            fragmentList.add(new Hd_Unsee_Fragment(ckEntities1));
                            fragmentList.add(new Hd_see_Fragment(ckEntities));
                            viewPager.setAdapter(fragmentAdater);
                            // The tabs take their titles from getPageTitle, which reads the
                            // tabNames entries added above.
                            tabLayout.setupWithViewPager(viewPager);
                            ytjNum.setText("已参与：" + taskStatusEntity.getData().getRe_view_num());
                            wtjTv.setText("未参与：" + taskStatusEntity.getData().getUn_view_num());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The back listener is set right after subscribing, whatever the response turns out to be,
        // and only closes the screen.
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Serves pages straight from fragmentList and titles from tabNames, both of which are filled
     * in onNext.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public String getPageTitle(int position) {
            return tabNames.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two to match the two fragments and two titles added in onNext; adding a
            // page means raising this count as well.
            return 2;
        }
    }
}
