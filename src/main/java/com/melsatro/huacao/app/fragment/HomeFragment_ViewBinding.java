/*
 * Connects HomeFragment's annotated fields to the views of its inflated layout and sends clicks on
 * four of those views to onViewClicked. The constructor looks each view up by id in source,
 * failing if a view is missing or of the wrong type, and keeps the clickable views so unbind can
 * detach their listeners. unbind clears every field and listener, and a second call throws.
 */
package com.melsatro.huacao.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.melsatro.huacao.app.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  private HomeFragment target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View mOfficialWeb1View;

  private View mNewsTitleView;

  private View mLoadMoreView;

  private View mOfficialWeb2View;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or the
    // type does not match.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", AppCompatImageView.class);
    // The view is fetched untyped first because it serves as both a field and a click source.
    view = Utils.findRequiredView(source, R.id.official_web1, "field 'mOfficialWeb1' and method 'onViewClicked'");
    target.mOfficialWeb1 = Utils.castView(view, R.id.official_web1, "field 'mOfficialWeb1'", AppCompatTextView.class);
    mOfficialWeb1View = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mMenuGrid = Utils.findRequiredViewAsType(source, R.id.menu_grid, "field 'mMenuGrid'", RecyclerView.class);
    target.mVoteBanner = Utils.findRequiredViewAsType(source, R.id.vote, "field 'mVoteBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.news_title, "field 'mNewsTitle' and method 'onViewClicked'");
    target.mNewsTitle = Utils.castView(view, R.id.news_title, "field 'mNewsTitle'", ViewFlipper.class);
    mNewsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNoticeList = Utils.findRequiredViewAsType(source, R.id.notice_list, "field 'mNoticeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.load_more, "field 'mLoadMore' and method 'onViewClicked'");
    target.mLoadMore = Utils.castView(view, R.id.load_more, "field 'mLoadMore'", MaterialButton.class);
    mLoadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
    target.mLoadEnd = Utils.findRequiredViewAsType(source, R.id.load_end, "field 'mLoadEnd'", AppCompatTextView.class);
    // official_web2 gets no fragment field, only the click routing.
    view = Utils.findRequiredView(source, R.id.official_web2, "method 'onViewClicked'");
    mOfficialWeb2View = view;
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
    HomeFragment target = this.target;
    // Guards against a second unbind, when the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view is gone.
    target.mBanner = null;
    target.mOfficialWeb1 = null;
    target.mTitleBar = null;
    target.mScrollView = null;
    target.mTvEmpty = null;
    target.mMenuGrid = null;
    target.mVoteBanner = null;
    target.mNewsTitle = null;
    target.mNoticeList = null;
    target.mLoadMore = null;
    target.mLoadingProgress = null;
    target.mLoadEnd = null;

    // Removing the listeners drops the views' references back to the fragment.
    mOfficialWeb1View.setOnClickListener(null);
    mOfficialWeb1View = null;
    mNewsTitleView.setOnClickListener(null);
    mNewsTitleView = null;
    mLoadMoreView.setOnClickListener(null);
    mLoadMoreView = null;
    mOfficialWeb2View.setOnClickListener(null);
    mOfficialWeb2View = null;
  }
}
