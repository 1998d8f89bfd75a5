package com.melsatro.huacao.app.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.melsatro.huacao.app.R;

/**
 * The app's "load more" row (layout view_load_more): a loading view, a "failed, tap to retry"
 * view and an "no more" view, one shown at a time.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
