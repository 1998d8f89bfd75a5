/*
 * Shows the fragment_cjfx layout with no behaviour of its own, because initView, initListener and
 * lazyLoad are all empty.
 */
package com.brilario.clasmanage.ui.main.jzdFragment;

import android.view.View;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;

/**
 * 成绩分析
 */
@Layout(R.layout.fragment_cjfx)
public class CjfxFragment extends BaseFragment {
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
