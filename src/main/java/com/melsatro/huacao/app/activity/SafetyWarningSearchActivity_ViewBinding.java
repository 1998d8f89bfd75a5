/*
 * Binds a SafetyWarningSearchActivity to its layout: the title and recycler views are found by id
 * and written into the activity's fields. Back clicks go to onViewClicked, and each finished edit
 * of the search field goes to searchTextChanged. The clicked view, the text field and its watcher
 * stay in fields so unbind can remove the same listeners; calling unbind a second time throws.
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

public class SafetyWarningSearchActivity_ViewBinding implements Unbinder {
  private SafetyWarningSearchActivity target;

  private View view7f0a00b9;

  private View view7f0a055c;

  private TextWatcher view7f0a055cTextWatcher;

  @UiThread
  public SafetyWarningSearchActivity_ViewBinding(SafetyWarningSearchActivity target) {
    // The window's decor view is the lookup root, so this only works once the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafetyWarningSearchActivity_ViewBinding(final SafetyWarningSearchActivity target,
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
    view = Utils.findRequiredView(source, R.id.search, "method 'searchTextChanged'");
    view7f0a055c = view;
    // Of the three callbacks only afterTextChanged forwards, handing the activity the full text
    // after each change.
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
    SafetyWarningSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a second unbind stop at the check above.
    this.target = null;

    target.mTitle = null;
    target.mRecycler = null;

    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
    ((TextView) view7f0a055c).removeTextChangedListener(view7f0a055cTextWatcher);
    // The stored watcher is removed before the reference is dropped, because only that exact
    // instance can be detached.
    view7f0a055cTextWatcher = null;
    view7f0a055c = null;
  }
}
