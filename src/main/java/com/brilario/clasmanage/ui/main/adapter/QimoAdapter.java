/*
 * Binds score groups: each row shows a group's name and overall total, and nests a vertical
 * RecyclerView that lists that group's subject scores through QimoAdapter2.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.QimoScoreList;

import java.util.List;

public class QimoAdapter extends BaseQuickAdapter<QimoScoreList.DataBeanX, BaseViewHolder> {
    String id_2;
    /**
     * Needed to build the nested list's LinearLayoutManager on every bind.
     */
    private Context context;

    public QimoAdapter(int layoutResId, @Nullable List<QimoScoreList.DataBeanX> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QimoScoreList.DataBeanX item) {
        TextView tv_zongdefen = helper.getView(R.id.tv_zongdefen);
        TextView tv_title = helper.getView(R.id.tv_title);

        tv_zongdefen.setText(String.valueOf(item.getTotal_all()));
        tv_title.setText(item.getName());

        RecyclerView rv_achievement = helper.getView(R.id.rv_achievement);

        // A fresh inner adapter and layout manager are set on each bind, so a recycled row drops
        // the previous item's subjects and shows only this item's data.
        QimoAdapter2 adapter = new QimoAdapter2(R.layout.item_qimo_achievement2,item.getData());
        rv_achievement.setLayoutManager(new LinearLayoutManager(context));
        rv_achievement.setAdapter(adapter);

    }
}
