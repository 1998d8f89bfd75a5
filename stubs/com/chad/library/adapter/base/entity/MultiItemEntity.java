// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x's MultiItemEntity, written from the callers.
package com.chad.library.adapter.base.entity;

/** A row of a BaseMultiItemQuickAdapter; the type picks the row layout. */
public interface MultiItemEntity {
    int getItemType();
}
