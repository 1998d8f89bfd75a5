/*
 * Fragment whose layout is given as fragment_bjkb through @Layout; its view setup, lazy load and
 * listener hooks all do nothing yet.
 */
package com.brilario.clasmanage.ui.main.fragment;

import android.view.View;

import com.brilario.clasmanage.R2;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;

@Layout(R2.layout.fragment_bjkb)
public class BjkbFragment extends BaseFragment {

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initListener() {

    }
}
