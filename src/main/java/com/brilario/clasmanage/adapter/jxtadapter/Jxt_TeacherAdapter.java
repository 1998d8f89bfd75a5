/*
 * Binds class teachers to selectable rows in a layout the caller supplies. Each row shows the name
 * from getTeacher_name, a circular avatar loaded by Glide from the photo field, and a select image
 * that is enabled only while the item is checked.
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
import com.brilario.clasmanage.entity.getClassPersonListEntity;

import java.util.List;

//获取班级所有人
public class Jxt_TeacherAdapter extends BaseQuickAdapter<getClassPersonListEntity.DataBean.TeacherBean, BaseViewHolder> {

    public Jxt_TeacherAdapter(int layoutResId, @Nullable List<getClassPersonListEntity.DataBean.TeacherBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, getClassPersonListEntity.DataBean.TeacherBean datas) {

        ImageView selectImage = helper.itemView.findViewById(R.id.select_img);
        ImageView teacherIcon = helper.itemView.findViewById(R.id.teacher_icon);
        TextView teacherName = helper.itemView.findViewById(R.id.teacher_name);
        teacherName.setText(datas.getTeacher_name());

        // A new options object is built on each bind. Its circleCrop setting makes Glide crop the
        // loaded photo into a circle for teacherIcon.
        RequestOptions options = new RequestOptions();
        options.circleCrop();

        // Both branches write the enabled state, so reused rows show only their own teacher's
        // selection. A change to isChecked appears only after the row is bound again.
        if (datas.isChecked()) {
            selectImage.setEnabled(true);
        } else {
            selectImage.setEnabled(false);
        }
        //图片
        Glide.with(mContext).load(datas.getPhoto())
                .apply(options)
                .into(teacherIcon);
    }
}
