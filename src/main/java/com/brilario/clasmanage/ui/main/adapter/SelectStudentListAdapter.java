/*
 * Shows students in a selectable list. Only the row whose student id equals selectId is drawn as
 * chosen. Calling change stores a new id and redraws every row, so exactly the matching rows get
 * highlighted.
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
import com.brilario.clasmanage.entity.LoginEntity;

import java.util.List;

public class SelectStudentListAdapter extends BaseQuickAdapter<LoginEntity.DataBean.UserBean.StudentInfoListBean, BaseViewHolder> {

    /**
     * Holds the id of the chosen student and starts at 0, so no row looks chosen until change is
     * called, unless some student has id 0.
     */
    int selectId;

    public SelectStudentListAdapter(int layoutResId, @Nullable List<LoginEntity.DataBean.UserBean.StudentInfoListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginEntity.DataBean.UserBean.StudentInfoListBean item) {
        TextView item_xiala_value = (TextView) helper.getView(R.id.item_xiala_value);
        ImageView spin_item_dh = (ImageView) helper.getView(R.id.spin_item_dh);
        item_xiala_value.setText(item.getStudentName());
        // A row is highlighted only by comparing ids, so a student keeps its look after the list
        // is reordered; ids that repeat would highlight several rows.
        if (selectId == item.getId()) {
            item_xiala_value.setTextColor(Color.parseColor("#ffab13"));
            spin_item_dh.setVisibility(View.VISIBLE);
        } else {
            item_xiala_value.setTextColor(Color.parseColor("#3d444d"));
            spin_item_dh.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The whole list is redrawn, not just the old and new rows, so convert runs again for each
     * visible row.
     */
    public void change(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public int getSelectId() {
        return selectId;
    }
}
