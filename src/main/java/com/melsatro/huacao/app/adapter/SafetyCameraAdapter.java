/*
 * Shows camera areas as expandable header rows with their camera positions as child rows, and
 * narrows that list by search text. setOriginalData hands over the full area list that the filter
 * reads. getFilter returns a SearchFilter that builds a filtered copy off the main thread. Its
 * publishResults passes that copy to setData, which loads each area's cameras as sub-items,
 * replaces the adapter data and opens the first area. setPlayingIds sets which camera ids are
 * playing and redraws every row so convert can highlight them.
 */
package com.melsatro.huacao.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.CameraArea;
import com.melsatro.huacao.app.entity.CameraPosition;
import com.melsatro.huacao.app.util.GlideApp;

import java.util.ArrayList;

public class SafetyCameraAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements Filterable {

    /**
     * View type ids that convert switches on; the initializer below maps each one to its row
     * layout.
     */
    public static final  int TYPE_AREA = 0x00;
    public static final  int TYPE_POSITION = 0x01;

    {
        // Runs as part of every construction, so both layouts are registered before any row is
        // inflated.
        addItemType(TYPE_AREA, R.layout.item_safety_camera_area);
        addItemType(TYPE_POSITION, R.layout.item_safety_camera_position);
    }

    /**
     * Full unfiltered area list that the filter searches. Each filtering pass copies it under
     * mLock, so a search works on a snapshot rather than on the live list.
     */
    private ArrayList<CameraArea> mOriginalData = new ArrayList<>();
    private final Object mLock = new Object();
    private SearchFilter mFilter;

    /**
     * Ids of cameras currently playing; starts empty so convert can check it before any ids are
     * set.
     */
    private ArrayList<String> mPlayingIds = new ArrayList<>();

    /**
     * Passes null so the adapter starts with no rows; rows arrive only through setData.
     */
    public SafetyCameraAdapter() {
        super(null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_AREA:
                final CameraArea areaItem = (CameraArea) item;
                holder.setText(R.id.name, areaItem.getName())
                        .setImageResource(R.id.arrow, areaItem.isExpanded() ? R.drawable.ic_expand_up : R.drawable.ic_expand_down);

                // The listener is set on every bind and reads the adapter position at click time,
                // not at bind time. This keeps the position correct after expanding or collapsing
                // inserts or removes rows above it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        // Toggles the area: when expanded, its camera rows are removed; when
                        // collapsed, they are inserted below it. The true argument animates the
                        // change.
                        if (areaItem.isExpanded()) {
                            collapse(pos, true);
                        } else {
                            expand(pos, true);
                        }
                    }
                });
                break;
            case TYPE_POSITION:
                // Every camera row loads the animated indicator, but it is made visible only for
                // playing cameras.
                GlideApp.with(mContext)
                        .load(R.drawable.gif_camera_playing)
                        .into((AppCompatImageView) holder.getView(R.id.playing));
                CameraPosition positionItem = (CameraPosition) item;
                // A camera whose id is in mPlayingIds gets the primary color and a visible
                // indicator. Any other camera gets the normal text color and a hidden indicator.
                holder.setText(R.id.name, positionItem.getName())
                        .setTextColor(R.id.name, (mPlayingIds.contains(positionItem.getId()) ? ContextCompat.getColor(mContext, R.color.colorPrimary) : ContextCompat.getColor(mContext, R.color.textColor)))
                        .setVisible(R.id.playing, mPlayingIds.contains(positionItem.getId()));
                break;
            default:
                break;
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused for every later search.
        if (mFilter == null) {
            mFilter = new SearchFilter();
        }

        return mFilter;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * the next search.
     */
    public void setOriginalData(ArrayList<CameraArea> originalData) {
        mOriginalData = originalData;
    }

    private class SearchFilter extends Filter {
        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();

            // For null or empty search text, the result is a copy of the whole original list.
            if(constraint != null && constraint.length()!=0){
                final String searchStrLowerCase = constraint.toString().toLowerCase();

                ArrayList<CameraArea> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalData);
                }

                final int count = values.size();
                final ArrayList<CameraArea> newValues = new ArrayList<>();
                for(int i=0; i< count; i++){
                    CameraArea value = values.get(i);

                    // An area whose name matches is kept whole, together with all its cameras.
                    boolean areaIsExists = isContains(value.getName().toLowerCase(), searchStrLowerCase);
                    if (areaIsExists) {
                        newValues.add(value);
                        continue;
                    }

                    // Otherwise a new area is built that holds only the matching cameras and keeps
                    // the original name; an area with no matching camera is dropped. Example:
                    // search "gate" over area "North" with cameras "East Gate" and "Lobby" yields
                    // a new "North" holding only "East Gate".
                    CameraArea newArea = new CameraArea();
                    ArrayList<CameraPosition> cameralist = value.getCameraList();
                    newArea.setCameraList(new ArrayList<CameraPosition>());
                    // A null camera list is treated as empty.
                    final int size = cameralist == null ? 0 : cameralist.size();
                    for(int j=0; j<size; j++){
                        CameraPosition item = cameralist.get(j);
                        // A null camera name stays null, and isContains then rejects it.
                        String itemName = item.getName() == null ? null : item.getName().toLowerCase();
                        boolean positionIsExists = isContains(itemName, searchStrLowerCase);
                        if(positionIsExists){
                            newArea.getCameraList().add(cameralist.get(j));
                        }
                    }
                    if (newArea.getCameraList().size() > 0) {
                        newArea.setName(value.getName());
                        newValues.add(newArea);
                    }
                }
                result.values = newValues;
                result.count = newValues.size();
            }else{
                ArrayList<CameraArea> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalData);
                }

                result.values = values;
                result.count = values.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // setData resets expansion, attaches sub-items and opens the first area of the
            // filtered list.
            setData((ArrayList<CameraArea>) results.values);
        }

        /**
         * Lowercases nothing itself, so both arguments must already be lowercase. A null or empty
         * name never matches. Example: "east gate" with "gat" matches through contains.
         */
        private boolean isContains(String item, String searchStrLowerCase) {
            if (TextUtils.isEmpty(item)){
                return false;
            }

            if (item.contains(searchStrLowerCase)){
                return true;
            }

            String[] strs = item.split(" ");
            for (String str : strs) {
                if (str.startsWith(searchStrLowerCase)) {
                    return true;
                }
            }
            return false;

        }
    }
    
    
    /**
     * A null or empty list clears the adapter. Otherwise each area's camera list is copied into
     * its sub-items so expand() can insert them. A filter pass hands the same areas in again, so
     * a camera already among the sub-items is not added twice, and each area starts collapsed.
     */
    public void setData(ArrayList<CameraArea> data) {
        if (data == null || data.isEmpty()) {
            setNewData(null);
            return;
        }
        final int areaSize = data.size();
        for (int i = 0; i < areaSize; i++) {
            data.get(i).setExpanded(false);
            final int size = data.get(i).getCameraList() == null ? 0 : data.get(i).getCameraList().size();
            for (int j = 0; j < size; j++) {
                if (data.get(i).getSubItems() == null || !data.get(i).getSubItems().contains(data.get(i).getCameraList().get(j))) {
                    data.get(i).addSubItem(data.get(i).getCameraList().get(j));
                }
            }
        }
        // Swaps the adapter list for the given areas, all still collapsed at this point.
        replaceData(data);

        if (data == null || data.isEmpty()) {
            return;
        }
        // Opens the first area without animation, so its cameras are listed right after every load
        // or search.
        expand(0, false);
    }

    /**
     * Replaces the list reference, then rebinds every row so colors and indicators follow the new
     * ids.
     */
    public void setPlayingIds(ArrayList<String> ids) {
        mPlayingIds = ids;
        notifyDataSetChanged();
    }
}
