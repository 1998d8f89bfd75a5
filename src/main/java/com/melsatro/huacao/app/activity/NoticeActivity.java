/*
 * Shows a paged list of notices. The first page is requested after init, and each load-more click
 * requests the page in mCurrentPage. Each result is appended to the adapter and switches between
 * the load-more button, a progress bar and an end label. Only one request is tracked: its
 * Disposable is cancelled before a new request starts and in release. Tapping a notice opens
 * NewsDetailActivity with the News under "key".
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.NoticeAdapter;
import com.melsatro.huacao.app.api.APIConstants;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.News;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.notice_list)
    RecyclerView mNoticeList;
    @BindView(R.id.load_more)
    MaterialButton mLoadMore;
    @BindView(R.id.loading_progress)
    ProgressBar mLoadingProgress;
    @BindView(R.id.load_end)
    AppCompatTextView mLoadEnd;
    private Disposable mDisposableNoticeList;
    /**
     * Page number for the next request. It advances only after a full page arrives, so a failed or
     * short page leaves it unchanged.
     */
    private int mCurrentPage = APIConstants.PAGE_START;
    private NoticeAdapter mNoticeAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_notice;
    }

    @Override
    protected void init() {
        mTitle.setText("通知公告");
        mNoticeList.hasFixedSize();
        mNoticeList.setLayoutManager(new LinearLayoutManager(this));
        mNoticeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_12)
                .sizeResId(R.dimen.DIP_0_5)
                .build());
        mNoticeAdapter = new NoticeAdapter();
        mNoticeList.setAdapter(mNoticeAdapter);
        // Posting delays the first request until the current UI message, which includes init, has
        // finished.
        mNoticeList.post(this::noticeList);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mNoticeAdapter.setOnItemClickLister(new NoticeAdapter.OnItemClickLister() {
            @Override
            public void onClick(News news) {
                Intent intent = new Intent(NoticeActivity.this, NewsDetailActivity.class);
                intent.putExtra("key", news);
                startActivity(intent);
            }
        });
    }

    /**
     * A single handler receives both ids from the binding's listeners and branches on the clicked
     * view's id.
     */
    @OnClick({R.id.back, R.id.load_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.load_more:
                noticeList();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void release() {
        super.release();
        // Cancelling here stops a pending response from touching views after teardown.
        if (mDisposableNoticeList != null && !mDisposableNoticeList.isDisposed()) {
            mDisposableNoticeList.dispose();
        }
    }


    private void noticeList() {
        // Any earlier in-flight request is cancelled first, so only the newest response updates
        // the adapter and the paging state.
        if (mDisposableNoticeList != null && !mDisposableNoticeList.isDisposed()) {
            mDisposableNoticeList.dispose();
        }
        ErrorObserver observer = new ErrorObserver<HttpData<ArrayList<News>>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                // The Disposable arrives through onStart, which is why the field is set here
                // rather than from the return value of noticeList.
                mDisposableNoticeList = d;
                mLoadMore.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.VISIBLE);
                mLoadEnd.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(Throwable e) {
                // A failure keeps mCurrentPage, so the reshown load-more button retries the same
                // page.
                mLoadMore.setVisibility(View.VISIBLE);
                mLoadingProgress.setVisibility(View.GONE);
                mLoadEnd.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(HttpData<ArrayList<News>> arrayListHttpData) {
                ArrayList<News> items = arrayListHttpData.get();
                // Items are appended before the paging decision. A null list is passed to addData
                // as it is and then counts as the last page.
                mNoticeAdapter.addData(items);
                // a page with fewer than 5 items is treated as the last one
                if (items != null && items.size() >= APIConstants.LIMIT_NOTICE) {
                    // For example, starting at PAGE_START, a full first page makes the next click
                    // request PAGE_START + 1.
                    mCurrentPage++;
                    mLoadMore.setVisibility(View.VISIBLE);
                    mLoadingProgress.setVisibility(View.GONE);
                    mLoadEnd.setVisibility(View.GONE);
                } else {
                    mLoadMore.setVisibility(View.GONE);
                    mLoadingProgress.setVisibility(View.GONE);
                    mLoadEnd.setVisibility(View.VISIBLE);
                }
            }
        };
        HttpManager.getInstance().noticeList(observer, mCurrentPage);
    }
}
