/*
 * Binds one homework entry per row, choosing a type label from the item's type code and hiding the
 * content line when the content is empty. The counter shows view_num over total_num, and the state
 * text and "1" badge follow is_author, is_online, status and is_read. A closing block keyed on
 * Config.IDENTITY, is_author and type decides whether ck_lin is shown, and it also re-sets the
 * state text colour. That colour therefore overrides whatever the earlier branches chose.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.JxtZyListEntity;

import java.util.List;

/**
 * Row views are looked up again on every bind, so each call to convert sets every field it touches
 * from the item alone.
 */
public class Jxt_Zy_Adapter extends BaseQuickAdapter<JxtZyListEntity.DataBeanX.DataBean,BaseViewHolder> {
    public Jxt_Zy_Adapter(int layoutResId, @Nullable List<JxtZyListEntity.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JxtZyListEntity.DataBeanX.DataBean item) {
        TextView leixing_text = helper.itemView.findViewById(R.id.leixing_text);
        TextView state_text = helper.itemView.findViewById(R.id.state_text);
        TextView title = helper.itemView.findViewById(R.id.title);
        TextView content_tv = helper.itemView.findViewById(R.id.content_tv);
        TextView class_tv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacher_tv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView date_tv = helper.itemView.findViewById(R.id.date_tv);
        TextView state_tv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellow_tv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView gray_tv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massage_num = helper.itemView.findViewById(R.id.massage_num);

        LinearLayout ck_lin = helper.itemView.findViewById(R.id.ck_lin);

        // Type 8 and type 9 get their own labels at size 12, and every other type falls back to
        // "作业" at 14; e.g. type 9 shows "校外作业" at 12.
        if (item.getType()==8){
            leixing_text.setText("线下作业");
            leixing_text.setTextSize(12);
        }else if (item.getType()==9){
            leixing_text.setText("校外作业");
            leixing_text.setTextSize(12);
        }else {
            leixing_text.setText("作业");
            leixing_text.setTextSize(14);
        }
        title.setText(item.getTitle());
        // getContent() must not return null here because its length is read; an empty string hides
        // content_tv entirely.
        if (item.getContent().length()>0){
            content_tv.setVisibility(View.VISIBLE);
        }else{
            content_tv.setVisibility(View.GONE);
        }
        content_tv.setText(item.getContent());
        class_tv.setText(item.getClass_name());
        teacher_tv.setText(item.getTeacher_name());
        date_tv.setText(item.getDate());
        // This adapter counts view_num, where the offline adapter counts comment_num.
        yellow_tv.setText(item.getView_num()+"");

        gray_tv.setText("/"+item.getTotal_num());


        // state_text is hidden on every bind, so it never shows in this list.
        state_text.setVisibility(View.GONE);

        // For author rows, is_online 0 gives "已查看" instead of the offline adapter's "已点评".
        if (item.getIs_author()==1){
            state_tv.setTextColor(Color.parseColor("#8C9198"));
            massage_num.setVisibility(View.GONE);
            if(item.getIs_online() ==0){
                state_tv.setText("已查看");
            }else{
                state_tv.setText("已提交");
            }
        }else{
            state_tv.setTextColor(Color.parseColor("#FFAB13"));
            // Status 1 shows the badge under the same is_online and is_read rules as the offline
            // adapter, status 2 hides it, and status 3 always reads "已点评".
            switch (item.getStatus()){
                case 1:
                    //未提交
                    if(item.getIs_online() == 0){
                        state_tv.setText("未查看");
                        massage_num.setVisibility(View.VISIBLE);
                        massage_num.setText("1");
                    }else{
                        if (item.getIs_read()==1){
                            massage_num.setVisibility(View.GONE);
                        }else{
                            massage_num.setVisibility(View.VISIBLE);
                            massage_num.setText("1");
                        }
                        state_tv.setText("未提交");
                    }
                    break;
                case 2:
                    if (item.getIs_online() == 0){
                        massage_num.setVisibility(View.GONE);
                        state_tv.setText("已查看");
                    }else{
                        massage_num.setVisibility(View.GONE);
                        state_tv.setText("已提交");
                    }
                    break;
                case 3:
                    //已点评
                    massage_num.setVisibility(View.GONE);
                    state_tv.setText("已点评");
                    break;
            }
        }

        // The colour set here replaces the one chosen above. For example, a non-author type 9 row
        // with IDENTITY 0 ends gray with ck_lin visible, and an author row with IDENTITY not 0
        // ends orange. Only the first branch registers ck_lin as a click target.
        if(Config.IDENTITY == 0 && item.getIs_author()==1){
            ck_lin.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ck_lin);
            state_tv.setTextColor(Color.parseColor("#8C9198"));

        }else if(Config.IDENTITY == 0 && item.getType()==9){
            ck_lin.setVisibility(View.VISIBLE);
            state_tv.setTextColor(Color.parseColor("#8C9198"));
        }else{
            ck_lin.setVisibility(View.GONE);
            state_tv.setTextColor(Color.parseColor("#FFAB13"));
        }
    }
}
