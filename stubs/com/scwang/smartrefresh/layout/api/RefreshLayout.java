// Stand-in for SmartRefreshLayout 1.x's RefreshLayout, written from the callers.
package com.scwang.smartrefresh.layout.api;

/** What a refresh or load-more listener gets back to finish its work. */
public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
