/*
 * Binds one parent entry per row: the parent's name goes in the text view, and the photo is loaded
 * into teacher_icon with Glide and cropped to a circle. select_img's enabled flag mirrors
 * item.isChecked(), so the row's selected look comes only from that flag.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.getClassListEntity;

import java.util.List;

public class Jxt_jl_StudentAdapter extends BaseQuickAdapter<getClassListEntity.DataBean.ParentBean, BaseViewHolder> {
    public Jxt_jl_StudentAdapter(int layoutResId, @Nullable List<getClassListEntity.DataBean.ParentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, getClassListEntity.DataBean.ParentBean item) {
        ImageView select_img = helper.itemView.findViewById(R.id.select_img);
        ImageView teacher_icon = helper.itemView.findViewById(R.id.teacher_icon);
        TextView teacher_name = helper.itemView.findViewById(R.id.teacher_name);
        teacher_name.setText(item.getParent_name());
        // circleCrop() is applied to this RequestOptions instance before it is passed to Glide,
        // which makes the loaded photo circular.
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        // The flag is set on both branches so a recycled row never keeps another parent's
        // selection state.
        if(item.isChecked()){
            select_img.setEnabled(true);
        }else{
            select_img.setEnabled(false);
        }
        // mContext is the context field inherited from BaseQuickAdapter, so the image request is
        // tied to that context's lifecycle.
        Glide.with(mContext).load(item.getPhoto()).apply(options).into(teacher_icon);
    }
}
