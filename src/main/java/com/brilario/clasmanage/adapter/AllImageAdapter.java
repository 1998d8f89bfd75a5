/*
 * Binds image and video entries into grid cells by loading each entry's path into a square image
 * view with Glide. The per-cell delete view is hidden, and a video badge is shown only for type 2
 * entries.
 */
package com.brilario.clasmanage.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.entity.JxtImageEntity;

import java.util.List;

public class AllImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {
    public AllImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JxtImageEntity item) {
        SquareImageView iv = helper.itemView.findViewById(R.id.iv_picture);
        View view = helper.itemView.findViewById(R.id.v_delete);
        view.setVisibility(View.GONE);
        //上传图片或者视频
        ImageView videoView = helper.itemView.findViewById(R.id.item_select_pic_video);
        // Type 1 hides the badge and type 2 shows it; for any other type neither branch runs, so a
        // recycled cell keeps its previous image and badge state.
        if(item.getType()==1){
            Glide.with(mContext).load(item.getPath()).into(iv);
            videoView.setVisibility(View.GONE);
        }else if(item.getType()==2){
            Glide.with(mContext).load(item.getPath()).into(iv);
            videoView.setVisibility(View.VISIBLE);
        }
        // Registers the delete view with the adapter's child-click listener; while it is GONE, as
        // set above, it receives no taps.
        helper.addOnClickListener(R.id.v_delete);
    }
}
