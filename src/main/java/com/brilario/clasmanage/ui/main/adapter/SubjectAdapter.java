/*
 * Shows subjects by role name in a selectable list. Each row's look comes from the item's own
 * checked flag, and a click on the row's linear layout is reported to the adapter's child-click
 * listener.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.KemuEntity;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<KemuEntity.DataBean, BaseViewHolder> {
    public SubjectAdapter(int layoutResId, @Nullable List<KemuEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KemuEntity.DataBean item) {
        // Registering xiala_item_linear means clicks arrive through the item-child-click callback,
        // not the plain item-click one.
        helper.setText(R.id.item_xiala_value, item.getRole_name())
                .addOnClickListener(R.id.xiala_item_linear);
        TextView item_xiala_value = (TextView) helper.getView(R.id.item_xiala_value);
        ImageView spin_item_dh = (ImageView) helper.getView(R.id.spin_item_dh);
        // The selection lives on each item, so whoever handles clicks must set and clear the
        // checked flags and then notify the adapter; nothing here stops several rows being
        // checked.
        if (item.isChecked()){
            item_xiala_value.setTextColor(Color.parseColor("#ffab13"));
            spin_item_dh.setVisibility(View.VISIBLE);
        }else {
            item_xiala_value.setTextColor(Color.parseColor("#3d444d"));
            spin_item_dh.setVisibility(View.INVISIBLE);
        }

    }

}
