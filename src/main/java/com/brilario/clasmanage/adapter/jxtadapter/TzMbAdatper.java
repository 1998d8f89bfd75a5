/*
 * Shows each entry's title in hdtext and marks the selection by enabling hdtext when
 * item.isChecked() is true. Any visual difference between selected and unselected rows must come
 * from how the layout styles the enabled and disabled states.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.HdTjmbBean;

import java.util.List;

public class TzMbAdatper extends BaseQuickAdapter<HdTjmbBean.DataBean, BaseViewHolder> {
    public TzMbAdatper(int layoutResId, @Nullable List<HdTjmbBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HdTjmbBean.DataBean item) {
        TextView hdtext = helper.itemView.findViewById(R.id.hdtext);
        hdtext.setText(item.getTitle());
        // Both states are set explicitly, so a recycled row takes the current item's selection and
        // never keeps an earlier one.
        if(item.isChecked()){
            hdtext.setEnabled(true);
        }else{
            hdtext.setEnabled(false);
        }
    }
}
