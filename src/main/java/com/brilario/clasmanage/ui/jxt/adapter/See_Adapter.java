/*
 * Fills each row of a BaseQuickAdapter list of StudentCkEntity records with a round avatar, a sign
 * time and a parent name, and registers the check area as a child click target.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.widget.CircleImageView;

import java.util.List;

public class See_Adapter extends BaseQuickAdapter<StudentCkEntity, BaseViewHolder> {


    public See_Adapter(int layoutResId, List<StudentCkEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentCkEntity item) {
        CircleImageView header_img = helper.itemView.findViewById(R.id.header_img);
        TextView  tv_time= helper.itemView.findViewById(R.id.tv_time);
        TextView  parent_name= helper.itemView.findViewById(R.id.parent_name);

        RequestOptions options2 = RequestOptions.circleCropTransform();

        // Circle-crops the loaded photo; Glide shows man_icon instead when the photo model is
        // null.
        Glide.with(mContext).load(item.getPhoto())
                .apply(options2)
                .fallback(R.mipmap.man_icon)
                .into(header_img);

        // Any sign time starting with "1970" is shown blank; a null sign time would throw here.
        if(item.getSign_time().startsWith("1970")){
            tv_time.setText("");
        }else{
            tv_time.setText(item.getSign_time());
        }
        parent_name.setText(item.getParent_name());
        // Taps on check_layout reach the adapter's OnItemChildClickListener together with the row
        // position.
        helper.addOnClickListener(R.id.check_layout);
    }
}
