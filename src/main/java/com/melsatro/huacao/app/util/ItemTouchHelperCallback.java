package com.melsatro.huacao.app.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatro.huacao.app.adapter.MoreApplicationHomeAdapter;

/**
 * Drag to reorder the home tiles in a grid (long press, any direction); no swipe.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final MoreApplicationHomeAdapter mAdapter;

    public ItemTouchHelperCallback(MoreApplicationHomeAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * The adapter's itemMoved swaps two entries, and in a grid a drag can jump a whole row, so the
     * dragged entry is swapped along one neighbour at a time: 0 to 4 moves it to 4 and shifts 1–4
     * back by one, as notifyItemMoved says.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < to) {
            for (int i = from; i < to; i++) {
                mAdapter.itemMoved(i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                mAdapter.itemMoved(i, i - 1);
            }
        }
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
