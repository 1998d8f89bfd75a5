/*
 * Shows read statistics for one notice. It reads the notice id from the launching intent, fetches
 * the notice detail, and then fills a circular bar, a percentage, two counts and a two-tab pager
 * that lists unviewed and viewed recipients. Tab titles, fragments and the adapter are only
 * created inside the success callback, so the pager stays empty until a response with code 1
 * arrives. A reminder button sends a remind request for the same id. Both requests add their
 * subscriptions to one CompositeDisposable, which is cleared in onDestroy.
 */
package com.brilario.clasmanage.ui.jxt.activity.TZ;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.entity.TzxqEntity;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Ck_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Rv_Wck_Fragment;
import com.brilario.clasmanage.widget.CircularProgressBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)

public class Tjtz_Activity extends BaseActivity2 {


    CircularProgressBar circularBar;
    TextView bfbTv;
    RelativeLayout circleBar;
    TextView ytjNum;
    TextView wtjTv;
    RelativeLayout circle;
    ImageView includeBack;
    TextView includeName;
    Toolbar toolbar;
    TabLayout tabLayout;
    View line;
    ViewPager viewPager;
    Button btn_remind;

    /**
     * Filled only in onNext. Index 0 is the unviewed page and index 1 is the viewed page, which
     * matches the order of tabNames.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<String> tabNames = new ArrayList<>();
    MyAdapter fragmentAdater;

    /**
     * Set once in initData and reused by the reminder request.
     */
    String TzId;//通知id

    /**
     * Collects every subscription this screen starts, so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getContentView() {
        return R.layout.activity_tjtz_;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        circularBar = findViewById(R.id.circular_bar);
        bfbTv = findViewById(R.id.bfb_tv);
        circleBar = findViewById(R.id.circle_bar);
        ytjNum = findViewById(R.id.ytj_num);
        wtjTv = findViewById(R.id.wtj_tv);
        circle = findViewById(R.id.circle);
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        line = findViewById(R.id.line);
        viewPager = findViewById(R.id.viewPager);
        btn_remind = findViewById(R.id.btn_remind);
    }

    @Override
    protected void initData() {

        includeName.setText("查看详情");

        // getExtras() is dereferenced directly, so this screen must be started with a Bundle that
        // holds TzId.
        TzId = getIntent().getExtras().getString("TzId");

        Api().tzxq(Config.Token, TzId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TzxqEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(TzxqEntity tzxqEntity) {

                        // Any other code leaves the screen with no tabs, counts or message. Only
                        // onError shows a toast.
                        if (tzxqEntity.getCode() == 1) {


                            // The bar's maximum is the total recipient count and its progress is
                            // the viewed count. For example, a total of 30 with 7 viewed fills
                            // 7/30 of the circle.
                            circularBar.setMax(tzxqEntity.getData().getTotal());

                            circularBar.setProgress(tzxqEntity.getData().getRe_view_num());

                            // Titles are added in the same order as the fragments below: unviewed
                            // first, viewed second. Each title carries its count in parentheses.
                            tabNames.add("未查看(" + tzxqEntity.getData().getUn_view_num() + ")");
                            tabNames.add("已查看(" + tzxqEntity.getData().getRe_view_num() + ")");

                            // The reminder button label repeats the unviewed count, which is the
                            // number of recipients the reminder targets.
                            btn_remind.setText("一键提醒（" + tzxqEntity.getData().getUn_view_num() + ")");

                            //已查看列表
                            List<TzxqEntity.DataBean.ListBean.ReViewBean> record_list = tzxqEntity.getData().getList().getRe_view();

                            List<TzxqEntity.DataBean.ListBean.UnViewBean> un_record_list = tzxqEntity.getData().getList().getUn_view();


                            List<StudentCkEntity> studengList = new ArrayList<>();
                            List<StudentCkEntity> studengWgList = new ArrayList<>();

                            // Both loops copy the same five fields into StudentCkEntity, so each
                            // fragment receives one shared type whichever source bean the row came
                            // from.
                            for (int i = 0; i < record_list.size(); i++) {
                                studengList.add(new StudentCkEntity(record_list.get(i).getId(), record_list.get(i).getParent_name(), record_list.get(i).getStudent_name(), record_list.get(i).getPhoto(), record_list.get(i).getRead_time()));
                            }

                            for (int i = 0; i < un_record_list.size(); i++) {
                                studengWgList.add(new StudentCkEntity(un_record_list.get(i).getId(), un_record_list.get(i).getParent_name(), un_record_list.get(i).getStudent_name(), un_record_list.get(i).getPhoto(), un_record_list.get(i).getRead_time()));

                            }


                            // The second constructor argument differs per list: 2 here and 1 for
                            // the viewed page. What that number selects is decided inside the
                            // fragment.
                            fragmentList.add(new Tz_Rv_Wck_Fragment(studengWgList, 2));


                            fragmentList.add(new Tz_Ck_Fragment(studengList, 1));


                            // Integer percentage of recipients who have viewed, with a guard
                            // against dividing by zero. For example, 7 viewed of 30 gives 700 / 30
                            // = 23, shown as "23%". A total of 0 shows "0%".
                            bfbTv.setText((tzxqEntity.getData().getTotal() == 0 ? 0
                                    : tzxqEntity.getData().getRe_view_num() * 100 / tzxqEntity.getData().getTotal()) + "%");

                            ytjNum.setText("已查看：" + tzxqEntity.getData().getRe_view_num());

                            wtjTv.setText("未查看：" + tzxqEntity.getData().getUn_view_num());

                            // Attached only after both lists hold two entries, because getCount
                            // always reports two pages and getItem/getPageTitle index straight
                            // into those lists.
                            fragmentAdater = new MyAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(fragmentAdater);
                            tabLayout.setupWithViewPager(viewPager);


                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast. The pager and counts stay unfilled.
                        Toast.makeText(Tjtz_Activity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The wait dialog is closed in both onNext and onError, so it never outlives the
                // request.
                WaitDialog.show(Tjtz_Activity.this, "请稍候...");

                Api().sendRemindTZ(Config.Token, TzId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(BaseBean result) {


                                WaitDialog.dismiss();
                                // Only code 1 shows the server's message. Other codes just close
                                // the dialog silently.
                                if (result.getCode() == 1) {


                                    Toast.makeText(Tjtz_Activity.this, result.getMsg(), Toast.LENGTH_SHORT).show();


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
        });


    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy disposes pending requests, so their callbacks are not
        // delivered to the views of a finished activity.
        disposables.clear();
        super.onDestroy();
    }


    //ViewPager适配器
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //创建所要展示的fragment
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public String getPageTitle(int position) {
            return tabNames.get(position);
        }


        @Override
        public int getCount() {
            //一共有两个导航
            return 2;
        }
    }


}
