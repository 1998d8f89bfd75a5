/*
 * Binds subject score entries to rows showing the exam name, subject name, exam time and total
 * score, each read from the item and its nested exam and subject objects.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.SubjectScoreList;

import java.util.List;

public class KemuAdapter extends BaseQuickAdapter<SubjectScoreList.DataBeanX, BaseViewHolder> {
    String id_2;

    public KemuAdapter(int layoutResId, @Nullable List<SubjectScoreList.DataBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectScoreList.DataBeanX item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_kemu = helper.getView(R.id.tv_kemu);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_fenshu = helper.getView(R.id.tv_fenshu);

        tv_title.setText(item.getEduclassexaminfo().getExam_name());
        tv_kemu.setText(item.getEdusubjectinfo().getSubject_name());
        // A null exam time shows "-", so the time cell is not left empty.
        tv_time.setText(item.getExamtime() == null ? "-" : item.getExamtime());
        // String.valueOf turns the number into text; passing an int straight to setText would be
        // read as a string resource id.
        tv_fenshu.setText(String.valueOf(item.getTotal_score()));

    }
}
