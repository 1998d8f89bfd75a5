/*
 * Builds a home screen that, once the user is logged in, sends four independent requests (an
 * application icon grid, a carousel of votes, a flipping headline ticker and a paged notice list)
 * and fills each section from its own success callback. Each request keeps its Disposable in a
 * field, so calling it again cancels the earlier call, and onDestroyView cancels whatever is still
 * running. Event-bus events, received between init and onDestroyView, refresh the icon grid.
 * Scrolling swaps the top image and official-site link for a compact title bar once the scroll
 * offset passes a threshold derived from the image's height.
 */
package com.melsatro.huacao.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.activity.MoreApplicationActivity;
import com.melsatro.huacao.app.activity.NewsDetailActivity;
import com.melsatro.huacao.app.activity.OfficialWebActivity;
import com.melsatro.huacao.app.activity.WebViewActivity;
import com.melsatro.huacao.app.adapter.HomeApplicationAdapter;
import com.melsatro.huacao.app.adapter.HomeVoteAdapter;
import com.melsatro.huacao.app.adapter.NoticeAdapter;
import com.melsatro.huacao.app.api.APIConstants;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.IconApplication;
import com.melsatro.huacao.app.entity.News;
import com.melsatro.huacao.app.entity.UserRole;
import com.melsatro.huacao.app.entity.Vote;
import com.melsatro.huacao.app.event.UpdateIconEvent;
import com.melsatro.huacao.app.event.UpdateRoleEvent;
import com.melsatro.huacao.app.util.IconUtil;
import com.melsatro.huacao.app.util.UserUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.banner)
    AppCompatImageView mBanner;
    @BindView(R.id.title_bar)
    LinearLayout mTitleBar;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.menu_grid)
    RecyclerView mMenuGrid;
    @BindView(R.id.vote)
    Banner mVoteBanner;
    @BindView(R.id.news_title)
    ViewFlipper mNewsTitle;
    @BindView(R.id.notice_list)
    RecyclerView mNoticeList;
    @BindView(R.id.load_more)
    MaterialButton mLoadMore;
    @BindView(R.id.loading_progress)
    ProgressBar mLoadingProgress;
    @BindView(R.id.load_end)
    AppCompatTextView mLoadEnd;
    @BindView(R.id.official_web1)
    AppCompatTextView mOfficialWeb1;

    private HomeApplicationAdapter mHomeApplicationAdapter = new HomeApplicationAdapter();
    private NoticeAdapter mNoticeAdapter;
    /**
     * Each holds the subscription of the latest call of one request: it is set in that request's
     * onStart, disposed before the same request is sent again, and disposed in onDestroyView.
     */
    private Disposable mDisposableIconList, mDisposableVote, mDisposableNewsList, mDisposableNoticeList;
    /**
     * Headlines for the ticker, kept in the same order as the flipper's children, so a displayed
     * child index is also an index into this list.
     */
    private ArrayList<News> mNewsList;
    private HomeVoteAdapter mHomeVoteAdapter;
    private Vote mVote;
    /**
     * Scroll offset past which the title bar replaces the top image. loadData replaces it with 1.1
     * times the image height, e.g. a 400 px image gives 440.
     */
    private int mMaxScrollDistance = 255;
    /**
     * Next notice page to request; advanced only after a full page arrives, so a failed or short
     * page is never skipped.
     */
    private int mCurrentPage = APIConstants.PAGE_START;

    @Override
    protected int getContentView() {
        return R.layout.fragment_home;
    }
    @Override
    protected void init(View view) {
        // Registration starts delivery to the two @Subscribe methods, and the unregister in
        // onDestroyView ends it.
        EventBus.getDefault().register(this);
        // Four icons per row.
        mMenuGrid.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mMenuGrid.setAdapter(mHomeApplicationAdapter);

        // The carousel starts empty; getVote supplies its items through setDatas.
        mHomeVoteAdapter = new HomeVoteAdapter();
        mVoteBanner.setIndicator(new CircleIndicator(mActivity));
        mVoteBanner.setAdapter(mHomeVoteAdapter);

        mNoticeList.hasFixedSize();
        mNoticeList.setLayoutManager(new LinearLayoutManager(mActivity));
        mNoticeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_12)
                .sizeResId(R.dimen.DIP_0_5)
                .build());
        // Notices are appended page by page through addData in noticeList.
        mNoticeAdapter = new NoticeAdapter();
        mNoticeList.setAdapter(mNoticeAdapter);
    }
    @Override
    protected void setListener() {
        super.setListener();
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The step of this scroll tells its direction.
                updateTitleBar(scrollY - oldScrollY);
            }
        });
        mHomeApplicationAdapter.setOnItemClickLister(new HomeApplicationAdapter.OnItemClickLister() {
            @Override
            public void onClick(IconApplication data) {
                IconUtil.route(mActivity,data);
            }

            @Override
            public void viewMore() {
                Intent intent = new Intent(getActivity(), MoreApplicationActivity.class);
                startActivity(intent);
            }
        });
        mVoteBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Banner items are the Vote objects passed to setDatas, and a vote without an id
                // opens nothing.
                Vote vote = (Vote) data;
                if(vote != null && !TextUtils.isEmpty(vote.getId())){
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    // The page address ends with the vote's id.
                    intent.putExtra("key", com.brilario.clasmanage.network.ServerHost.url("http://api.vote-service.example/vote/#/index?id=")+vote.getId());
                    intent.putExtra("name", "投票");
                    startActivity(intent);
                }

            }

            public void onBannerChanged(int position) {

            }
        });
        mNoticeAdapter.setOnItemClickLister(new NoticeAdapter.OnItemClickLister() {
            @Override
            public void onClick(News news) {
                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                // News is passed whole, so it has to be Parcelable or Serializable for this
                // putExtra call to compile.
                intent.putExtra("key",news);
                startActivity(intent);
            }
        });

    }

    /**
     * One handler serves four views, wired by the binding class; official_web2 has no field, only
     * this click.
     */
    @OnClick({R.id.load_more,R.id.news_title,R.id.official_web1,R.id.official_web2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.load_more:
                noticeList();
                break;
            case R.id.news_title:
                // showRollingNews adds one child per list item in list order, so the shown child
                // index picks the matching News. The checks cover a click that arrives before the
                // list does.
                int pos =  mNewsTitle.getDisplayedChild();
                if(mNewsList != null && !mNewsList.isEmpty() && pos >=0 && pos <mNewsList.size()){
                    Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                    intent.putExtra("key",mNewsList.get(pos));
                    startActivity(intent);
                }
                break;
            case R.id.official_web1:
            case R.id.official_web2:
                startActivity(new Intent(mActivity, OfficialWebActivity.class));
                break;
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The image has no height until layout, so the threshold is read in a posted runnable that
        // runs after the image has been measured.
        mBanner.post(new Runnable() {
            @Override
            public void run() {
                mMaxScrollDistance = (int) (mBanner.getHeight()*1.1);
            }
        });
        // When the user is not logged in, nothing is requested and every section keeps its layout
        // defaults.
        if(UserUtil.getUserLoginFlag()){
            // Fills the grid from IconUtil at once, before getIconApp's response arrives.
            updateIcon(new UpdateIconEvent());
            getIconApp();
            getVote();
            newsList();
            noticeList();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mDisposableIconList != null && !mDisposableIconList.isDisposed()) {
            mDisposableIconList.dispose();
        }
        if (mDisposableVote != null && !mDisposableVote.isDisposed()) {
            mDisposableVote.dispose();
        }
        if (mDisposableNewsList != null && !mDisposableNewsList.isDisposed()) {
            mDisposableNewsList.dispose();
        }
        if (mDisposableNoticeList != null && !mDisposableNoticeList.isDisposed()) {
            mDisposableNoticeList.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRole(UpdateRoleEvent event) {
        getIconApp();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateIcon(UpdateIconEvent event) {
        mHomeApplicationAdapter.setData(IconUtil.getShowIconList(mActivity));
    }

    /**
     * The lint suppression covers computeVerticalScrollOffset, which NestedScrollView restricts.
     */
    @SuppressLint("RestrictedApi")
    private void updateTitleBar(int scrollY){
        // scrollY is this scroll's step. Scrolling on in the direction that already set the bar
        // changes nothing.
        if((scrollY > 0 && mTitleBar.getVisibility() == View.VISIBLE)
                || (scrollY < 0 && mTitleBar.getVisibility() == View.GONE)){
            return;
        }
        // This uses the absolute offset, not the step. With a threshold of 440, an offset of 500
        // shows the bar and hides the image and link, and an offset of 300 does the reverse.
        if(mScrollView.computeVerticalScrollOffset() > mMaxScrollDistance){
            mBanner.setVisibility(View.GONE);
            mOfficialWeb1.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else{
            mBanner.setVisibility(View.VISIBLE);
            mOfficialWeb1.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
        }
    }

    private void showRollingNews() {
        // An empty or missing list gets one placeholder item, so the ticker always shows a line.
        // With a single item it stays still; with two or more it flips.
        if(mNewsList == null || mNewsList.isEmpty()){
            if(mNewsList == null){
                mNewsList = new ArrayList<>();
            }
            News news = new News();
            news.setTitle("暂无数据");
            mNewsList.add(news);
        }
        // Old children are removed first, so a second response replaces the ticker instead of
        // adding to it.
        mNewsTitle.removeAllViews();
        for (int i = 0; i < mNewsList.size(); i++) {
            AppCompatTextView newsTitle = (AppCompatTextView) getLayoutInflater().inflate(R.layout.item_home_news_title, mNewsTitle, false);
            newsTitle.setText(mNewsList.get(i).getTitle());
            mNewsTitle.addView(newsTitle);
        }
        if (mNewsList.size() > 1) {
            mNewsTitle.startFlipping();
        } else {
            mNewsTitle.stopFlipping();
        }
    }

    private void getIconApp() {
        // Cancels a call still in flight, so only the newest response updates the grid.
        if (mDisposableIconList != null && !mDisposableIconList.isDisposed()) {
            mDisposableIconList.dispose();
        }
        ErrorObserver<HttpData<ArrayList<IconApplication>>> observer = new ErrorObserver<HttpData<ArrayList<IconApplication>>>(mActivity) {

            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposableIconList = d;
            }

            @Override
            public void onFailed(Throwable error) {

            }

            @Override
            public void onSuccess(HttpData<ArrayList<IconApplication>> data) {
                // The list is cached before the emptiness check, so updateIcon can read it through
                // IconUtil.
                IconUtil.cacheData(mActivity,data.get());
                if(data.get().isEmpty()){
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mMenuGrid.setVisibility(View.GONE);
                }else{
                    mTvEmpty.setVisibility(View.GONE);
                    mMenuGrid.setVisibility(View.VISIBLE);
                    // Refreshes the grid the same way an UpdateIconEvent would.
                    updateIcon(new UpdateIconEvent());
                }
            }
        };

        // With no selected role, the role id is sent as null.
        UserRole role = UserUtil.getSelectedRole();
        HttpManager.getInstance().roleList(observer, UserUtil.getUserId(), role == null ? null : role.getRoleId());
    }

    private void getVote() {
        if (mDisposableVote != null && !mDisposableVote.isDisposed()) {
            mDisposableVote.dispose();
        }
        ErrorObserver<HttpData<ArrayList<Vote>>> observer = new ErrorObserver<HttpData<ArrayList<Vote>>>(mActivity,false) {

            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposableVote = d;
            }
            @Override
            public void onSuccess(HttpData<ArrayList<Vote>> data) {
                ArrayList<Vote> list = data.get();
                // An empty list hides the carousel. A non-empty one replaces its items and starts
                // auto-play before the carousel is shown.
                if(!list.isEmpty()){
                    mVoteBanner.setDatas(list);
                    mVoteBanner.start();
                    mVoteBanner.setVisibility(View.VISIBLE);
                }else{
                    mVoteBanner.setVisibility(View.GONE);
                }
            }
        };
        HttpManager.getInstance().getVote(observer);
    }


    private void newsList() {
        if (mDisposableNewsList != null && !mDisposableNewsList.isDisposed()) {
            mDisposableNewsList.dispose();
        }
        ErrorObserver<HttpData<ArrayList<News>>> observer = new ErrorObserver<HttpData<ArrayList<News>>>(mActivity) {

            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposableNewsList = d;
            }

            @Override
            public void onSuccess(HttpData<ArrayList<News>> data) {
                // The ticker is rebuilt from the new list, with a placeholder if the list is
                // empty.
                mNewsList = data.get();
                showRollingNews();
            }
        };
        HttpManager.getInstance().newsList(observer);
    }

    private void noticeList() {
        if (mDisposableNoticeList != null && !mDisposableNoticeList.isDisposed()) {
            mDisposableNoticeList.dispose();
        }
        ErrorObserver<HttpData<ArrayList<News>>> observer = new ErrorObserver<HttpData<ArrayList<News>>>(mActivity) {
            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposableNoticeList = d;
                // While a page loads, only the progress bar shows, which also keeps the button
                // from sending a second request.
                mLoadMore.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.VISIBLE);
                mLoadEnd.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(Throwable error) {
                // The button comes back while mCurrentPage stays the same, so a retry asks for the
                // same page.
                mLoadMore.setVisibility(View.VISIBLE);
                mLoadingProgress.setVisibility(View.GONE);
                mLoadEnd.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(HttpData<ArrayList<News>> data) {
                ArrayList<News> list = data.get();
                // Items are appended to those already shown, not replacing them.
                mNoticeAdapter.addData(list);
                // A page shorter than LIMIT_NOTICE counts as the last one. For a limit of 10, a
                // reply of 7 items shows the end label, and a reply of 10 advances mCurrentPage
                // and brings back the button.
                if(list == null || list.size() <APIConstants.LIMIT_NOTICE){
                    mLoadMore.setVisibility(View.GONE);
                    mLoadingProgress.setVisibility(View.GONE);
                    mLoadEnd.setVisibility(View.VISIBLE);
                }else{
                    mCurrentPage ++;
                    mLoadMore.setVisibility(View.VISIBLE);
                    mLoadingProgress.setVisibility(View.GONE);
                    mLoadEnd.setVisibility(View.GONE);
                }
            }
        };
        // Requests the page held in mCurrentPage, which starts at PAGE_START.
        HttpManager.getInstance().noticeList(observer,mCurrentPage);
    }
}
