/*
 * Fragment using the fragment_wdkb layout with two RecyclerViews, left and right. The views are
 * bound by WdkbFragment_ViewBinding, and the lifecycle hooks are empty.
 */
package com.brilario.clasmanage.ui.main.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilario.clasmanage.R2;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;

@Layout(R2.layout.fragment_wdkb)
public class WdkbFragment extends BaseFragment {

    /**
     * These fields are set in WdkbFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R2.id.wdkb_rv_left)
    RecyclerView wdkbRvLeft;
    @BindView(R2.id.wdkb_rv_right)
    RecyclerView wdkbRvRight;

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
