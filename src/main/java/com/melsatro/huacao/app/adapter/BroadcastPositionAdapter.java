/*
 * Shows broadcast areas as expandable rows with their positions as children, lets the user check
 * whole areas or single positions, and filters both by a search text. setOriginalData numbers
 * areas and positions so that click handlers can find them again in the source list. The rows
 * appear only when a filter pass publishes a result through setData. switchAreaCheck and
 * switchCheck change flags on mOriginalData and then redraw. A filtered area is a fresh copy that
 * points back to its source through its index.
 */
package com.melsatro.huacao.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.Broadcast;
import com.melsatro.huacao.app.entity.BroadcastArea;

import java.util.ArrayList;

public class BroadcastPositionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements Filterable {

    /**
     * View type keys, registered with their layouts in the constructor; convert switches on them.
     */
    public static final int TYPE_AREA = 0;
    public static final int TYPE_POSITION = 1;

    /**
     * Source list of areas. Its order defines the area and position indices written by
     * setOriginalData.
     */
    private ArrayList<BroadcastArea> mOriginalData = new ArrayList<>();
    private final Object mLock = new Object();
    private SearchFilter mFilter;

    public BroadcastPositionAdapter() {
        super(null);

        addItemType(TYPE_AREA, R.layout.item_broadcast_area);
        addItemType(TYPE_POSITION, R.layout.item_broadcast_position);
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
                                // The position is read at click time because expanding or
                                // collapsing earlier areas shifts where this row sits.
                                int pos = helper.getAdapterPosition();
                                if (area.isExpanded()) {
                                    collapse(pos, true);
                                } else {
                                    expand(pos, true);
                                }
                            }
                        });

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the index stamped on the area, which refers to mOriginalData rather
                        // than to the filtered rows.
                        switchAreaCheck(area.getIndex());
                    }
                });

                break;
            case TYPE_POSITION:
                Broadcast position = (Broadcast) item;

                helper.setChecked(R.id.check, position.isChecked())
                        .setText(R.id.name, position.getDevName())
                        .setTextColor(R.id.name, position.isChecked() ? ContextCompat.getColor(mContext, R.color.colorPrimary) : ContextCompat.getColor(mContext, R.color.textColor));

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both indices point into mOriginalData. A filtered area holds the same
                        // position objects, so these indices still lead to the source entry.
                        switchCheck(position.getAreaIndex(), position.getIndex());
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new SearchFilter();
        }
        return mFilter;
    }

    /**
     * Stamps each area with its place in the list, and each position with its area and its own
     * place. With area A holding 2 positions and area B holding 1, A is 0 and its positions are
     * (0,0) and (0,1), while B's position is (1,0). Nothing is shown until a filter pass publishes
     * data.
     */
    public void setOriginalData(ArrayList<BroadcastArea> originalData) {
        this.mOriginalData = originalData;

        int areaSize = mOriginalData == null ? 0 : mOriginalData.size();
        for (int areaIndex = 0; areaIndex < areaSize; areaIndex++) {
            this.mOriginalData.get(areaIndex).setIndex(areaIndex);

            int positionSize = mOriginalData.get(areaIndex).getPositionList() == null ? 0 : mOriginalData.get(areaIndex).getPositionList().size();
            for (int positionIndex = 0; positionIndex < positionSize; positionIndex++) {
                this.mOriginalData.get(areaIndex).getPositionList().get(positionIndex).setAreaIndex(areaIndex);
                this.mOriginalData.get(areaIndex).getPositionList().get(positionIndex).setIndex(positionIndex);
            }
        }
    }

    /**
     * Returns the held list itself, so the caller sees the check flags that clicks have set.
     */
    public ArrayList<BroadcastArea> getOriginalData() {
        return mOriginalData;
    }

    private void setData(ArrayList<BroadcastArea> data) {
        // An empty or null result clears the list.
        if (data == null || data.isEmpty()) {
            setNewData(null);
            return;
        }

        int areaSize = data.size();
        for (int areaIndex = 0; areaIndex < areaSize; areaIndex++) {
            int positionSize = data.get(areaIndex).getPositionList() == null ? 0 : data.get(areaIndex).getPositionList().size();
            for (int positionIndex = 0; positionIndex < positionSize; positionIndex++) {
                // Positions are added as sub-items so expand and collapse can show and hide them;
                // a filter pass hands the same areas in again, so one already there is not added twice.
                if (data.get(areaIndex).getSubItems() == null || !data.get(areaIndex).getSubItems().contains(data.get(areaIndex).getPositionList().get(positionIndex))) {
                    data.get(areaIndex).addSubItem(data.get(areaIndex).getPositionList().get(positionIndex));
                }
            }
        }

        replaceData(data);

        if (data == null || data.isEmpty()) {
            return;
        }

        // Every area is collapsed by index and then all are expanded, so each filter pass ends
        // with every area open and its positions listed beneath it.
        for (int i = 0; i < data.size(); i++) {
            collapse(i);
        }

        expandAll();
    }

    private void switchAreaCheck(int areaIndex) {
        // The area's new flag is the opposite of its current one and is pushed to every position.
        // Checking area 0 with positions (0,0) and (0,1) checks both of them.
        boolean checked = !mOriginalData.get(areaIndex).isCheckedAll();

        mOriginalData.get(areaIndex).setCheckedAll(checked);

        int positionSize = mOriginalData.get(areaIndex).getPositionList() == null ? 0 : mOriginalData.get(areaIndex).getPositionList().size();
        for (int positionIndex = 0; positionIndex < positionSize; positionIndex++) {
            mOriginalData.get(areaIndex).getPositionList().get(positionIndex).setChecked(checked);
        }

        // The whole list is redrawn because one toggle can change the area row and all of its
        // position rows.
        notifyDataSetChanged();
    }

    private void switchCheck(int areaIndex, int positionIndex) {
        mOriginalData.get(areaIndex).getPositionList().get(positionIndex).switchCheck();

        // After the toggle, the area counts as fully checked only when no position in it is
        // unchecked; unchecking one of three positions clears the area flag.
        int positionSize = mOriginalData.get(areaIndex).getPositionList() == null ? 0 : mOriginalData.get(areaIndex).getPositionList().size();
        boolean isCheckedAll = true;
        for (int i = 0; i < positionSize; i++) {
            if (!mOriginalData.get(areaIndex).getPositionList().get(i).isChecked()) {
                isCheckedAll = false;
                break;
            }
        }

        if (isCheckedAll) {
            mOriginalData.get(areaIndex).setCheckedAll(true);
        } else {
            mOriginalData.get(areaIndex).setCheckedAll(false);
        }

        notifyDataSetChanged();
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                // 没有过滤的内容，则使用源数据
                ArrayList<BroadcastArea> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalData);
                }

                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = constraint.toString().toLowerCase();

                ArrayList<BroadcastArea> values;
                // The match loop works on this snapshot, not on the list that setOriginalData may
                // replace.
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalData);
                }


                final int count = values.size();
                final ArrayList<BroadcastArea> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final BroadcastArea item = values.get(i);

                    // An area whose name matches is kept whole, with all of its positions.
                    if (isContains(item.getName().toLowerCase(), prefixString)) {
                        newValues.add(item);
                        continue;
                    } else {
                        // The new area carries the name, the index and the matching positions. Its
                        // check state is not copied.
                        BroadcastArea area = new BroadcastArea();
                        ArrayList<Broadcast> positionList = item.getPositionList();

                        area.setPositionList(new ArrayList<Broadcast>());

                        int positionSize = positionList == null ? 0 : positionList.size();
                        for (int j = 0; j < positionSize; j++) {
                            // Device names are lower-cased before comparing.
                            String devName = positionList.get(j).getDevName();
                            if (isContains(devName == null ? null : devName.toLowerCase(), prefixString)) {
                                area.getPositionList().add(positionList.get(j));
                            }
                        }

                        // A non-matching area is kept only if some position matched. Searching
                        // "gate" in area "Lobby" with positions "Gate 1" and "Hall" yields a copy
                        // of "Lobby" holding only "Gate 1".
                        if (area.getPositionList().size() > 0) {
                            area.setName(item.getName());
                            // The copy keeps the source index, so a click on it reaches the source
                            // area in switchAreaCheck.
                            area.setIndex(item.getIndex());

                            newValues.add(area);
                        }
                    }

                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            setData((ArrayList<BroadcastArea>) results.values);
        }

        /**
         * True when the target contains the search text, or when a space-separated word of it
         * begins with it. An empty or null target, such as a missing device name, never matches.
         */
        private boolean isContains(String target, String search) {
            if (TextUtils.isEmpty(target)) {
                return false;
            }

            if (target.contains(search)) {
                return true;
            }

            String[] arr = target.split(" ");
            for (String s : arr) {
                if (s.startsWith(search)) {
                    return true;
                }
            }

            return false;
        }
    }
}
