/*
 * Parent page fragment that overrides all three BaseFragment hooks with empty bodies. It adds
 * nothing beyond its @Layout annotation value.
 */
package com.brilario.clasmanage.ui.ParentFragment;

import android.view.View;

import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;

@Layout(4851)
public class ParentStuFragment extends BaseFragment {
    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }
}
