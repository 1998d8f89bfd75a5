/*
 * Binds class entries into a drop-down list, showing each class name and marking rows whose class
 * id equals the selected id with a highlight colour and a visible indicator icon.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.BjListEntity;

import java.util.List;

public class DropBjAdapter extends BaseQuickAdapter<BjListEntity.DataBean, BaseViewHolder> {

    /**
     * Null until change is called, and compared against each row's class id on every bind.
     */
    String selectedId;

    public DropBjAdapter(int layoutResId, @Nullable List<BjListEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BjListEntity.DataBean item) {
        // Registers the row container as a child click target, so taps arrive through the base
        // adapter's item child click listener rather than a plain item click.
        helper.setText(R.id.item_xiala_value, item.getClass_name()).
                addOnClickListener(R.id.xiala_item_linear);
        TextView item_xiala_value = helper.getView(R.id.item_xiala_value);
        ImageView spin_item_dh = helper.getView(R.id.spin_item_dh);
        // TextUtils.equals treats two nulls as equal, so while selectedId is null an item with a null
        // class id is highlighted.
        if (TextUtils.equals(selectedId, item.getClass_id())) {
            item_xiala_value.setTextColor(Color.parseColor("#ffab13"));
            spin_item_dh.setVisibility(View.VISIBLE);
        } else {
            item_xiala_value.setTextColor(Color.parseColor("#3d444d"));
            spin_item_dh.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebinds every row, so the old highlight is cleared and the new one applied in one pass.
     */
    public void change(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }
}
