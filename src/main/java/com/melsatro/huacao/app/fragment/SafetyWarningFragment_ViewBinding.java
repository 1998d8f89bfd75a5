/*
 * Connects SafetyWarningFragment to its inflated layout. The tab layout, refresh layout and list
 * are looked up by id and stored in the fragment's fields, and each lookup throws if its view is
 * missing. Clicks on the search view reach onViewClicked through a debouncing listener. unbind
 * nulls the fields and detaches that listener, so the fragment must not touch those views
 * afterwards, and a second unbind throws.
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

import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.R;

public class SafetyWarningFragment_ViewBinding implements Unbinder {
  private SafetyWarningFragment target;

  private View searchView;

  @UiThread
  public SafetyWarningFragment_ViewBinding(final SafetyWarningFragment target, View source) {
    this.target = target;

    View view;
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    // Kept so unbind can remove the click listener.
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
    SafetyWarningFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mType = null;
    target.mRefreshLayout = null;
    target.mRecycler = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
