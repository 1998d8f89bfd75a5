/*
 * Binds each leader to an item_leaders row, filling in name, duty (in the post field) and phone.
 * The adapter starts empty and gets its list through the base adapter's data methods.
 */
package com.melsatro.huacao.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.Leader;

public class SafetyWarningLeadersAdapter extends BaseQuickAdapter<Leader, BaseViewHolder> {

    public SafetyWarningLeadersAdapter() {
        super(R.layout.item_leaders, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Leader item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.post, item.getDuty());
        helper.setText(R.id.phone, item.getPhone());
    }
}
