/*
 * Read-only form of the amount list. Each row shows the name plus unit, and the bean's num as
 * plain text.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StudentTaskInfoEntity;

import java.util.List;

public class OutSideHomeWork_Adapter2 extends BaseQuickAdapter<StudentTaskInfoEntity.DataBean.OutSideBean, BaseViewHolder> {
    public OutSideHomeWork_Adapter2(int layoutResId, List<StudentTaskInfoEntity.DataBean.OutSideBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentTaskInfoEntity.DataBean.OutSideBean item) {
        TextView tv_key = helper.itemView.findViewById(R.id.tv_key);
        TextView et_value = helper.itemView.findViewById(R.id.et_value);
        View view = helper.itemView.findViewById(R.id.view);

        tv_key.setText(item.getName() + item.getUnit());
        et_value.setText(String.valueOf(item.getNum()));
        // The view is shown on the first row only. The explicit hide on other rows matters because
        // rows are recycled.
        if (helper.getAdapterPosition() == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }
}
