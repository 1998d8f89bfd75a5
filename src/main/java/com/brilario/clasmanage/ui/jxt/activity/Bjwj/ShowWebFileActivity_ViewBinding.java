/*
 * Links ShowWebFileActivity's four view fields to the views in its layout, and unlinks them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * constructor searches any root it is given. Each field is looked up by id and required type.
 * unbind nulls every field and the stored target so the views can be released.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.brilario.clasmanage.R;

public class ShowWebFileActivity_ViewBinding implements Unbinder {
  private ShowWebFileActivity target;

  @UiThread
  public ShowWebFileActivity_ViewBinding(ShowWebFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowWebFileActivity_ViewBinding(ShowWebFileActivity target, View source) {
    this.target = target;

    target.includeBack = Utils.findRequiredViewAsType(source, R.id.include_back, "field 'includeBack'", ImageView.class);
    target.includeName = Utils.findRequiredViewAsType(source, R.id.include_name, "field 'includeName'", TextView.class);
    target.includeRight = Utils.findRequiredViewAsType(source, R.id.include_right, "field 'includeRight'", TextView.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.my_webView, "field 'myWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowWebFileActivity target = this.target;
    // The first unbind sets target to null, so a second call to unbind throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeBack = null;
    target.includeName = null;
    target.includeRight = null;
    target.myWebView = null;
  }
}
