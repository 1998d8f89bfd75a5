/*
 * List adapter for StudentCkEntity rows: it inflates the given layout for each item, but convert
 * binds nothing, so every row shows the layout exactly as inflated.
 */
package com.brilario.clasmanage.adapter.jxtadapter.DcAdapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.entity.StudentCkEntity;

import java.util.List;

/*
    家长查看List适配器

    */
public class Dc_Rv_ck_Adapter extends BaseQuickAdapter<StudentCkEntity, BaseViewHolder> {


    public Dc_Rv_ck_Adapter(int layoutResId, @Nullable List<StudentCkEntity> data) {
        super(layoutResId, data);
    }

    /**
     * The body is empty, so no item field reaches the row views.
     */
    @Override
    protected void convert(BaseViewHolder helper, StudentCkEntity item) {



    }
}
