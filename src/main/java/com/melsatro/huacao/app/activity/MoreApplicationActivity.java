/*
 * Shows two four-column grids of icon applications: the full list from IconUtil and a home list
 * whose items can be dragged through an ItemTouchHelper. The header button toggles edit mode.
 * Entering edit mode refreshes each full-list item's add state against the stored home list and
 * reveals the home section. Leaving it writes the home adapter's ids back through IconUtil,
 * records whether the home list is empty, and posts an UpdateIconEvent on the default EventBus.
 * While editing, adding from the full list is capped at seven home items, and the alert row
 * follows that cap. The listeners use both adapters, so init must have created them first.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.MoreApplicationAdapter;
import com.melsatro.huacao.app.adapter.MoreApplicationHomeAdapter;
import com.melsatro.huacao.app.entity.IconApplication;
import com.melsatro.huacao.app.event.UpdateIconEvent;
import com.melsatro.huacao.app.util.IconUtil;
import com.melsatro.huacao.app.util.ItemTouchHelperCallback;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.view.FullyGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreApplicationActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.confirm)
    AppCompatTextView mConfirm;

    @BindView(R.id.layout_home_application)
    LinearLayoutCompat mLayoutHomeApplication;
    @BindView(R.id.home_list)
    RecyclerView mHomeList;
    @BindView(R.id.all_list)
    RecyclerView mAllList;
    @BindView(R.id.layout_alert)
    LinearLayoutCompat mAlert;


    /**
     * Edit-mode flag, flipped by every confirm click; starting at false means the first click
     * enters edit mode.
     */
    private Boolean mIsEdit = false;
    private MoreApplicationAdapter mAllAdapter;
    private MoreApplicationHomeAdapter mHomeAdapter;
    /**
     * Loaded once in init and then mutated in place by updateIconAppAddStatue and the add clicks;
     * the same list object is handed back to the full adapter rather than reloaded.
     */
    private List<IconApplication> mIconApplications;

    private List<IconApplication> mHomeIconApplications;

    /**
     * Both grids are built here; the drag callback wraps the home adapter, so drag gestures on the
     * home grid are handled through that adapter.
     */
    @Override
    protected void init() {
        mIconApplications = IconUtil.getAllList(getApplicationContext());
        mTitle.setText(R.string.more_application);
        mConfirm.setText(R.string.edit);
        mAllList.setLayoutManager(new FullyGridLayoutManager(getApplicationContext(), 4));
        mAllAdapter = new MoreApplicationAdapter(this);
        mAllList.setAdapter(mAllAdapter);
        mAllAdapter.setData(mIconApplications);

        mHomeList.setLayoutManager(new FullyGridLayoutManager(getApplicationContext(), 4));
        mHomeAdapter = new MoreApplicationHomeAdapter(this);
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(mHomeAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mHomeList);
        mHomeList.setAdapter(mHomeAdapter);
        mHomeIconApplications = IconUtil.getShowIconList(getApplicationContext());
        mHomeAdapter.setData(mHomeIconApplications);
    }

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_more_application;
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mConfirm.setOnClickListener(view -> {
            mIsEdit = !mIsEdit;
            if (mIsEdit) {
                mConfirm.setText(R.string.confirm);
                mAllAdapter.isEdit(mIsEdit);
                // The add states must be refreshed before setData so the full grid draws them
                // against the stored home list, not leftovers from an earlier edit session.
                updateIconAppAddStatue();
                mAllAdapter.setData(mIconApplications);
                mLayoutHomeApplication.setVisibility(View.VISIBLE);
                // Reloads the home grid from storage, which the previous confirm click wrote, so
                // it matches what was last saved.
                mHomeAdapter.setData(IconUtil.getShowIconList(getApplicationContext()));
                // The alert shows when the stored home list is already at the cap: 7 stored items
                // show it, 6 hide it.
                if (mHomeAdapter.getItemCount() >= 7) {
                    mAlert.setVisibility(View.VISIBLE);
                } else {
                    mAlert.setVisibility(View.GONE);
                }
            } else {
                mAlert.setVisibility(View.GONE);
                // The home ids are persisted before the UpdateIconEvent is posted at the end of
                // this branch.
                IconUtil.setShowIdList(getApplicationContext(), mHomeAdapter.getShowId());
                mConfirm.setText(R.string.edit);
                mAllAdapter.isEdit(mIsEdit);
                mLayoutHomeApplication.setVisibility(View.GONE);
                // An empty home list is stored as a separate flag: true when the home adapter
                // holds zero items, false otherwise.
                if (mHomeAdapter.getItemCount() == 0) {
                    IconUtil.setNoShowList(getApplicationContext(), true);
                } else {
                    IconUtil.setNoShowList(getApplicationContext(), false);
                }
                EventBus.getDefault().post(new UpdateIconEvent());
            }
        });

        mAllAdapter.setOnItemClickLister(new MoreApplicationAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(IconApplication iconApplication) {
                IconUtil.route(MoreApplicationActivity.this, iconApplication);
            }

            // Appends the tapped item to the home grid, clears its add state and redraws only that
            // position in the full grid. When seven are already there, only a toast is shown and
            // nothing changes.
            @Override
            public void onAddClick(int position, IconApplication iconApplication) {
                // the home screen holds at most 7 applications
                if (mHomeAdapter.getItemCount() >= 7) {
                    ToastUtil.showShort(R.string.alert_home_most_application);
                    return;
                }
                mHomeAdapter.addOne(iconApplication);
                iconApplication.setAdd(false);
                mAllAdapter.updateData(position);

                // The check is for exactly seven right after an add, so the alert appears at the
                // moment the cap is reached (6 → 7).
                if (mHomeAdapter.getItemCount() == 7) {
                    mAlert.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void delete(int position) {

            }
        });

        // The home adapter passes an item back; once the count is below seven the alert hides, and
        // the full grid is updated by the item object rather than by a position.
        mHomeAdapter.setOnItemClickLister(iconApplication -> {
            if (mHomeAdapter.getItemCount() < 7) {
                mAlert.setVisibility(View.GONE);
            }
            mAllAdapter.updateData(iconApplication);
        });

    }

    /**
     * Fetches the stored home list once and hands it to isAdd on every entry of mIconApplications,
     * mutating the shared list that the full adapter is given next.
     */
    private void updateIconAppAddStatue() {
        List<IconApplication> applications = IconUtil.getShowIconList(getApplicationContext());
        for (int i = 0; i < mIconApplications.size(); i++) {
            mIconApplications.get(i).isAdd(applications);
        }
    }
}
