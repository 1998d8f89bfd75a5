/*
 * Wires the music-selection activity to its layout: each required view is looked up by id, checked
 * for type and stored in the activity's field. The back view gets a debounced click listener that
 * forwards to onViewClicked. unbind() clears those fields and the listener, and calling it a
 * second time throws.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.R;

public class BroadcastSelectServerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks the bindings as cleared.
   */
  private BroadcastSelectServerActivity target;

  /**
   * Kept so unbind() can detach the click listener from the back view.
   */
  private View backView;

  @UiThread
  public BroadcastSelectServerActivity_ViewBinding(BroadcastSelectServerActivity target) {
    // Searches the whole window's decor view, so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadcastSelectServerActivity_ViewBinding(final BroadcastSelectServerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing or the view has another type,
    // naming the field in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", AppCompatEditText.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastSelectServerActivity target = this.target;
    // A second unbind fails here rather than silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSearch = null;
    target.mType = null;
    target.mRefreshLayout = null;
    target.mRecycler = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
