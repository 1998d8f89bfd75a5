/*
 * Builds the parent-side home screen: a set of entry tiles that open other activities, a rolling
 * headline flipper, and a paged notice list with pull-to-refresh and load-more. initView binds the
 * views and listeners, then requests the first notice page and the headlines. Results arrive on
 * the main thread through RxJava observers whose subscriptions are gathered in one
 * CompositeDisposable that onDestroy clears. The page field is shared by the refresh and load-more
 * handlers and the notice observer: the observer clears the adapter for page 1 and rolls the page
 * back when a load-more fails. Scrolling past a fixed offset swaps the official-site link for a
 * title bar, and the scan entries open the scanner only once camera and storage permissions are
 * held.
 */
package com.brilario.clasmanage.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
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
import com.brilario.clasmanage.ui.jxt.activity.BjwjParentActivity;
import com.brilario.clasmanage.ui.jxt.activity.QingjiaActivity;
import com.brilario.clasmanage.ui.main.ScanCode;
import com.brilario.clasmanage.ui.main.activity.KqActivity;
import com.brilario.clasmanage.ui.main.activity.NewsDetailActivity;
import com.brilario.clasmanage.ui.main.activity.OfficialWebActivity;
import com.brilario.clasmanage.ui.main.activity.RyglActivity;
import com.brilario.clasmanage.ui.main.activity.ZpglActivity;
import com.brilario.clasmanage.ui.main.activity.czjl.GrowthRecordActivity;
import com.brilario.clasmanage.ui.main.adapter.NoticeAdapter;
import com.brilario.clasmanage.ui.main.jzd.HzcjActivity;
import com.brilario.clasmanage.widget.CustomBanner;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ParenthomeFragment extends BaseFragment2 implements EasyPermissions.PermissionCallbacks {

    TextView includeName;

    ImageView jzdSys;

    ImageView jzdTx;

    CustomBanner askCustom;

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    LinearLayout ParentHzgl;

    LinearLayout ParentHzry;

    LinearLayout ParentHzcj;

    LinearLayout ParentSys;


    LinearLayout ll_scan;
    TextView official_web1;

    SmartRefreshLayout refresh_layout;

    LinearLayout mTitleBar;
    NestedScrollView mScrollView;
    ViewFlipper mNewsTitle;
    RecyclerView mNoticeList;

    ProgressBar mLoadingProgress;
    //滚动超过此值时显示标题栏
    private int mMaxScrollDistance = 154;

    private NoticeAdapter mNoticeAdapter;
    /**
     * Backs the headline flipper; entry i is shown by flipper child i, which is how a tap on the
     * flipper finds its item.
     */
    private ArrayList<HomeNewsBean.DataBean> mNewsList = new ArrayList<HomeNewsBean.DataBean>();
    /**
     * Holds every network subscription this screen starts, so they can all be dropped together in
     * onDestroy.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * The notice page most recently requested, starting at 1. Refresh resets it, load-more
     * increments it, and a failed load-more decrements it.
     */
    int page=1;
    LinearLayout ll_qingjia;
    LinearLayout ll_bjwj;
    LinearLayout ll_kaoqin;

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Each tile registered in initView has its own branch, and ids with
        // no branch do nothing.
        int id = view.getId();
        if (id == R.id.official_web1) {
            startActivity(new Intent(getActivity(), OfficialWebActivity.class));
        } else if (id == R.id.Parent_hzgl) {
            startActivitys(ZpglActivity.class);
        } else if (id == R.id.Parent_hzry) {
            startActivitys(RyglActivity.class);
        } else if (id == R.id.Parent_hzcj) {
            startActivitys(HzcjActivity.class);
        } else if (id == R.id.Parent_sys) {
            startActivitys(GrowthRecordActivity.class);
        } else if (id == R.id.ll_scan) {
            requestCodeQRCodePermissions();
        } else if (id == R.id.ll_kaoqin) {
            startActivity(new Intent(getActivity(), KqActivity.class));
        } else if (id == R.id.ll_qingjia) {
            startActivity(new Intent(getActivity(), QingjiaActivity.class));
        } else if (id == R.id.ll_bjwj) {
            startActivity(new Intent(getActivity(), BjwjParentActivity.class));
        } else if (id == R.id.news_title) {
            // The flipper's visible child index equals the list index because showRollingNews adds
            // exactly one child per list entry, in order.
            int newsPosition = mNewsTitle.getDisplayedChild();
            // The bounds check guards against tapping before any headlines have loaded, when the
            // flipper has no matching entry.
            if (mNewsList != null && !mNewsList.isEmpty()
                    && newsPosition >= 0 && newsPosition < mNewsList.size()) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("id", mNewsList.get(newsPosition).getId());
                intent.putExtra("url", mNewsList.get(newsPosition).getUrl());
                intent.putExtra("title", mNewsList.get(newsPosition).getTitle());
                startActivity(intent);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_parenthome;
    }

    @Override
    protected void initView(View frg) {
        ll_kaoqin = (LinearLayout) findViewById(R.id.ll_kaoqin);
        includeName = (TextView) findViewById(R.id.include_name);
        jzdSys = (ImageView) findViewById(R.id.jzd_sys);
        jzdTx = (ImageView) findViewById(R.id.jzd_tx);
        askCustom = (CustomBanner) findViewById(R.id.ask_custom);
        ParentHzgl = (LinearLayout) findViewById(R.id.Parent_hzgl);
        ParentHzry = (LinearLayout) findViewById(R.id.Parent_hzry);
        ParentHzcj = (LinearLayout) findViewById(R.id.Parent_hzcj);
        ParentSys = (LinearLayout) findViewById(R.id.Parent_sys);
        ll_scan = (LinearLayout) findViewById(R.id.ll_scan);
        official_web1 = (TextView) findViewById(R.id.official_web1);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mTitleBar = (LinearLayout) findViewById(R.id.title_bar);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mNewsTitle = (ViewFlipper) findViewById(R.id.news_title);
        mNoticeList = (RecyclerView) findViewById(R.id.notice_list);
        mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        ll_qingjia = (LinearLayout) findViewById(R.id.ll_qingjia);
        ll_bjwj = (LinearLayout) findViewById(R.id.ll_bjwj);
        ll_qingjia.setOnClickListener(this);
        ll_bjwj.setOnClickListener(this);
        official_web1.setOnClickListener(this);
        ParentHzgl.setOnClickListener(this);
        ParentHzry.setOnClickListener(this);
        ParentHzcj.setOnClickListener(this);
        ParentSys.setOnClickListener(this);
        ll_scan.setOnClickListener(this);
        mNewsTitle.setOnClickListener(this);
        ll_kaoqin.setOnClickListener(this);

        // Forwards the per-event change in vertical position, not the absolute position. Positive
        // means scrolling down.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleBar(scrollY - oldScrollY);
            }
        });
        //中间消息
        mNoticeList.hasFixedSize();
        mNoticeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNoticeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_12)
                .sizeResId(R.dimen.DIP_0_5)
                .build());
        mNoticeAdapter = new NoticeAdapter();
        mNoticeList.setAdapter(mNoticeAdapter);
        //下拉刷新
        setRefresh();
        // Starts the first notice page and the headline request as soon as the views are bound.
        // Both run in parallel.
        getDate(page);
        newsList();

    }

    @SuppressLint("RestrictedApi")
    private void updateTitleBar(int scrollY) {
        // scrollY is this scroll's step. Scrolling on in the direction that already set the bar
        // changes nothing.
        if ((scrollY > 0 && mTitleBar.getVisibility() == View.VISIBLE)
                || (scrollY < 0 && mTitleBar.getVisibility() == View.GONE)) {
            return;
        } else {
            // Example: an offset of 200 px is past 154, so the link hides and the title bar shows.
            // Scrolling back to 100 px reverses this. A zero step also reaches this check.
            if (mScrollView.computeVerticalScrollOffset() > mMaxScrollDistance) {
                official_web1.setVisibility(View.GONE);
                mTitleBar.setVisibility(View.VISIBLE);
            } else {
                official_web1.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.GONE);
            }
        }
    }
    //中间公告或通知列表的数据
    private void getDate(int page) {
        // The parameter shadows the page field. The observer below compares the two so it can tell
        // whether this request is still the latest one.
        Api().noticeList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HomeBean homeBean) {
                        if (mNoticeList == null) {
                            return;
                        }
                        // Page 1 means a first load or a refresh, so the old rows are cleared
                        // before the new ones are added. This happens even if the response code is
                        // not 1, which leaves the list empty.
                        if (page == 1) {
                            mNoticeAdapter.clearData();
                        }
                        // Only a response code of 1 adds rows. For any other code, the page field
                        // stays advanced.
                        if (homeBean.getCode() == 1) {
                            mNoticeAdapter.addData(homeBean.getData());
                            mNoticeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more gives its page back so the next load-more asks again.
                        if (page > 1 && ParenthomeFragment.this.page == page) {
                            ParenthomeFragment.this.page--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //顶部滚动的文案
    private void newsList() {
        Api().newsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeNewsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HomeNewsBean homeBean) {
                        if (mNoticeList == null) {
                            return;
                        }
                        if (homeBean.getCode() == 1) {
                            // Appends rather than replaces. This method runs once per initView, so
                            // the list starts empty at that point.
                            mNewsList.addAll(homeBean.getData());
                            // The flipper is rebuilt only on a code-1 response. On any other code
                            // or an error, it keeps whatever children it had.
                            showRollingNews();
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
    private void showRollingNews() {
        // A successful but empty response still shows one placeholder title rather than a blank
        // flipper. The placeholder is added to mNewsList itself, so taps on it reach onClick's
        // news branch.
        if (mNewsList == null || mNewsList.isEmpty()) {
            if (mNewsList == null) {
                mNewsList = new ArrayList<>();
            }

            HomeNewsBean.DataBean newsBean = new HomeNewsBean.DataBean();
            newsBean.setTitle("暂无数据");
            mNewsList.add(newsBean);
        }

        // Clears the old children first so that child indexes stay aligned with list indexes.
        mNewsTitle.removeAllViews();
        for (int i = 0; i < mNewsList.size(); i++) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_home_news_title_lab, mNewsTitle, false);
            tv.setText(mNewsList.get(i).getTitle());
            mNewsTitle.addView(tv);
        }
        // A single entry does not flip.
        if (mNewsList.size() > 1) {
            mNewsTitle.startFlipping();
        } else {
            mNewsTitle.stopFlipping();
        }
    }
    @Override
    protected void initListener() {
        //扫码
        jzdSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCodeQRCodePermissions();
            }
        });
        //中间公告列表点击进入新的页面
        mNoticeAdapter.setOnItemClickLister(new NoticeAdapter.OnItemClickLister() {
            @Override
            public void onClick(HomeBean.DataBean dataBean) {
                Intent i = new Intent(getActivity(), NewsDetailActivity.class);
                i.putExtra("id", dataBean.getId());
                i.putExtra("url", dataBean.getUrl());
                i.putExtra("title", dataBean.getTitle());
                startActivity(i);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every pending request, so no observer touches views after the fragment
        // is gone, and the container stays reusable.
        mDisposables.clear();
    }

    @Override
    protected void lazyLoad() {

    }
    private void setRefresh() {
        // A refresh restarts from page 1, which makes the observer clear the adapter before adding
        // rows.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                page = 1;
                getDate(page);
                // The spinner is closed after a fixed 1000 ms, whether or not the request has
                // finished or succeeded.
                refreshLayout.finishRefresh(1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                page++;
                getDate(page);
                // Like refresh, the load-more indicator closes after 1000 ms regardless of the
                // response.
                refreshLayout.finishLoadMore(1000);
            }
        });

    }

    private void startQrCode() {
        startActivity(new Intent(getActivity(), ScanCode.class));
    }

    /**
     * EasyPermissions calls this no-argument method again once every permission requested with
     * this code is granted. That second call takes the else branch and opens the scanner.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both camera and read-storage must be held. If either is missing, the system prompt is
        // shown with the rationale text, and the scanner is not opened yet.
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            startQrCode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls the callbacks below and re-runs
        // the annotated method on a full grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ParenthomeFragment.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

}
