/*
 * Binds a SafetyCameraSearchActivity to its layout: the constructor finds the title text view and
 * the recycler by id and stores them in the activity's fields. It sends back clicks to
 * onViewClicked and each finished edit of the etSearch field to searchTextChanged. The views that
 * carry listeners, and the text watcher, are kept in fields so unbind can detach exactly those
 * objects later. unbind may run only once after construction; a second call throws.
 */
package com.melsatro.huacao.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

public class SafetyCameraSearchActivity_ViewBinding implements Unbinder {
  private SafetyCameraSearchActivity target;

  private View view7f0a00b9;

  private View view7f0a055c;

  private TextWatcher view7f0a055cTextWatcher;

  @UiThread
  public SafetyCameraSearchActivity_ViewBinding(SafetyCameraSearchActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view, so the
    // activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafetyCameraSearchActivity_ViewBinding(final SafetyCameraSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0a00b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.etSearch, "method 'searchTextChanged'");
    view7f0a055c = view;
    // Only afterTextChanged forwards, so the activity gets the whole edited text once per change;
    // the other two callbacks do nothing.
    view7f0a055cTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.searchTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a055cTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafetyCameraSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above instead of
    // touching views that were already released.
    this.target = null;

    target.mTitle = null;
    target.mRecycler = null;

    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
    ((TextView) view7f0a055c).removeTextChangedListener(view7f0a055cTextWatcher);
    // The watcher had to be kept because removal needs the same instance that was added.
    view7f0a055cTextWatcher = null;
    view7f0a055c = null;
  }
}
