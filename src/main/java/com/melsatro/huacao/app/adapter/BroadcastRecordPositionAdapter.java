/*
 * Shows the areas and positions of a broadcast record as a read-only expandable list. Area rows
 * show the name, the check state and an arrow that expands or collapses them, while position rows
 * show only the device name. setData turns each area's position list into its sub-items, replaces
 * the rows and leaves every area expanded.
 */
package com.melsatro.huacao.app.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.Broadcast;
import com.melsatro.huacao.app.entity.BroadcastArea;

import java.util.ArrayList;

public class BroadcastRecordPositionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_AREA = 0;
    public static final int TYPE_POSITION = 1;

    public BroadcastRecordPositionAdapter() {
        super(null);

        addItemType(TYPE_AREA, R.layout.item_broadcast_record_area);
        addItemType(TYPE_POSITION, R.layout.item_broadcast_record_position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_AREA:
                BroadcastArea area = (BroadcastArea) item;

                helper.setChecked(R.id.check, area.isCheckedAll())
                        .setText(R.id.name, area.getName())
                        .setImageResource(R.id.arrow, area.isExpanded() ? R.drawable.ic_expand_up : R.drawable.ic_expand_down);

                helper.getView(R.id.arrow)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at click time because expanding earlier
                                // areas moves this row.
                                int pos = helper.getAdapterPosition();
                                if (area.isExpanded()) {
                                    collapse(pos, true);
                                } else {
                                    expand(pos, true);
                                }
                            }
                        });

                break;
            case TYPE_POSITION:
                Broadcast position = (Broadcast) item;

                helper.setText(R.id.name, position.getDevName());

                break;
            default:
                break;
        }
    }

    public void setData(ArrayList<BroadcastArea> data) {
        // A null or empty list clears the rows.
        if (data == null || data.isEmpty()) {
            setNewData(null);
            return;
        }

        int areaSize = data.size();
        for (int areaIndex = 0; areaIndex < areaSize; areaIndex++) {
            int positionSize = data.get(areaIndex).getPositionList() == null ? 0 : data.get(areaIndex).getPositionList().size();
            for (int positionIndex = 0; positionIndex < positionSize; positionIndex++) {
                // Every position is appended as a sub-item with no check for one already present,
                // so the areas passed in are expected to hold no sub-items yet.
                data.get(areaIndex).addSubItem(data.get(areaIndex).getPositionList().get(positionIndex));
            }
        }

        replaceData(data);

        if (data == null || data.isEmpty()) {
            return;
        }

        // Each area is collapsed by index, then all are expanded, so the list ends with every
        // position shown under its area.
        for (int i = 0; i < data.size(); i++) {
            collapse(i);
        }

        expandAll();
    }
}
