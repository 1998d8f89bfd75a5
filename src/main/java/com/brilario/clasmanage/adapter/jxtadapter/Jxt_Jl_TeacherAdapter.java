/*
 * Binds one teacher row with the teacher's name, a selection mark shown through the image's
 * enabled state, and a round avatar that Glide loads from the photo value.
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

public class Jxt_Jl_TeacherAdapter extends BaseQuickAdapter<getClassListEntity.DataBean.TeacherBean, BaseViewHolder> {

    public Jxt_Jl_TeacherAdapter(int layoutResId, @Nullable List<getClassListEntity.DataBean.TeacherBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, getClassListEntity.DataBean.TeacherBean item) {
        ImageView select_img = helper.itemView.findViewById(R.id.select_img);
        ImageView teacher_icon = helper.itemView.findViewById(R.id.teacher_icon);
        TextView teacher_name = helper.itemView.findViewById(R.id.teacher_name);
        teacher_name.setText(item.getTeacher_name());
        // Options are built on each bind, and circle crop makes the loaded photo round.
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        if (item.isChecked()){
            select_img.setEnabled(true);
        }else{
            select_img.setEnabled(false);
        }
        // Glide is tied to the adapter's context and loads the photo value straight into the icon,
        // replacing whatever image the recycled view showed.
        Glide.with(mContext).load(item.getPhoto()).apply(options).into(teacher_icon);//头像
    }
}
