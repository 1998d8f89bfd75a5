/*
 * Pages the server's broadcast history into a list with pull-to-refresh and load-more. A search
 * action, a picked date or a swipe calls refresh, which resets the page and calls getList;
 * load-more calls getList directly with whatever page the last full result left in mCurrentPage.
 * getList cancels any request still running and keeps the new one in mDisposable, which release
 * also cancels. The first page replaces the rows and later pages are appended. setListener uses
 * the adapter, recycler and search box built in init, so init must run before it.
 */
package com.melsatro.huacao.app.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.BroadcastRecordAdapter;
import com.melsatro.huacao.app.adapter.BroadcastRecordPositionAdapter;
import com.melsatro.huacao.app.api.APIConstants;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.BroadcastArea;
import com.melsatro.huacao.app.entity.BroadcastRecord;
import com.melsatro.huacao.app.util.DateUtils;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.view.CustomLoadMoreView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @Description 广播历史记录
 * Broadcast history, 20 a page, narrowed by title (search key) and by a begin and end date. A tap
 * on a record lists the areas and speakers it played on.
 */
public class BroadcastRecordActivity extends BaseActivity {

    /**
     * Used both for the text shown on the date labels and for the begin and end filters sent to
     * the server, so the two always match.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private BroadcastRecordAdapter mAdapter;
    private RecyclerView mRecycler;
    private SwipeRefreshLayout mRefreshLayout;
    private AppCompatEditText mSearch;
    private AppCompatTextView mBeginDate;
    private AppCompatTextView mEndDate;
    private Disposable mDisposable;

    /**
     * Page to request next; reset to 1 on every refresh, raised after a full page.
     */
    private int mCurrentPage = APIConstants.PAGE_START;
    /**
     * Null until the first search; a search with an empty box sets it to an empty string rather
     * than null.
     */
    private String mKey;
    /**
     * Both date filters stay null until picked and are only ever replaced, so each later refresh
     * or page reuses them.
     */
    private String mBeginDateStr;
    private String mEndDateStr;

    @Override
    protected int getContentView() {
        return R.layout.activity_broadcast_record;
    }

    @Override
    protected void init() {
        AppCompatTextView title = findViewById(R.id.title);
        title.setText("广播记录");
        mSearch = findViewById(R.id.search);
        mBeginDate = findViewById(R.id.begin_date);
        mEndDate = findViewById(R.id.end_date);
        mRefreshLayout = findViewById(R.id.refresh);
        mRecycler = findViewById(R.id.list);

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mAdapter = new BroadcastRecordAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_16)
                .sizeResId(R.dimen.DIP_0_5)
                .build());

        // Deferred to the recycler's message queue so the first load, which also turns on the
        // refresh spinner, runs once the view is attached.
        mRecycler.post(this::refresh);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves its default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKey = mSearch.getText().toString().trim();
                    KeyboardUtils.hideSoftInput(mSearch);
                    refresh();
                    return true;
                }
                return false;
            }
        });
        mBeginDate.setOnClickListener(v -> pickDate(true));
        mEndDate.setOnClickListener(v -> pickDate(false));
        mRefreshLayout.setOnRefreshListener(this::refresh);
        // Load-more requests mCurrentPage, which onSuccess has already raised past the last full
        // page, so no page is asked for twice.
        mAdapter.setOnLoadMoreListener(this::getList, mRecycler);
        mAdapter.setOnItemClickListener((adapter, view, position) -> showPositions(mAdapter.getItem(position)));
    }

    @Override
    protected void release() {
        super.release();
        // Cancelling here keeps a late answer from reaching the adapter and views after the screen
        // is released.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Resetting the page first makes getList's callbacks treat the answer as a first page,
        // replacing the rows instead of appending to them.
        mCurrentPage = APIConstants.PAGE_START;
        mRefreshLayout.setRefreshing(true);
        getList();
    }

    /**
     * A picked date is shown on its label and narrows the list at once.
     */
    private void pickDate(final boolean isBegin) {
        // One calendar starts the dialog on today and is then overwritten by the pick; the month
        // stays zero-based as Calendar expects.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(year, monthOfYear, dayOfMonth);
            String date = DateUtils.formatDate(calendar.getTime(), DATE_PATTERN);
            if (isBegin) {
                mBeginDateStr = date;
                mBeginDate.setText(date);
            } else {
                mEndDateStr = date;
                mEndDate.setText(date);
            }
            // Either pick reloads from page one with both dates as they now stand; the begin date
            // is not checked against the end date.
            refresh();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be picked.
        dialog.setMaxDate(Calendar.getInstance());
        dialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * The record's areas and speakers in a bottom sheet. The areas are copied, because the adapter
     * adds the speakers to each area as sub-items.
     */
    private void showPositions(BroadcastRecord record) {
        ArrayList<BroadcastArea> areas = new ArrayList<>();
        // A record without an area list opens an empty sheet.
        if (record.getAreaList() != null) {
            for (BroadcastArea area : record.getAreaList()) {
                BroadcastArea copy = new BroadcastArea();
                copy.setName(area.getName());
                copy.setCampusId(area.getCampusId());
                copy.setPositionList(area.getPositionList());
                areas.add(copy);
            }
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        BroadcastRecordPositionAdapter adapter = new BroadcastRecordPositionAdapter();
        list.setAdapter(adapter);
        adapter.setData(areas);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(list);
        dialog.show();
    }

    private void refreshEnd() {
        // Ends the spinner only if it is showing, and tolerates a call before the layout has been
        // found.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 广播历史记录（security/getBroadcastHistoryList）
     */
    private void getList() {
        // Cancels a request still in flight, so a slow earlier page cannot land after a newer
        // refresh and mix two result sets.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        ErrorObserver<HttpData<ArrayList<BroadcastRecord>>> observer = new ErrorObserver<HttpData<ArrayList<BroadcastRecord>>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onFailed(Throwable t) {
                // A failed first page only stops the spinner and keeps the old rows; a failed
                // later page marks load-more as failed so the list can retry it.
                if (mCurrentPage == APIConstants.PAGE_START) {
                    refreshEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(HttpData<ArrayList<BroadcastRecord>> data) {
                ArrayList<BroadcastRecord> list = data.get();
                // mCurrentPage is still the page that was requested, because only this callback
                // raises it.
                if (mCurrentPage == APIConstants.PAGE_START) {
                    if (list == null || list.isEmpty()) {
                        ToastUtil.showLong("暂无数据！");
                        // An empty first page clears the old rows rather than leaving stale
                        // results under a new filter.
                        mAdapter.setNewData(null);
                    } else {
                        mAdapter.setNewData(list);
                        mRecycler.scrollToPosition(0);
                    }
                    refreshEnd();
                } else if (list != null) {
                    mAdapter.addData(list);
                }

                // A page with at least LIMIT_MORE rows may have more behind it: with 20 a page, 20
                // rows on page 1 raise the page to 2 and keep load-more on, while 7 rows end it.
                // If the last page is exactly full, one more request comes back empty and then
                // ends it.
                if (list != null && list.size() >= APIConstants.LIMIT_MORE) {
                    ++mCurrentPage;
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        };
        // Null key or dates are passed through as they are.
        HttpManager.getInstance().broadcastRecordList(observer, mCurrentPage, mKey, mBeginDateStr, mEndDateStr);
    }
}
