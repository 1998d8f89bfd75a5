/*
 * Binds one row per group: name, member count with a suffix, row click forwarding and a selection
 * marker shown only for selected groups. Each row also holds a horizontal nested list of member
 * photos. On every bind that list gets a new layout manager and a new inner adapter over the
 * group's members. The inner adapter reads this adapter's context field.
 */
package com.brilario.clasmanage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StuEvaListEntity;
import com.brilario.clasmanage.m.M;

import java.util.List;

/**
 * 选择小组
 */
public class StuEva_xzAdapter extends BaseQuickAdapter<StuEvaListEntity.DataBean.GroupBean, BaseViewHolder> {
    Context context;

    public StuEva_xzAdapter(int layoutResId, @Nullable List<StuEvaListEntity.DataBean.GroupBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StuEvaListEntity.DataBean.GroupBean item) {
        helper.setText(R.id.item_goup_name, item.getName())
                .setText(R.id.item_goup_size, item.getNum() + "人")
                .addOnClickListener(R.id.item_goup_linear);
        // Stores the value getParentPosition returns for this group as the row view's tag,
        // readable later from the view itself.
        helper.itemView.setTag(getParentPosition(item));
        List<StuEvaListEntity.DataBean.GroupBean.ListBean> list = item.getList();
        RecyclerView item_stu_eva_group_rv = helper.getView(R.id.item_stu_eva_group_rv);
        // A new horizontal manager is attached on each bind, replacing the one a recycled row
        // already had.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        item_stu_eva_group_rv.setLayoutManager(linearLayoutManager);


        View my_textView = helper.getView(R.id.my_text);
        // Same reset as for student rows: an unselected group's recycled marker has its animation
        // cleared and is made transparent and gone, while the selected branch only makes it
        // visible.
        if (!item.isSel()) {
            my_textView.clearAnimation();
            my_textView.setAlpha(0.0f);
            my_textView.setVisibility(View.GONE);

        } else {
            my_textView.setVisibility(View.VISIBLE);
        }

        // The adapter is set after the layout manager, and a fresh adapter per bind means a
        // recycled row never shows the previous group's members.
        item_stu_eva_group_rv.setAdapter(new stuevaListAdapter(R.layout.item_stu_eva_xz_img, list));

    }

    /**
     * A non-static inner class, so it can reach the outer adapter's context field for image
     * loading.
     */
    class stuevaListAdapter extends BaseQuickAdapter<StuEvaListEntity.DataBean.GroupBean.ListBean, BaseViewHolder> {

        public stuevaListAdapter(int layoutResId, @Nullable List<StuEvaListEntity.DataBean.GroupBean.ListBean> data) {
            super(layoutResId, data);
        }

        /**
         * Passes each member's photo string, its small image view and the outer context to
         * M.Glide; appending "" turns a null photo into the text "null".
         */
        @Override
        protected void convert(BaseViewHolder helper, StuEvaListEntity.DataBean.GroupBean.ListBean item) {
            M.Glide(item.getPhoto() + "", (ImageView) helper.getView(R.id.tx_3), context);

        }
    }

}
