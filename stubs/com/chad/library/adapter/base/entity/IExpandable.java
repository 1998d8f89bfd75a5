// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x's IExpandable, written from the callers.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A row whose sub-items the adapter inserts below it on expand and removes on collapse. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the row: 0 for a top-level row. */
    int getLevel();
}
