/*
 * Wires SafetyCameraFragment's views from its inflated layout. It fills the refresh layout and
 * list fields and sends clicks on the search field to onViewClicked. The constructor must run
 * before the fragment uses those fields, and unbind clears them and the click listener again.
 */
package com.melsatro.huacao.app.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class SafetyCameraFragment_ViewBinding implements Unbinder {
  private SafetyCameraFragment target;

  private View searchView;

  @UiThread
  public SafetyCameraFragment_ViewBinding(final SafetyCameraFragment target, View source) {
    this.target = target;

    View view;
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
    // Kept in searchView so unbind can remove the listener. DebouncingOnClickListener drops a
    // repeat click that arrives before the first one is handled.
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafetyCameraFragment target = this.target;
    // A second unbind fails here, before it can touch fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mRecycler = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
