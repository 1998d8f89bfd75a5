/*
 * Uses the item_safety_warning row layout for warnings, but its convert binds nothing, so every
 * row shows the layout exactly as inflated.
 */
package com.melsatro.huacao.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.SafetyWarning;

import java.util.ArrayList;

public class SafetyWarningUnDisposedAdapter extends BaseQuickAdapter<SafetyWarning, BaseViewHolder> {

    /**
     * Starts empty; nothing in this adapter reads or changes it.
     */
    private ArrayList<String> mPlayingIds = new ArrayList<>();

    public SafetyWarningUnDisposedAdapter() {
        super(R.layout.item_safety_warning, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SafetyWarning item) {

    }

}
