/*
 * Binds each StudentCkEntity to one row showing a circle-cropped photo loaded by Glide, the parent
 * name and the read time. The student name is added only when the flag given at construction is
 * true. That flag does not change afterwards, so every row takes the same branch.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Tz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.view.DebugLog;

import java.util.List;

public class Tz_Ck_Adapter extends BaseQuickAdapter<StudentCkEntity, BaseViewHolder> {
    /**
     * Read in convert for every row, and set only by the three-argument constructor.
     */
    private boolean isVisible = false;

    public Tz_Ck_Adapter(int layoutResId, @Nullable List<StudentCkEntity> data) {
        super(layoutResId, data);
    }

    public Tz_Ck_Adapter(int layoutResId, @Nullable List<StudentCkEntity> data, boolean isVisible) {
        super(layoutResId, data);
        this.isVisible = isVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentCkEntity item) {
        ImageView headerImg = helper.itemView.findViewById(R.id.header_img);
        TextView fatherName = helper.itemView.findViewById(R.id.father_name);
        TextView dianpinTv = helper.itemView.findViewById(R.id.dianpin_tv);
        TextView nameTv = helper.itemView.findViewById(R.id.tv_name);
        DebugLog.e("Tz_Ck_Adapter=isVisible===" + item);
        // When the flag is false, tv_name is not touched, so its visibility is whatever the row
        // layout gives it.
        if (isVisible) {
            nameTv.setText(item.getStudent_name());
            nameTv.setVisibility(View.VISIBLE);
        }
        // circleCropTransform crops the photo to a circle before Glide puts it into header_img.
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(mContext).load(item.getPhoto()).apply(options).into(headerImg);
        fatherName.setText(item.getParent_name());
        dianpinTv.setText(item.getRead_time());
    }
}
