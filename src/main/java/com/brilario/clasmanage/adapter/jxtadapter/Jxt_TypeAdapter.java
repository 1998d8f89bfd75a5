/*
 * Binds post-type choices to rows of a layout the caller supplies. Each row is a single text view
 * showing the type name, and its enabled state follows the item's isChecken flag.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.JxtTypeBean;

import java.util.List;

//发文的类型
public class Jxt_TypeAdapter extends BaseQuickAdapter<JxtTypeBean, BaseViewHolder> {

    public Jxt_TypeAdapter(int layoutResId, @Nullable List<JxtTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JxtTypeBean datas) {
        TextView textView = helper.itemView.findViewById(R.id.text);
        // Enabled is set both ways, so a recycled row reflects only its current item. A change to
        // the flag shows only after the row is bound again.
        if (datas.isChecken()) {
            textView.setEnabled(true);
        } else {
            textView.setEnabled(false);
        }
        textView.setText(datas.getTypeName());
    }
}
