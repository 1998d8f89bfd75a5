/*
 * Shows JxtImageEntity items as square thumbnails loaded by Glide from each item's path. The
 * delete control is hidden, and a video badge is shown for video items.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Tz;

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

public class TzimgAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {

    public TzimgAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JxtImageEntity item) {
        SquareImageView pictureView = helper.itemView.findViewById(R.id.iv_picture);//图片，视频，删除
        helper.itemView.findViewById(R.id.v_delete).setVisibility(View.GONE);
        ImageView videoIcon = helper.itemView.findViewById(R.id.item_select_pic_video);//视频标志
        // type 1 = image, type 2 = video
        if (item.getType() == 1) {
            Glide.with(mContext).load(item.getPath()).into(pictureView);
            videoIcon.setVisibility(View.GONE);
        } else if (item.getType() == 2) {
            Glide.with(mContext).load(item.getPath()).into(pictureView);
            videoIcon.setVisibility(View.VISIBLE);
        }
        // Registers v_delete with the adapter's item-child click callback.
        helper.addOnClickListener(R.id.v_delete);
    }

}
