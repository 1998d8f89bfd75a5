/*
 * Binds a list of subject entries as selectable chips through BaseQuickAdapter. Each row shows the
 * role name; a checked item gets the highlighted background with white text, and an unchecked one
 * gets the plain background with dark text.
 */
package com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.KemuEntity;

import java.util.List;

public class KemuAdapter extends BaseQuickAdapter<KemuEntity.DataBean, BaseViewHolder> {
    private Context context;
    private Drawable choose;
    private Drawable nochoose;
    public KemuAdapter(Context context, int layoutResId, @Nullable List<KemuEntity.DataBean> data) {
        super(layoutResId, data);
        this.context=context;
        // Both drawables are loaded once and shared by every row, since convert only chooses which
        // one a row shows.
        choose=context.getResources().getDrawable(R.drawable.shape_solid_16_ffab13);
        nochoose=context.getResources().getDrawable(R.drawable.shape_solid_16_f9);
    }

    @Override
    protected void convert(BaseViewHolder helper, KemuEntity.DataBean item) {
        TextView view=helper.getView(R.id.item_date_values);
        helper.setText(R.id.item_date_values,item.getRole_name()+"");
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // other state's look.
        if (item.isChecked()){
            view.setBackground(choose);
            view.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            view.setBackground(nochoose);
            view.setTextColor(context.getResources().getColor(R.color.color_3d444d));
        }

    }

}
