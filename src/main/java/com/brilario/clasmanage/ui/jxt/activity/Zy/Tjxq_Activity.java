/*
 * Shows how far the recipients of one task have got with it. initData fetches the task status once
 * and, in onNext, fills a ring progress bar, a percentage, two counters and two tab pages listing
 * students on each side. The is_online flag in the response decides whether every label speaks of
 * viewing or of submitting. The remind button sends a reminder request for the same task id. The
 * fragment and tab lists are filled only in onNext, so the pager gets its adapter only after data
 * arrives, and onDestroy disposes the stored status subscription.
 */
package com.brilario.clasmanage.ui.jxt.activity.Zy;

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
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.FbtzEntity;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.entity.getTaskZyStatusEntity;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Ck_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Rv_Wck_Fragment;
import com.brilario.clasmanage.widget.CircularProgressBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Tjxq_Activity extends BaseActivity2 {
    RelativeLayout circleBar, circle;
    TextView ytjNum, bfbTv, wtjTv;
    CircularProgressBar circularBar;
    ImageView includeBack;
    TextView includeName;
    Toolbar toolbar;
    TabLayout tabLayout;
    View line;
    Button tixing_button;
    ViewPager viewPager;

    /**
     * Filled in onNext in the same order as tabNames: the not-yet list first, then the done list.
     * MyAdapter reads both lists by page index.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabNames = new ArrayList<>();
    TextView nameType;
    /**
     * Task id read from the launching intent's extras under the key ZyId. Both the status request
     * and the remind request send it.
     */
    String ZyId;
    MyAdapter fragmentAdater;
    /**
     * Stored so that onDestroy can cancel the status request. The remind requests are not stored.
     */
    private Disposable statusDisposable;


    @Override
    protected int getContentView() {
        return R.layout.activity_tjxq;
    }

    @Override
    protected void initView() {
        circularBar = findViewById(R.id.circular_bar);
        bfbTv = findViewById(R.id.bfb_tv);
        circleBar = findViewById(R.id.circle_bar);
        ytjNum = findViewById( R.id.ytj_num);
        wtjTv = findViewById( R.id.wtj_tv);
        circle = findViewById(R.id.circle);
        includeBack = findViewById( R.id.include_back);
        includeName = findViewById(R.id.include_name);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById( R.id.tab_layout);
        line = findViewById(R.id.line);
        tixing_button = findViewById(R.id.tixing_button);
        viewPager = findViewById(R.id.viewPager);
        nameType = findViewById(R.id.name_type);

    }

    @Override
    protected void initData() {
        includeName.setText("查看详情");
        // The activity must be started with extras that hold a ZyId string, because getExtras() is
        // dereferenced directly.
        ZyId = getIntent().getExtras().getString("ZyId");
        // The request runs on the io scheduler and its callbacks run on the main thread, so onNext
        // can update views directly.
        Api().getTaskStatus( Config.Token,ZyId)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new Observer<getTaskZyStatusEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        statusDisposable = d;
                    }

                    @Override
                    public void onNext(getTaskZyStatusEntity entity) {
                        // Max is the total number of recipients and progress is the done count.
                        // For example, a total of 30 and a re_view_num of 7 fill the ring to about
                        // a quarter, and the label below reads 23% because the integer division
                        // 700/30 truncates.
                        circularBar.setMax(entity.getData().getTotal());
                        circularBar.setProgress(entity.getData().getRe_view_num());
                        // An is_online of 0 gives viewed/unviewed wording. Any other value
                        // switches the title, the header and the tab titles to
                        // submitted/unsubmitted.
                        if (entity.getData().getIs_online()==0){
                            includeName.setText("查看详情");
                            nameType.setText("已查看");
                            tabNames.add("未查看(" + entity.getData().getUn_view_num()  + ")");
                            tabNames.add("已查看(" + entity.getData().getRe_view_num()  + ")");
                        }else {
                            includeName.setText("提交详情");
                            nameType.setText("已提交");
                            tabNames.add("未提交(" + entity.getData().getUn_view_num()  + ")");
                            tabNames.add("已提交(" + entity.getData().getRe_view_num()  + ")");
                        }

                        List<getTaskZyStatusEntity.DataBean.ListBean.ReViewBean> re_view = entity.getData().getList()
                                .getRe_view();
                        List<getTaskZyStatusEntity.DataBean.ListBean.UnViewBean> un_view =
                                entity.getData().getList()
                                .getUn_view();
                        // Both server lists are converted to StudentCkEntity with an empty last
                        // field, so both fragments receive the same element type.
                        List<StudentCkEntity> listCk = new ArrayList<>();
                        List<StudentCkEntity> listWck = new ArrayList<>();
                        for (int i = 0; i < re_view.size(); i++) {
                            listCk.add(new StudentCkEntity(re_view.get(i).getId(), re_view.get(i)
                                    .getParent_name(),
                                    re_view.get(i).getStudent_name(), re_view.get(i).getPhoto(), ""));
                        }
                        for (int i = 0; i < un_view.size(); i++) {
                            listWck.add(new StudentCkEntity(un_view.get(i).getId(), un_view.get(i).getParent_name(),
                                    un_view.get(i).getStudent_name(), un_view
                                    .get(i).getPhoto(), ""));
                        }
                        // The order must match tabNames: page 0 is the pending list and page 1 is
                        // the done list.
                        fragmentList.add(new Tz_Rv_Wck_Fragment(listWck, 2,true));
                        fragmentList.add(new Tz_Ck_Fragment(listCk, 0,true));
                        // An empty task has no total; show 0% instead of dividing by zero
                        bfbTv.setText((entity.getData().getTotal()==0 ? 0
                                : entity.getData().getRe_view_num()*100/entity.getData().getTotal())+"%");
                        // Uses the same is_online test as above to pick the wording of the two
                        // counters.
                        if (entity.getData().getIs_online()==0){
                            ytjNum.setText("已查看："+entity.getData().getRe_view_num());
                            wtjTv.setText("未查看："+entity.getData().getUn_view_num());
                        }else {
                            ytjNum.setText("已提交："+entity.getData().getRe_view_num());
                            wtjTv.setText("未提交："+entity.getData().getUn_view_num());
                        }
                        // Created only after both lists hold their two entries. getCount is fixed
                        // at 2, so an adapter attached earlier would read past the end of the
                        // empty lists.
                        fragmentAdater = new MyAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(fragmentAdater);
                        // The tabs take their titles from the adapter's getPageTitle, which means
                        // from tabNames.
                        tabLayout.setupWithViewPager(viewPager);
                        // The button label shows how many recipients have not yet viewed or
                        // submitted.
                        tixing_button.setText("一键提醒（"+entity.getData().getUn_view_num()+")");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the pager never receives an adapter, and the counters keep
                        // whatever text they started with.
                        Toast.makeText(Tjxq_Activity.this,"加载失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        includeBack.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void setEvent() {




        // Each tap starts a new sendRemind request, and its subscription is not kept.
        tixing_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Api().sendRemind(Config.Token,ZyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn( AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FbtzEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(FbtzEntity entity) {
                                // A code of 1 means success. For any other code the server's
                                // message is shown instead.
                                if (entity.getCode()==1){
                                    Toast.makeText(Tjxq_Activity.this,"提醒成功",Toast.LENGTH_SHORT).show();

                                }else {
                                    Toast.makeText(Tjxq_Activity.this,entity.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(Tjxq_Activity.this,"提醒失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });
    }

    /**
     * Left empty because this screen registers its click handlers as anonymous listeners.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Null until the status request has subscribed. Disposing it stops a late onNext from
        // touching views of a destroyed activity.
        if (statusDisposable != null) {
            statusDisposable.dispose();
        }
        super.onDestroy();
    }
    /**
     * Serves both pages straight from the outer activity's lists. No copies are made, so the lists
     * must already hold two entries when the pager first asks.
     */
    public class MyAdapter extends FragmentPagerAdapter{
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
            // Fixed at two pages to match the two entries that onNext adds to each list.
            return 2;
        }
    }

}
