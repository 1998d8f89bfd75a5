/*
 * Shows a paged, searchable list of server music for one area and returns the item the user taps
 * to the launching screen. The area id comes from the launching intent, the music type is the
 * selected tab's text, and the keyword is the last search entered. A search, a tab change, a
 * pull-down and the first load all go through refresh(), which resets the page and calls
 * getList(). Scrolling to the end calls getList() directly with the page advanced by the last full
 * response. The fields mCurrentPage, mKey, mAreaId and mDisposable are shared by all these paths,
 * and at most one list request is kept live.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.BroadcastMusicServerAdapter;
import com.melsatro.huacao.app.api.APIConstants;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.BroadcastMusic;
import com.melsatro.huacao.app.entity.BroadcastMusicList;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.view.CustomLoadMoreView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * @Description 选择服务器音乐
 */
public class BroadcastSelectServerActivity extends BaseActivity {

    private BroadcastMusicServerAdapter mAdapter;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.search)
    AppCompatEditText mSearch;
    @BindView(R.id.type)
    TabLayout mType;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mRecycler;
    /**
     * The in-flight list request, set in onStart; disposed before each new request and in
     * release().
     */
    private Disposable mDisposable;

    /**
     * Page sent with the next request: reset to PAGE_START by refresh() and advanced only after a
     * full page arrives.
     */
    private int mCurrentPage = APIConstants.PAGE_START;
    /**
     * Search keyword; null until the first search, then kept for every later refresh and load-more
     * until the next search replaces it.
     */
    private String mKey;
    private String mAreaId;

    @Override
    protected void init() {
        mTitle.setText("选择默认音频");

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));

        mAdapter = new BroadcastMusicServerAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_16)
                .sizeResId(R.dimen.DIP_0_5)
                .build());

        // The same extra name is reused for the result, so the returned intent has the selected
        // item under "key" in place of this area id.
        mAreaId = getIntent().getStringExtra("key");

        // Posting puts the first load on the view's message queue, so it runs after init() returns
        // rather than during it.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();

        // 搜索词条
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Search action starts a query; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so an empty or all-space box sets the keyword to "" rather than
                    // null.
                    mKey = mSearch.getText().toString().trim();
                    refresh();
                    KeyboardUtils.hideSoftInput(mSearch);
                    return true;
                }
                return false;
            }
        });

        // Switching tabs restarts from the first page with the new tab's text as the type;
        // unselect and reselect do nothing.
        mType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // 上拉加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // No page reset here, so the request uses the page number left by the last full
                // response.
                getList();
            }
        }, mRecycler);

        // 点击回调结果
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reusing the launching intent sends its other extras back unchanged along with
                // the selection.
                Intent intent = getIntent();
                // The caller reads the choice from extra "key".
                intent.putExtra("key", mAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void release() {
        super.release();
        // Stops the pending request so its callbacks do not reach the adapter or views after
        // teardown.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The page must be reset before getList(), because onSuccess and onFailed pick
        // replace-or-append and spinner-or-load-more handling by comparing it with PAGE_START.
        mCurrentPage = APIConstants.PAGE_START;
        mRefreshLayout.setRefreshing(true);
        getList();
    }

    private void refreshEnd() {
        // The null check covers a callback arriving after the view binding has cleared this field.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_broadcast_select_server;
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * 频道音乐列表
     */
    private void getList() {
        // Cancels any older request so a stale page cannot land after a newer one, e.g. a
        // load-more still running when the tab changes.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        ErrorObserver<HttpData<ArrayList<BroadcastMusicList>>> observer = new ErrorObserver<HttpData<ArrayList<BroadcastMusicList>>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onFailed(Throwable t) {
                // A failed first page only stops the spinner and keeps the current rows; a failed
                // later page marks load-more as failed so the adapter can offer a retry.
                if (mCurrentPage == APIConstants.PAGE_START) {
                    refreshEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(HttpData<ArrayList<BroadcastMusicList>> bean) {
                ArrayList<BroadcastMusicList> list = bean.get();
                // Only the first group's music list is used; an empty or null response gives null.
                ArrayList<BroadcastMusic> musicList = (list == null || list.isEmpty()) ? null : list.get(0).getMusicList();

                // First page replaces the rows and scrolls to the top; later pages are appended,
                // and a null page appends nothing.
                if (mCurrentPage == APIConstants.PAGE_START) {
                    if (musicList == null || musicList.isEmpty()) {
                        ToastUtil.showLong("暂无数据！");
                        mAdapter.setNewData(null);
                    } else {
                        mAdapter.setNewData(musicList);
                        mRecycler.scrollToPosition(0);
                    }
                    BroadcastSelectServerActivity.this.refreshEnd();
                } else {
                    if (musicList != null) {
                        mAdapter.addData(musicList);
                    }
                }

                // A page of at least LIMIT_MORE items advances the page and re-arms load-more; a
                // shorter or null page calls loadMoreEnd, so no further page is requested until
                // the next refresh.
                if (musicList != null && musicList.size() >= APIConstants.LIMIT_MORE) {
                    ++mCurrentPage;
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        };

        // Arguments go as area id, selected tab's text as type, page and keyword.
        HttpManager.getInstance().broadcastMusicList(observer, mAreaId, mType.getTabAt(mType.getSelectedTabPosition()).getText().toString(), mCurrentPage, mKey);
    }
}
