/*
 * Lists safety warnings page by page. A tab, combined with the user's safety role, picks a status
 * code, and a bottom sheet adds optional start time, end time and text filters. refresh resets to
 * the first page and calls getList, which cancels any request still running and asks HttpManager
 * for that page. The reply either replaces the list or is appended to it, and it decides whether
 * more pages may load. Refresh runs on resume, on load, on a tab change, on pull-down, after a
 * search, and when the detail screen returns RESULT_OK. The filter fields persist, so paging
 * reuses the last search.
 */
package com.melsatro.huacao.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.ExtractEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.activity.SafetyWarningDetailActivity;
import com.melsatro.huacao.app.adapter.SafetyWarningAdapter;
import com.melsatro.huacao.app.api.APIConstants;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.SafetyWarning;
import com.melsatro.huacao.app.util.DateUtils;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.util.UserUtil;
import com.melsatro.huacao.app.view.CustomLoadMoreView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;

public class SafetyWarningFragment extends BaseFragment {
    /**
     * Matched in onActivityResult to pick out the detail screen's reply.
     */
    private static final int REQUEST_CODE = 1;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.type)
    TabLayout mType;
    @BindView(R.id.list)
    RecyclerView mRecycler;
    /**
     * Next page to request. refresh resets it to PAGE_START, and it advances only after a full
     * page arrives.
     */
    private int mCurrentPage = APIConstants.PAGE_START;
    /**
     * The request in flight, stored by the observer's onStart so getList can cancel it.
     */
    private Disposable mDisposable;
    /**
     * Status code sent with each request; refresh sets it from the tab and the safety role.
     */
    private int mStatusType;
    private SafetyWarningAdapter mWarningAdapter;
    private DatePickerDialog mDpd;
    private TimePickerDialog mTpd;
    /**
     * Working values for the picked times. Both are recreated as the current time whenever the
     * search sheet opens.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private TextView mStartTime;
    private TextView mEndTime;
    /**
     * Filters sent with every request. An empty string means no bound or no text.
     */
    private String mSearchedStartDate = "";
    private String mSearchedEndDate = "";
    private String mSearchedContent = "";
    private ExtractEditText mSearchEt;

    @Override
    protected int getContentView() {
        return R.layout.fragment_safety_warning;
    }

    @Override
    protected void init(View view) {
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
        mRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refreshDistance));
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_16)
                .sizeResId(R.dimen.DIP_0_5)
                .build());
        mWarningAdapter = new SafetyWarningAdapter();
        mWarningAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecycler.setAdapter(mWarningAdapter);
        mWarningAdapter.bindToRecyclerView(mRecycler);
        // Shown by the adapter when it has no data, for example after an empty first page sets
        // null data.
        mWarningAdapter.setEmptyView(R.layout.view_empty_safety_warning);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page, dropping any pages already
        // loaded.
        refresh();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only a new selection refreshes the list; tapping the tab that is already selected does
        // nothing.
        mType.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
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
        mRefreshLayout.setOnRefreshListener(() -> refresh());
        // Reaching the end of the list loads the page in mCurrentPage with the current filters.
        mWarningAdapter.setOnLoadMoreListener(() -> getList(), mRecycler);
        mWarningAdapter.setOnItemClickLister(new SafetyWarningAdapter.OnItemClickLister() {
            @Override
            public void onClick(SafetyWarning item) {
                Intent intent = new Intent(getActivity(), SafetyWarningDetailActivity.class);
                // The warning is passed under key. A RESULT_OK reply makes onActivityResult
                // refresh the list.
                intent.putExtra("key", item);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @OnClick(R.id.search)
    public void onViewClicked() {
        // Both times start at now, so a picker the user has not touched opens at the current date
        // and time.
        mStartDate = Calendar.getInstance();
        mEndDate = Calendar.getInstance();
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        // 加载底部弹窗布局
        View detailView = getLayoutInflater().inflate(R.layout.layout_bottom_safety_warning, null);
        ImageView closeBtn = (ImageView) detailView.findViewById(R.id.safety_warning_iv_close);
        AppCompatEditText searchEt = (AppCompatEditText) detailView.findViewById(R.id.et_search_name);
        mStartTime = (TextView) detailView.findViewById(R.id.safety_warning_start_time);
        mEndTime = (TextView) detailView.findViewById(R.id.safety_warning_end_time);
        MaterialButton searchBtn = (MaterialButton) detailView.findViewById(R.id.vertical_playback_btn_playback);
        closeBtn.setOnClickListener(v -> dialog.dismiss());
        mStartTime.setOnClickListener(v -> startDateDialog());
        mEndTime.setOnClickListener(v -> endDateDialog());
        searchBtn.setOnClickListener(v -> {
            // If the label still shows its placeholder, no time was picked and that bound is sent
            // empty. Otherwise the working time is sent in yyyy-MM-dd HH:mm form.
            if (!mStartTime.getText().toString().equals(getString(R.string.safe_campus_start_time))) {
                mSearchedStartDate = DateUtils.formatDate(mStartDate.getTime(), "yyyy-MM-dd HH:mm");
            } else {
                mSearchedStartDate = "";
            }
            if (!mEndTime.getText().toString().equals(getString(R.string.safe_campus_end_time))) {
                mSearchedEndDate = DateUtils.formatDate(mEndDate.getTime(), "yyyy-MM-dd HH:mm");
            } else {
                mSearchedEndDate = "";
            }
            // Taken exactly as typed, so an empty field clears the text filter.
            mSearchedContent = searchEt.getText().toString();
            refresh();
            dialog.dismiss();
        });
        dialog.setCancelable(true);
        dialog.setContentView(detailView);
        dialog.show();
    }

    @Override
    protected void refresh() {
        super.refresh();
        mCurrentPage = APIConstants.PAGE_START;
        // Tab 0 maps roles 1 and 3 to status 3 and role 2 to status 1. The other tab maps them to
        // 4 and 0. For any other role, mStatusType keeps its previous value.
        if (mType.getSelectedTabPosition() == 0) {
            if ("1".equals(UserUtil.getUser().getSafetyRole()) || "3".equals(UserUtil.getUser().getSafetyRole())) {
                mStatusType = 3;
            }
            if ("2".equals(UserUtil.getUser().getSafetyRole())) {
                mStatusType = 1;
            }
        } else {
            if ("1".equals(UserUtil.getUser().getSafetyRole()) || "3".equals(UserUtil.getUser().getSafetyRole())) {
                mStatusType = 4;
            }
            if ("2".equals(UserUtil.getUser().getSafetyRole())) {
                mStatusType = 0;
            }
        }
        mCurrentPage = APIConstants.PAGE_START;
        // Set by hand because refresh is also reached from tabs, search, resume and results, not
        // only from a pull.
        mRefreshLayout.setRefreshing(true);
        // The adapter receives the status code before the data arrives.
        mWarningAdapter.setStatusType(mStatusType);
        getList();
    }

    private void getList() {
        // Cancels an earlier request, so its late reply cannot mix an old page or filter into the
        // list.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        ErrorObserver observer = new ErrorObserver<HttpData<ArrayList<SafetyWarning>>>(getActivity()) {
            @Override
            public void onStart(@NonNull io.reactivex.disposables.Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onSuccess(HttpData<ArrayList<SafetyWarning>> data) {
                ArrayList<SafetyWarning> list = data.get();
                // A first page replaces the list and stops the spinner, while later pages are
                // appended. An empty or null first page shows a toast and clears the list, so the
                // empty view appears.
                if (mCurrentPage == APIConstants.PAGE_START) {
                    if (null != list && !list.isEmpty()) {
                        mWarningAdapter.setNewData(list);
                        mRecycler.scrollToPosition(0);
                    } else {
                        ToastUtil.showLong("暂无数据！");
                        mWarningAdapter.setNewData(null);
                    }
                    refreshEnd();
                } else if (null != list) {
                    mWarningAdapter.addData(list);
                }
                // A full page, with at least LIMIT_MORE items, means more may follow, so the page
                // number advances. A short or null reply ends loading. For example, if LIMIT_MORE
                // were 10, a 10-item reply moves page 1 to 2, but a 7-item reply stops further
                // loads.
                if (null != list && list.size() >= APIConstants.LIMIT_MORE) {
                    ++mCurrentPage;
                    mWarningAdapter.loadMoreComplete();
                } else {
                    mWarningAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailed(Throwable error) {
                // A failed first page only stops the spinner and keeps the current items. A failed
                // later page marks load-more as failed, and the page number does not move.
                if (mCurrentPage == APIConstants.PAGE_START) {
                    refreshEnd();
                } else {
                    mWarningAdapter.loadMoreFail();
                }
            }
        };
        // Page, status and the three filters are read at call time, so load-more repeats the last
        // search.
        HttpManager.getInstance().getWarningList(observer,
                mCurrentPage, mStatusType, mSearchedStartDate, mSearchedEndDate, mSearchedContent);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Both loadData and onResume call refresh. If both run, getList cancels the first request.
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            refresh();
        }
    }

    private void refreshEnd() {
        // mRefreshLayout is null once the binding is unbound, so a reply that arrives late skips
        // the spinner update.
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void startDateDialog() {
        // Setting the date keeps the earlier hour and minute, then opens the time picker.
        mDpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            mStartDate.set(year, monthOfYear, dayOfMonth);
            startTimeDialog();
        }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
        // The start date may not be later than the working end date, which is now unless an end
        // date was picked.
        mDpd.setMaxDate(mEndDate);
        mDpd.show(getChildFragmentManager(), "Datepickerdialog");
    }

    private void startTimeDialog() {
        // Only hour and minute are applied; seconds stay unchanged. The label changes only here,
        // so cancelling the time picker leaves the placeholder, and the search ignores the stored
        // date.
        mTpd = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
            mStartDate.set(mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
            mStartTime.setText(DateUtils.formatDate(mStartDate.getTime(), "yyyy-MM-dd HH:mm"));
        }, mStartDate.get(Calendar.HOUR_OF_DAY), mStartDate.get(Calendar.MINUTE), true);
        mTpd.show(getChildFragmentManager(), "Timepickerdialog");
    }

    private void endDateDialog() {
        mDpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            mEndDate.set(year, monthOfYear, dayOfMonth);
            endTimeDialog();
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
        // The end date may not be after today. The start date sets no lower limit here.
        Calendar calendar = Calendar.getInstance();
        mDpd.setMaxDate(calendar);
        mDpd.show(getChildFragmentManager(), "Datepickerdialog");
    }

    private void endTimeDialog() {
        mTpd = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
            // As with the start time, the label and therefore the end filter change only once a
            // time is chosen.
            mEndDate.set(mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
            mEndTime.setText(DateUtils.formatDate(mEndDate.getTime(), "yyyy-MM-dd HH:mm"));
        }, mEndDate.get(Calendar.HOUR_OF_DAY), mEndDate.get(Calendar.MINUTE), true);
        mTpd.show(getChildFragmentManager(), "Timepickerdialog");
    }
}
