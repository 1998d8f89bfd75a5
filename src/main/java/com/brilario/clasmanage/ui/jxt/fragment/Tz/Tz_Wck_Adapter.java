/*
 * Binds each StudentCkEntity to a row showing a circle-cropped photo and the parent name, with
 * dianpin_tv hidden on every row. The student name appears only when the flag passed at
 * construction is true. The flag does not change after that, so every row takes the same branch.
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

public class Tz_Wck_Adapter extends BaseQuickAdapter<StudentCkEntity, BaseViewHolder> {
    /**
     * False unless the three-argument constructor sets it; the two-argument constructor leaves
     * names out.
     */
    private boolean isVisible = false;

    public Tz_Wck_Adapter(int layoutResId, @Nullable List<StudentCkEntity> data) {
        super(layoutResId, data);
    }

    public Tz_Wck_Adapter(int layoutResId, @Nullable List<StudentCkEntity> data,boolean isVisible) {
        super(layoutResId, data);
        DebugLog.e("2wck==="+isVisible);
        this.isVisible = isVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentCkEntity item) {
        ImageView headerImg = helper.itemView.findViewById(R.id.header_img);
        TextView fatherName = helper.itemView.findViewById(R.id.father_name);
        TextView dianpinTv = helper.itemView.findViewById(R.id.dianpin_tv);
        TextView nameTv = helper.itemView.findViewById(R.id.tv_name);
        DebugLog.e("Tz_Wck_Adapter=isVisible===" + isVisible);
        // When the flag is false, tv_name is not touched, so its visibility is whatever the row
        // layout gives it.
        if (isVisible) {
            DebugLog.e("isVisible===" + isVisible);
            nameTv.setText(item.getStudent_name());
            nameTv.setVisibility(View.VISIBLE);
        }
        // Hidden on every bind, so dianpin_tv never shows in this list, whatever the layout's
        // default is.
        dianpinTv.setVisibility(View.GONE);
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(mContext).load(item.getPhoto()).apply(options).into(headerImg);
        fatherName.setText(item.getParent_name());

    }
}
