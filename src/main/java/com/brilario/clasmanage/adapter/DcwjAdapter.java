/*
 * Multi-layout list adapter that maps each entity's item type to either a text or an image row
 * layout. It binds no data, so each row shows only its layout's static content.
 */
package com.brilario.clasmanage.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.DcwjListEntity;

import java.util.List;

public class DcwjAdapter extends BaseMultiItemQuickAdapter<DcwjListEntity, BaseViewHolder> {


    /**
     * The value returned by the entity's item type picks the layout.
     */
    public DcwjAdapter(List<DcwjListEntity> data) {
        super(data);
        addItemType(DcwjListEntity.TEXT, R.layout.dcwj_item_txt);
        addItemType(DcwjListEntity.IMG, R.layout.dcwj_item_img);
    }

    /**
     * Left empty, so rows are inflated with the layout chosen by item type but no fields are
     * filled in.
     */
    @Override
    protected void convert(BaseViewHolder helper, DcwjListEntity item) {
    }
}
