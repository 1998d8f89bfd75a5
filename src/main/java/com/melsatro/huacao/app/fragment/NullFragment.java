/*
 * Supplies a fragment that returns 0 as its content view and overrides every setup step with an
 * empty body.
 */
package com.melsatro.huacao.app.fragment;

import android.view.View;

/**
 * 空白的界面
 */
public class NullFragment extends BaseFragment {
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void init(View view) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }
}
