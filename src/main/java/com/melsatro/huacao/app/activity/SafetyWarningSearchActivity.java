/*
 * Shows a searchable list. init titles the screen and sets up a vertical list backed by a
 * SafetyCameraAdapter, with thin horizontal dividers. Each edit of the search field hands the
 * trimmed text to the adapter's filter, which updates the list. The back button closes the screen.
 */
package com.melsatro.huacao.app.activity;

import android.text.Editable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.SafetyCameraAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SafetyWarningSearchActivity extends BaseActivity {

    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.list)
    RecyclerView mRecycler;

    private SafetyCameraAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_safety_warning_search;
    }

    @Override
    protected void init() {
        mTitle.setText("全部预警");

        mAdapter = new SafetyCameraAdapter();
        // The recycler's own size does not depend on its contents, so adapter changes need not
        // relayout the recycler itself.
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(SafetyWarningSearchActivity.this));
        mRecycler.setAdapter(mAdapter);
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(SafetyWarningSearchActivity.this)
              .colorResId(R.color.colorDivider)
              .marginResId(R.dimen.DIP_16)
              .sizeResId(R.dimen.DIP_0_5)
              .build();
        mRecycler.addItemDecoration(dividerItemDecoration);

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @OnTextChanged(value = R.id.search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchTextChanged(Editable editable) {
        // Trimming means surrounding spaces never change the query: "  ab " filters the same as
        // "ab". Filter.filter does its work off the main thread and publishes results back on it.
        mAdapter.getFilter().filter(editable.toString().trim());
    }
}
