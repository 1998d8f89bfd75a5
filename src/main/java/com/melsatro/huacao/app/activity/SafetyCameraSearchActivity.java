/*
 * Lists cameras for searching. It takes CameraArea items and the ids under KEY_PLAYING_IDS from
 * the starting intent, hands both to SafetyCameraAdapter, and re-filters after each edit of the
 * search box. Tapping a row returns that CameraPosition to the caller under "key" with RESULT_OK
 * and closes the screen.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.text.Editable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.SafetyCameraAdapter;
import com.melsatro.huacao.app.entity.CameraArea;
import com.melsatro.huacao.app.entity.CameraPosition;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class SafetyCameraSearchActivity extends BaseActivity {
    /**
     * Intent extra carrying the ids that are handed to the adapter through setPlayingIds.
     */
    public static final String KEY_PLAYING_IDS = "playing_ids";
    @BindView(R.id.list)
    RecyclerView mRecycler;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    private SafetyCameraAdapter mAdapter;
    ArrayList<CameraArea> areas = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    @Override
    protected int getContentView() {
        return R.layout.activity_safety_camera_search;
    }

    @Override
    protected void init() {

        // Both getters return null when the extra is absent, which replaces the empty lists these
        // fields start with.
        areas = getIntent().getParcelableArrayListExtra("key");

        ids = getIntent().getStringArrayListExtra(KEY_PLAYING_IDS);
        mTitle.setText("全部摄像头");
        mAdapter = new SafetyCameraAdapter();
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.colorDivider).marginResId(R.dimen.DIP_16).sizeResId(R.dimen.DIP_0_5).build());
        mAdapter.setOriginalData(areas);
        mAdapter.setPlayingIds(ids);
        // Runs the filter once with a null constraint before any text is typed, through the same
        // path later searches use.
        mAdapter.getFilter().filter(null);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CameraPosition item = (CameraPosition) adapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("key",item);
            // setResult comes before finish so the result is delivered to the caller's
            // onActivityResult.
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
    @OnTextChanged(value = R.id.etSearch,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchTextChanged(Editable editable){
        // Trimmed so surrounding spaces do not change the query: "  gate " filters as "gate", and
        // an entry of only spaces becomes the empty string.
        mAdapter.getFilter().filter(editable.toString().trim());
    }
}
