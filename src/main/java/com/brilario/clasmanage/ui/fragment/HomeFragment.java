/*
 * Home screen with a title bar that switches on scroll, shortcut tiles that open feature screens,
 * a flipping announcement strip and a paged notice list. initView binds the views, wires the click
 * and scroll listeners and sets up the list and load-more. It then requests the first notice page
 * and the announcements together. Both requests run on the io scheduler and deliver on the main
 * thread, and onDestroy clears their subscriptions from mDisposables. Load-more advances the
 * shared page field, and getDate's error path rolls it back.
 */
package com.brilario.clasmanage.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.HomeBean;
import com.brilario.clasmanage.bean.HomeNewsBean;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.main.activity.KcbActivity;
import com.brilario.clasmanage.ui.main.activity.KqglActivity;
import com.brilario.clasmanage.ui.main.activity.NewsDetailActivity;
import com.brilario.clasmanage.ui.main.activity.OfficialWebActivity;
import com.brilario.clasmanage.ui.main.activity.QmpmActivity;
import com.brilario.clasmanage.ui.main.activity.RyglActivity;
import com.brilario.clasmanage.ui.main.activity.WdjkActivity;
import com.brilario.clasmanage.ui.main.activity.XscjActivity;
import com.brilario.clasmanage.ui.main.activity.ZpglActivity;
import com.brilario.clasmanage.ui.main.adapter.NoticeAdapter;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.CustomBanner;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 项目主要首页
 */
public class HomeFragment extends BaseFragment2 {
    /**
     * These view fields are assigned in initView and stay null until it runs. The scroll, click
     * and network callbacks all rely on them being set.
     */
    LinearLayout mTitleBar;
    NestedScrollView mScrollView;
    ImageView mBanner;
    TextView official_web1;
    ImageButton official_web2;
    CustomBanner askCustom;
    LinearLayout homeZpgl;
    LinearLayout homeRygl;
    LinearLayout homeXscj;
    LinearLayout homeQmpm;
    LinearLayout homeKcb;
    LinearLayout homeWdjk;
    LinearLayout homeXskq;
    SmartRefreshLayout refresh_layout;
    ViewFlipper mNewsTitle;
    RecyclerView mNoticeList;
    ProgressBar mLoadingProgress;
    AppCompatTextView mLoadEnd;
    // 标题栏切换的滚动距离阈值
    private int mMaxScrollDistance = 154;
    private NoticeAdapter mNoticeAdapter;
    /**
     * Holds the announcements shown by mNewsTitle. showRollingNews inflates one flipper child per
     * entry, in order, and onClick relies on this when it treats the displayed child's index as an
     * index into this list.
     */
    private ArrayList<HomeNewsBean.DataBean> mNewsList = new ArrayList<>();
    /**
     * Every request adds its Disposable here in onSubscribe. onDestroy clears the container, which
     * stops results from reaching the views after the fragment is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * The next notice page to request. It starts at 1, is incremented by load-more, and is
     * rolled back when a request for it fails.
     */
    int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.frag_home;
    }

    @Override
    protected void initView(View view) {

        DebugLog.e("root===" + this.getId());

        mTitleBar = (LinearLayout) findViewById(R.id.title_bar);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mBanner = (ImageView) findViewById(R.id.banner);
        official_web2 = (ImageButton) findViewById(R.id.official_web2);
        askCustom = (CustomBanner) findViewById(R.id.ask_custom);
        homeZpgl = (LinearLayout) findViewById(R.id.home_zpgl);
        homeRygl = (LinearLayout) findViewById(R.id.home_rygl);
        homeXscj = (LinearLayout) findViewById(R.id.home_xscj);
        homeQmpm = (LinearLayout) findViewById(R.id.home_qmpm);
        homeKcb = (LinearLayout) findViewById(R.id.home_kcb);
        homeWdjk = (LinearLayout) findViewById(R.id.home_wdjk);
        homeXskq = (LinearLayout) findViewById(R.id.home_xskq);
        official_web1 = (TextView) findViewById(R.id.official_web1);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mNewsTitle = (ViewFlipper) findViewById(R.id.news_title);
        mNoticeList = (RecyclerView) findViewById(R.id.notice_list);
        mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        mLoadEnd = (AppCompatTextView) findViewById(R.id.load_end);

        // All these views share this fragment's onClick, which tells them apart by view id.
        official_web1.setOnClickListener(this);
        official_web2.setOnClickListener(this);
        homeZpgl.setOnClickListener(this);
        homeRygl.setOnClickListener(this);
        homeXscj.setOnClickListener(this);
        homeQmpm.setOnClickListener(this);
        homeKcb.setOnClickListener(this);
        homeWdjk.setOnClickListener(this);
        homeXskq.setOnClickListener(this);
        mNewsTitle.setOnClickListener(this);

        // 监听滚动事件，动态切换标题栏
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Passes the change in scroll position, not the position itself, so the sign gives
                // the direction. For example, moving from 100 to 160 passes +60 (downward).
                updateTitleBar(scrollY - oldScrollY);
            }
        });
        mNoticeList.hasFixedSize();
        mNoticeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNoticeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_12)
                .sizeResId(R.dimen.DIP_0_5)
                .build());
        mNoticeAdapter = new NoticeAdapter();
        mNoticeList.setAdapter(mNoticeAdapter);

        setRefresh();

        // The notice request and the announcement request start together and complete
        // independently, so either may arrive first.
        getDate(page);
        newsList();

    }

    /**
     * 更新标题栏可见状态
     *
     * @param scrollY 本次滚动的Y方向增量(从上向下滚为正，反之为负)
     */
    @SuppressLint("RestrictedApi")
    private void updateTitleBar(int scrollY) {
        // 已经变为实底标题栏后，继续从上向下滚无效
        // 已经变为文字标题栏后，继续从下向上滚无效
        if (scrollY > 0 && mTitleBar.getVisibility() == View.VISIBLE || scrollY < 0 && mTitleBar.getVisibility() == View.GONE) {
            return;
        }
        // Example with the threshold of 154 and the bar hidden: a downward scroll of +30 ending at
        // offset 160 shows the bar and hides official_web1. Further downward scrolls then return
        // early. An upward scroll of -40 ending at 120 gets past the early return because the bar
        // is visible, and since 120 is not above 154, the text comes back.
        if (mScrollView.computeVerticalScrollOffset() > mMaxScrollDistance) {
            official_web1.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            official_web1.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the page field. The error handler uses it to know which page failed
     * and uses the field to roll back.
     */
    private void getDate(final int page) {
        io.reactivex.Observable<HomeBean> noticeList = Api().noticeList(page);

        noticeList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HomeBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }


            @Override
            public void onNext(HomeBean bean) {
                // If the list view field is null when a result arrives, the result is dropped
                // without touching the adapter.
                if (mNoticeList == null) {
                    return;
                }
                // Only code 1 adds rows. Any other code is dropped silently, and the page counter
                // is not rolled back, so the next load-more moves on to the following page.
                if (bean.getCode() == 1) {
                    mNoticeAdapter.addData(bean.getData());
                    mNoticeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The min keeps the lowest failed page when requests overlap. If page 4 fails, the
                // field becomes min(4, 3) = 3. If page 3 then fails, it becomes min(3, 2) = 2, and
                // the next load-more asks for 3 again. If the first request for page 1 fails, the
                // field becomes 0, so load-more retries page 1.
                HomeFragment.this.page = Math.min(HomeFragment.this.page, page - 1);

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 获取轮播公告
     */
    private void newsList() {
        // Fetches the announcements for the flipping strip. This is called once from initView, and
        // each success appends to mNewsList.
        Observable<HomeNewsBean> bannerList = Api().newsList();
        bannerList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HomeNewsBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(HomeNewsBean bean) {
                if (mNoticeList == null) {
                    return;
                }
                if (bean.getCode() == 1) {
                    // addAll appends rather than replaces, so calling newsList again would repeat
                    // entries. showRollingNews then rebuilds every flipper child from the whole
                    // list.
                    mNewsList.addAll(bean.getData());
                    showRollingNews();
                }
            }

            // On failure showRollingNews is not called, so the "暂无数据" entry is not added and the
            // strip is not rebuilt.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showRollingNews() {
        // An empty result gets a single title-only entry, so the strip shows "暂无数据" instead of
        // being blank. Tapping it still opens the detail screen with that entry's other fields.
        if (mNewsList == null || mNewsList.isEmpty()) {
            if (mNewsList == null) {
                mNewsList = new ArrayList<>();
            }
            HomeNewsBean.DataBean data = new HomeNewsBean.DataBean();
            data.setTitle("暂无数据");
            mNewsList.add(data);
        }

        TextView label;
        // Old children are removed first so that rebuilding does not stack duplicate labels. Each
        // label is inflated without attaching and is then added in list order, keeping child i
        // paired with mNewsList entry i.
        mNewsTitle.removeAllViews();
        for (int i = 0; i < mNewsList.size(); i++) {
            label = (TextView) getLayoutInflater()
                    .inflate(R.layout.item_home_news_title_lab, mNewsTitle, false);
            label.setText(mNewsList.get(i).getTitle());
            mNewsTitle.addView(label);
        }
        // Flipping starts only with two or more entries. A single entry, including the
        // placeholder, stays still.
        if (mNewsList.size() > 1) {
            mNewsTitle.startFlipping();
        } else {
            mNewsTitle.stopFlipping();
        }
    }

    @Override
    protected void initListener() {
        // A notice row opens the detail screen with only url and title. The announcement tap in
        // onClick also passes an id.
        mNoticeAdapter.setOnItemClickLister(new NoticeAdapter.OnItemClickLister() {
            @Override
            public void onClick(HomeBean.DataBean data) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("url", data.getUrl());
                intent.putExtra("title", data.getTitle());
                startActivity(intent);

            }
        });

    }

    /**
     * 刷新
     */
    private void setRefresh() {
        //关闭下拉刷新
        refresh_layout.setEnableRefresh(false);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        //加载更多
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page advances before the request and is rolled back by getDate if the request fails.
                page++;
                getDate(page);
                // This ends the load-more indicator after a 1000 ms delay, whether or not
                // getDate's request has finished.
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    @Override
    public void onDestroy() {
        // clear disposes every subscription while leaving the container usable, and it runs before
        // super.onDestroy.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // official_web1 and official_web2 open the same page. Any id without a case falls through
        // to the default toast.
        switch (v.getId()) {
            case R.id.official_web1:
            case R.id.official_web2:
                startActivity(new Intent(getActivity(), OfficialWebActivity.class));
                break;

            case R.id.home_zpgl:
                startActivitys(ZpglActivity.class);
                break;
            case R.id.home_rygl:
                startActivitys(RyglActivity.class);
                break;
            case R.id.home_xscj:
                startActivitys(XscjActivity.class);
                break;
            case R.id.home_qmpm:
                startActivitys(QmpmActivity.class);
                break;
            case R.id.home_kcb:
                startActivitys(KcbActivity.class);
                break;
            case R.id.home_wdjk:
                startActivitys(WdjkActivity.class);
                break;
            case R.id.home_xskq:
                startActivitys(KqglActivity.class);
                break;
            case R.id.news_title:
                // The displayed child's index is read as an index into mNewsList. For example,
                // with three announcements and the second one showing, the index is 1 and the
                // intent carries mNewsList.get(1). The bounds check guards against the index
                // falling outside the list.
                int adapterIndex = mNewsTitle.getDisplayedChild();
                if (mNewsList != null && !mNewsList.isEmpty()) {
                    if (adapterIndex >= 0 && adapterIndex < mNewsList.size()) {
                        Intent newsIntent = new Intent(getActivity(), NewsDetailActivity.class);
                        newsIntent.putExtra("id", mNewsList.get(adapterIndex).getId());
                        newsIntent.putExtra("url", mNewsList.get(adapterIndex).getUrl());
                        newsIntent.putExtra("title", mNewsList.get(adapterIndex).getTitle());

                        startActivity(newsIntent);
                    }
                }
                break;
            default:
                M.toast(getActivity(), "默认");
                break;
        }
    }
}
