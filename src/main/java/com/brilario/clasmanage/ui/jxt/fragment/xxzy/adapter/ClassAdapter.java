/*
 * Binds a list of classes as selectable chips through BaseQuickAdapter. Each row shows the class
 * name; a checked item gets the highlighted background with white text, and an unchecked one gets
 * the plain background with dark text.
 */
package com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.BjListEntity;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<BjListEntity.DataBean, BaseViewHolder> {
    private Context context;
    private Drawable choose;
    private Drawable nochoose;
    public ClassAdapter(Context context, int layoutResId, @Nullable List<BjListEntity.DataBean> data) {
        super(layoutResId, data);
        this.context=context;
        // Both drawables are loaded once and shared by every row, since convert only chooses which
        // one a row shows.
        choose=context.getResources().getDrawable(R.drawable.shape_solid_16_ffab13);
        nochoose=context.getResources().getDrawable(R.drawable.shape_solid_16_f9);
    }

    @Override
    protected void convert(BaseViewHolder helper, BjListEntity.DataBean item) {
        TextView view=helper.getView(R.id.item_date_values);
        helper.setText(R.id.item_date_values,item.getClass_name()+"");
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // other state's look.
        if (item.isCheck()){
            view.setBackground(choose);
            view.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            view.setBackground(nochoose);
            view.setTextColor(context.getResources().getColor(R.color.color_3d444d));
        }
    }
}
