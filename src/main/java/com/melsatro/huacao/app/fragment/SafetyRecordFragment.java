/*
 * Shows the recorded camera positions from RecordVideoUtil in a divided list and reloads them each
 * time the fragment resumes. Tapping an item writes its id into the shared id list, at the slot
 * the hosting SafeCampusActivity has selected. It then refreshes the adapter's playing marks and
 * reports the choice to the listener. updateSelectedIds must supply that id list before any item
 * is tapped, and the host activity must be a SafeCampusActivity.
 */
package com.melsatro.huacao.app.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.activity.SafeCampusActivity;
import com.melsatro.huacao.app.adapter.SafetyRecordAdapter;
import com.melsatro.huacao.app.entity.CameraPosition;
import com.melsatro.huacao.app.util.RecordVideoUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;

public class SafetyRecordFragment extends BaseFragment {
    private SafetyRecordAdapter mAdapter;
    @BindView(R.id.list)
    RecyclerView mRecycler;
    private SafetyRecordFragmentListener mListener;
    private ArrayList<String> mIds;


    @Override
    protected int getContentView() {
        return R.layout.fragment_safety_record;
    }

    @Override
    protected void init(View view) {
        mAdapter = new SafetyRecordAdapter();
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .colorResId(R.color.colorDivider)
                .marginResId(R.dimen.DIP_16)
                .sizeResId(R.dimen.DIP_0_5)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the list matches what RecordVideoUtil holds each time the
        // user returns.
        LinkedList<CameraPosition> list = RecordVideoUtil.getRecordVideo(getContext());
        mAdapter.setNewData(list);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Without a listener the tap does nothing, not even updating the playing marks.
            if (null != mListener) {
                CameraPosition p = (CameraPosition) adapter.getData().get(position);
                int selectedPosition = ((SafeCampusActivity) getActivity()).mSelectViewPosition;
                // Replaces the entry rather than appending one. For example, with ids [a, b, c]
                // and selected slot 1, tapping item x gives [a, x, c]. This is the same list
                // object given to updateSelectedIds, so the caller sees the change too.
                mIds.set(selectedPosition, p.getId());
                mAdapter.setPlayingIds(mIds);
                mListener.selectCameraArea(p, mIds);
            }
        });
    }

    /**
     * Stores the caller's list itself and marks its ids as playing in the adapter.
     */
    public void updateSelectedIds(ArrayList<String> ids) {
        mIds = ids;
        mAdapter.setPlayingIds(mIds);
    }

    public void setOnSelectedListener(SafetyRecordFragmentListener listener) {
        mListener = listener;
    }
    public interface SafetyRecordFragmentListener {
        void selectCameraArea(CameraPosition cp, ArrayList<String> ids);
    }
}
