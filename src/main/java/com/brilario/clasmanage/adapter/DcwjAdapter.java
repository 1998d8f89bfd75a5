package com.brilario.clasmanage.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.DcwjListEntity;

import java.util.List;

public class DcwjAdapter extends BaseMultiItemQuickAdapter<DcwjListEntity, BaseViewHolder> {


    /**
     * The value returned by the entity's item type picks the layout: 1 is text, 2 is image.
     */
    public DcwjAdapter(List<DcwjListEntity> data) {
        super(data);
        addItemType(1, R.layout.dcwj_item_txt);
        addItemType(2, R.layout.dcwj_item_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, DcwjListEntity item) {
    }
}
