/*
 * Single-layout adapter for group-member beans that stores a Context but binds nothing, so each
 * row shows only its inflated layout.
 */
package com.brilario.clasmanage.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.entity.StuEvaListEntity;

import java.util.List;

public class ItemTxAdapter extends BaseQuickAdapter<StuEvaListEntity.DataBean.GroupBean.ListBean, BaseViewHolder> {
    Context context;
    public ItemTxAdapter(int layoutResId, @Nullable List<StuEvaListEntity.DataBean.GroupBean.ListBean> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    /**
     * No binding happens here; data passed to the constructor only decides how many rows appear.
     */
    @Override
    protected void convert(BaseViewHolder helper, StuEvaListEntity.DataBean.GroupBean.ListBean item) {

    }
}
