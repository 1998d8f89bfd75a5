/*
 * Connects the back button of XspjActivity to its onViewClicked method and removes that link again
 * on unbind. The one-argument constructor binds against the activity's window decor view, and
 * clicks pass through a debouncing listener. unbind clears the listener and both references, and
 * calling it a second time throws.
 */
package com.brilario.clasmanage.ui.xspj.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.clasmanage.R;

public class XspjActivity_ViewBinding implements Unbinder {

    private XspjActivity target;

    private View backView;

    @UiThread
    public XspjActivity_ViewBinding(XspjActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XspjActivity_ViewBinding(final XspjActivity target,View view) {
        this.target = target;
        View view2;
        view2 = Utils.findRequiredView(view, R.id.include_back, "method 'onViewClicked'");
        backView=view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if(target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;

        backView.setOnClickListener(null);
        backView=null;
    }
}
