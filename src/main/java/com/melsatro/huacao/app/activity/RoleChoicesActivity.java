/*
 * Shows the roles from UserUtil.getRoleList in a vertical list. A tap stores the chosen role with
 * UserUtil.setSelectedRole, posts an UpdateRoleEvent on the default EventBus and closes the
 * screen. setListener reads mAdapter, so it depends on init having created the adapter first.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.RoleChoicesListAdapter;
import com.melsatro.huacao.app.event.UpdateRoleEvent;
import com.melsatro.huacao.app.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

public class RoleChoicesActivity extends BaseActivity {

    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.back)
    AppCompatImageButton back;
    @BindView(R.id.list)
    RecyclerView mList;
    /**
     * Answers false to the base class's role check hook.
     */
    @Override
    protected boolean isCheckRole() {
        return false;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_role_choices;
    }

    @Override
    protected void init() {
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
        back.setVisibility(View.INVISIBLE);
        mTitle.setText(R.string.role_choices_title);
        StatusBarUtil.setTransparent(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mAdapter = new RoleChoicesListAdapter(this);
        mList.setAdapter(mAdapter);
        mAdapter.setNewData(UserUtil.getRoleList());

    }
    @Override
    protected void setListener() {
        super.setListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is saved before the event is posted, so any subscriber that reads
                // the selection back finds the new role. finish then closes this screen.
                UserUtil.setSelectedRole(mAdapter.getItem(position));
                EventBus.getDefault().post(new UpdateRoleEvent());
                finish();
            }
        });
    }
    RoleChoicesListAdapter mAdapter;
}
