/*
 * Binds one row per student for the evaluation screen: weekly score and name as text, and the
 * photo string, image view and context passed to M.Glide. Taps on the row frame reach the
 * adapter's child-click listener. A marker view is shown only while the student's selected flag is
 * set.
 */
package com.brilario.clasmanage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StuEvaListEntity;
import com.brilario.clasmanage.m.M;

import java.util.List;

public class StuEva_stuAdapter extends BaseQuickAdapter<StuEvaListEntity.DataBean.StudentBean, BaseViewHolder> {
    Context context;

    public StuEva_stuAdapter(int layoutResId, @Nullable List<StuEvaListEntity.DataBean.StudentBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, StuEvaListEntity.DataBean.StudentBean item) {
        // Appending "" turns the numeric score into text and turns a null name into the text
        // "null" rather than failing.
        helper.setText(R.id.item_score, item.getWeek_score() + "")
                .setText(R.id.item_name, item.getName() + "")
                .addOnClickListener(R.id.item_fram);
        M.Glide(item.getPhoto() + "", (ImageView) helper.getView(R.id.item_image), context);
        LinearLayout linearLayout_anima = helper.getView(R.id.item_stu_eva_anima);
        TextView textView = helper.getView(R.id.item_stu_eva_anima_score);
        View my_textView = helper.getView(R.id.my_text);
        // Because row views are recycled, the unselected branch stops any running animation and
        // makes the marker transparent and gone, so no marker carries over from another student.
        if (!item.isSel()) {
            my_textView.clearAnimation();
            my_textView.setAlpha(0.0f);
            my_textView.setVisibility(View.GONE);

        } else {
            // This branch changes only visibility, so the marker's alpha and animation are left as
            // they were.
            my_textView.setVisibility(View.VISIBLE);
        }

    }


}
