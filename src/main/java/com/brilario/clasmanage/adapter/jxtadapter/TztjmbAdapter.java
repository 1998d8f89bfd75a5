/*
 * Lists the item beans nested in TzMbBean, showing each title in hdtext and mapping
 * item.isChecked() to hdtext's enabled flag. Selection appears only through that enabled state,
 * the same pattern used by TzMbAdatper for its own bean type.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.TzMbBean;

import java.util.List;

public class TztjmbAdapter extends BaseQuickAdapter<TzMbBean.DataBean.ItemBean, BaseViewHolder> {
    public TztjmbAdapter(int layoutResId, @Nullable List<TzMbBean.DataBean.ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TzMbBean.DataBean.ItemBean item) {
        TextView hdtext = helper.itemView.findViewById(R.id.hdtext);
        hdtext.setText(item.getTitle());
        // Setting enabled on both branches matters because rows are recycled, and a stale true or
        // false would otherwise show on a different item.
        if(item.isChecked()){
            hdtext.setEnabled(true);
        }else{
            hdtext.setEnabled(false);
        }
    }
}
