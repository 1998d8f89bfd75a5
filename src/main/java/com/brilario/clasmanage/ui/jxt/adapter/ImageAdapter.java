/*
 * Shows picked media as square thumbnails. The item's type decides which path is loaded and
 * whether the video marker shows. Taps on the delete view go to the owner's item child click
 * listener.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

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

public class ImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {
    public ImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JxtImageEntity item) {
        SquareImageView iv_picture = helper.itemView.findViewById(R.id.iv_picture);
        helper.itemView.findViewById(R.id.v_delete);

        ImageView item_select_pic_video = helper.itemView.findViewById(R.id.item_select_pic_video);

        // type 1 is an image, type 2 a video shown by its thumbnail
        if (item.getType() == 1) {
            // Images load from their full path with the video marker hidden.
            Glide.with(mContext).load(item.getPath()).into(iv_picture);
            item_select_pic_video.setVisibility(View.GONE);
        } else if (item.getType() == 2) {
            // Videos load the image at getMinPath and show the marker over it.
            Glide.with(mContext).load(item.getMinPath()).into(iv_picture);
            item_select_pic_video.setVisibility(View.VISIBLE);
        }
        // The owner gets the row position through its OnItemChildClickListener and decides what to
        // remove.
        helper.addOnClickListener(R.id.v_delete);
    }
}
