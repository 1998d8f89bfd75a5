/*
 * Binds one subject's score line inside a nested list, showing its subject name, its full score
 * and its total score.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.QimoScoreList;

import java.util.List;

public class QimoAdapter2 extends BaseQuickAdapter<QimoScoreList.DataBeanX.DataBean, BaseViewHolder> {
    String id_2;

    public QimoAdapter2(int layoutResId, @Nullable List<QimoScoreList.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QimoScoreList.DataBeanX.DataBean item) {
        TextView tv_kemu = helper.getView(R.id.tv_kemu);
        TextView tv_manfen = helper.getView(R.id.tv_manfen);
        TextView tv_defen = helper.getView(R.id.tv_defen);

        tv_kemu.setText(item.getEdusubjectinfo().getSubject_name());
        // Both numbers go through String.valueOf so that setText receives text and not an int,
        // which it would treat as a resource id.
        tv_manfen.setText(String.valueOf(item.getFull_score()));
        tv_defen.setText(String.valueOf(item.getTotal_score()));

    }
}
