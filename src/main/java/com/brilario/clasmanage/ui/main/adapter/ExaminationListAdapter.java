/*
 * Binds exam entries into a drop-down list and highlights the row whose exam id equals the
 * selected id, which callers set with change and read back with getSelectId.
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
import com.brilario.clasmanage.bean.ExaminationList;

import java.util.List;

public class ExaminationListAdapter extends BaseQuickAdapter<ExaminationList.DataBean, BaseViewHolder> {

    /**
     * Defaults to 0, so before change is called any exam whose id is 0 shows as selected.
     */
    int selectedId;


    public ExaminationListAdapter(int layoutResId, @Nullable List<ExaminationList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExaminationList.DataBean item) {
        helper.setText(R.id.item_xiala_value, item.getExam_name()).
                addOnClickListener(R.id.xiala_item_linear);
        TextView item_xiala_value = helper.getView(R.id.item_xiala_value);
        ImageView spin_item_dh = helper.getView(R.id.spin_item_dh);
        if (selectedId == item.getExam_id()) {
            item_xiala_value.setTextColor(Color.parseColor("#ffab13"));
            spin_item_dh.setVisibility(View.VISIBLE);
        } else {
            item_xiala_value.setTextColor(Color.parseColor("#3d444d"));
            spin_item_dh.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the new id and rebinds all rows, moving the highlight from the old row to the new
     * one.
     */
    public void change(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    public int getSelectId(){
        return selectedId;
    }

}
