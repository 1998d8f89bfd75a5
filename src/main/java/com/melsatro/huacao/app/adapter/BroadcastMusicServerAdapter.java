/*
 * Shows server-side broadcast music by name and duration. The duration is multiplied by 1000
 * before StringUtil.getGapTime formats it, unlike LocalMusic durations, which are passed
 * unchanged.
 */
package com.melsatro.huacao.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.BroadcastMusic;
import com.melsatro.huacao.app.util.StringUtil;

public class BroadcastMusicServerAdapter extends BaseQuickAdapter<BroadcastMusic, BaseViewHolder> {

    public BroadcastMusicServerAdapter(){
        super(R.layout.item_broadcast_music_server, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BroadcastMusic item) {
        helper.setText(R.id.name, item.getName())
                .setText(R.id.duration, StringUtil.getGapTime(item.getDuration() * 1000));
    }
}
