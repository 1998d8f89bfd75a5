/*
 * Lets the user check broadcast areas and their speakers in a list that a search box narrows. init
 * takes the areas passed in under "key", or fetches them from the server through getList when none
 * came; either way they reach showAreas, which hands them to the adapter as its original data and
 * applies the current search text. Each edit of the search box refilters the list. Confirm puts
 * the adapter's original data back into the launching intent under "key" and finishes with
 * RESULT_OK.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.BroadcastPositionAdapter;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.BroadcastArea;
import com.melsatro.huacao.app.util.ToastUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * @Description 选择广播区域
 * Areas and their speakers to check. Extra "key" brings the areas of the last choice (checks
 * kept); without it the areas are loaded from the server. Confirm returns all areas, with their
 * checks, under "key".
 */
public class BroadcastSelectActivity extends BaseActivity {

    private BroadcastPositionAdapter mAdapter;
    private AppCompatEditText mSearch;
    private Disposable mDisposable;

    @Override
    protected int getContentView() {
        return R.layout.activity_broadcast_select;
    }

    @Override
    protected void init() {
        AppCompatTextView title = findViewById(R.id.title);
        title.setText("选择广播区域");
        mSearch = findViewById(R.id.search);

        RecyclerView recycler = findViewById(R.id.list);
        mAdapter = new BroadcastPositionAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_16)
                .sizeResId(R.dimen.DIP_0_5)
                .build());

        // A null extra and an empty list are handled alike, so an empty earlier choice is fetched
        // again from the server.
        ArrayList<BroadcastArea> areas = getIntent().getParcelableArrayListExtra("key");
        if (areas == null || areas.isEmpty()) {
            getList();
        } else {
            showAreas(areas);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.confirm).setOnClickListener(v -> {
            // Reusing the launching intent means its other extras are returned along with the
            // result.
            Intent intent = getIntent();
            // The original data rather than the filtered rows, so areas hidden by the current
            // search are returned too, with their checks.
            intent.putParcelableArrayListExtra("key", mAdapter.getOriginalData());
            setResult(RESULT_OK, intent);
            finish();
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the list follows the box as the user types.
                mAdapter.getFilter().filter(s.toString().trim());
            }
        });
    }

    @Override
    protected void release() {
        super.release();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void showAreas(ArrayList<BroadcastArea> areas) {
        mAdapter.setOriginalData(areas);
        // Reapplying the filter after new data arrives keeps any text typed during the load in
        // force; an absent text passes null to the filter.
        mAdapter.getFilter().filter(mSearch.getText() == null ? null : mSearch.getText().toString().trim());
    }

    /**
     * 广播区域及点位（security/getAllDevicesInfo）
     */
    private void getList() {
        ErrorObserver<HttpData<ArrayList<BroadcastArea>>> observer = new ErrorObserver<HttpData<ArrayList<BroadcastArea>>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                // Kept so release can cancel the request if the screen closes first.
                mDisposable = d;
                showLoadingDialog(getString(R.string.send_request), true);
            }

            @Override
            public void onFailed(Throwable e) {
                // A failure only closes the loading dialog; the list stays empty and confirm
                // returns whatever the adapter holds.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(HttpData<ArrayList<BroadcastArea>> data) {
                dismissLoadingDialog();
                ArrayList<BroadcastArea> areas = data.get();
                // Null or empty data becomes an empty list, so showAreas never hands null to the
                // adapter.
                if (areas == null || areas.isEmpty()) {
                    ToastUtil.showLong("暂无数据！");
                    areas = new ArrayList<>();
                }
                showAreas(areas);
            }
        };
        HttpManager.getInstance().broadcastList(observer);
    }
}
