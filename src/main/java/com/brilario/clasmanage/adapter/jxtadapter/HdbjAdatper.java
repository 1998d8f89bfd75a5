/*
 * One row per bean, showing the class name in a text view that is then disabled.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.AddHdBean;

import java.util.List;

public class HdbjAdatper extends BaseQuickAdapter<AddHdBean.DataBean, BaseViewHolder> {
    public HdbjAdatper(int layoutResId, @Nullable List<AddHdBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddHdBean.DataBean item) {
        TextView textView = helper.itemView.findViewById(R.id.hdtext);
        textView.setText(item.getClass_name());
        // Set on every bind, so this adapter never leaves a row's text enabled, even for a
        // recycled view.
        textView.setEnabled(false);
    }
}
