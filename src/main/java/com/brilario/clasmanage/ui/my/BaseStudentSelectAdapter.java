/*
 * Binds each ChildrenListEntity.DataBean to a student row, showing the photo, name and class name,
 * and marks the row whose id matches Config.id. The Context passed in is used only for the Glide
 * loads. Taps on check_layout are passed on through the adapter's child-click mechanism and are
 * not handled here.
 */
package com.brilario.clasmanage.ui.my;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.ChildrenListEntity;
import com.brilario.clasmanage.widget.CircleImageView;

import java.util.List;

class BaseStudentSelectAdapter extends BaseQuickAdapter<ChildrenListEntity.DataBean,BaseViewHolder> {
   private Context mContext;

    public BaseStudentSelectAdapter(int layoutResId, @Nullable List<ChildrenListEntity.DataBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;

    }
    @Override
    protected void convert(BaseViewHolder helper, ChildrenListEntity.DataBean item) {
        ImageView img = helper.itemView.findViewById(R.id.select_img);
        CircleImageView icon = helper.itemView.findViewById(R.id.student_icon);
        TextView name = helper.itemView.findViewById(R.id.student_name);
        TextView class_name = helper.itemView.findViewById(R.id.student_class);

        //用Glide加载图片
        if(item.getPhoto() != null)
        {
            RequestOptions options = new RequestOptions();
            //加载图片
            Glide.with(mContext).load(item.getPhoto()).apply(options).into(icon);
        }
        else
        {
            // Clearing first cancels any Glide request still bound to this recycled view, so an
            // earlier student's photo cannot land on top of the default icon set next.
            Glide.with(mContext).clear(icon);
            icon.setImageResource(R.mipmap.man_icon);
        }


        // Each branch sets the flag, so a recycled row never keeps the state of the student it
        // showed before.
        if(item.getId() == Config.id)
        {
            img.setEnabled(true);
        }
        else
        {
            img.setEnabled(false);
        }

        // 姓名
        name.setText(item.getName());
        // 班级
        class_name.setText((item.getClass_name()));

        // Registers check_layout as a child view, so taps on it reach the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.check_layout);


    }
}
