/*
 * Lists camera positions as flat rows showing name and branch. Rows whose id is in the list given
 * to setPlayingIds get the record color and a visible playing indicator. setPlayingIds redraws all
 * rows.
 */
package com.melsatro.huacao.app.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.CameraPosition;
import com.melsatro.huacao.app.util.GlideApp;

import java.util.ArrayList;

public class SafetyRecordAdapter extends BaseQuickAdapter<CameraPosition, BaseViewHolder> {

    /**
     * Starts empty so convert can check it before any ids are set; setPlayingIds replaces the
     * reference.
     */
    private ArrayList<String> mPlayingIds = new ArrayList<>();

    public SafetyRecordAdapter() {
        super(R.layout.item_safety_camera_record_position, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CameraPosition item) {
        // The animated indicator is loaded into every row, but it is shown only when the camera's
        // id is playing.
        GlideApp.with(mContext)
                .load(R.drawable.gif_camera_playing)
                .into((AppCompatImageView) helper.getView(R.id.playing));
        helper.setText(R.id.name, item.getName())
                .setVisible(R.id.playing, mPlayingIds.contains(item.getId()));

        // Color is set in both branches because a recycled row keeps whatever color its last bind
        // gave it.
        if (mPlayingIds.contains(item.getId())) {
            helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.safety_video_record));
        } else {
            helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.textColor));
        }

        helper.setText(R.id.branch, item.getBranch());
    }

    public void setPlayingIds(ArrayList<String> ids) {
        mPlayingIds = ids;
        notifyDataSetChanged();
    }
}
