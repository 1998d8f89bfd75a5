/*
 * ButterKnife binding for HzryActivity. It finds the back button, the dc layout, the search field
 * and the list in the given root and assigns them to the activity's fields. unbind sets those
 * fields back to null and may run only once.
 */
package com.brilario.clasmanage.ui.main.jzd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class HzryActivity_ViewBinding implements Unbinder {
  private HzryActivity target;

  @UiThread
  public HzryActivity_ViewBinding(HzryActivity target) {
    // For an activity, the window's decor view is used as the root to search, so this must run
    // after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HzryActivity_ViewBinding(HzryActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or has a different view type, so a
    // layout change that drops one of these views fails here, not later.
    target.includeBack = Utils.findRequiredViewAsType(source, R.id.include_back, "field 'includeBack'", ImageView.class);
    target.hzryDc = Utils.findRequiredViewAsType(source, R.id.hzry_dc, "field 'hzryDc'", LinearLayout.class);
    target.hzrySearch = Utils.findRequiredViewAsType(source, R.id.hzry_search, "field 'hzrySearch'", EditText.class);
    target.hzryRv = Utils.findRequiredViewAsType(source, R.id.hzry_rv, "field 'hzryRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HzryActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException rather than a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeBack = null;
    target.hzryDc = null;
    target.hzrySearch = null;
    target.hzryRv = null;
  }
}
