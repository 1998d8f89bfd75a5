package com.melsatro.huacao.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.BroadcastRecord;
import com.melsatro.huacao.app.util.StringUtil;

/**
 * Broadcast record rows.
 */
public class BroadcastRecordAdapter extends BaseQuickAdapter<BroadcastRecord, BaseViewHolder> {

    public BroadcastRecordAdapter(){
        super(R.layout.item_broadcast_record, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BroadcastRecord item) {
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.time, item.getTime())
                .setText(R.id.name, item.getName())
                .setText(R.id.duration, StringUtil.getGapTime(item.getDuration() * 1000))
                .setText(R.id.type, item.getType() == 1 ? "音频" : "讲话");
    }
}
