/*
 * Binds one homework entry per row of a BaseQuickAdapter list, and always labels the type as
 * offline homework ("线下作业"). convert fills in the title, class, teacher and date, and shows the
 * comment count next to "/" plus the total. It then picks the state text, its colour and a fixed
 * "1" badge from is_author, is_online, status and is_read. When Config.IDENTITY is 0 and the
 * item's is_author is 1, the ck_lin area is shown and registered as a child click target, so the
 * host's child-click listener receives taps on it.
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

public class Jxt_XXZy_Adapter extends BaseQuickAdapter<JxtZyListEntity.DataBeanX.DataBean,BaseViewHolder> {
    /**
     * layoutResId is the row layout and must contain every view id looked up in convert; data is
     * handed to BaseQuickAdapter unchanged and may be null.
     */
    public Jxt_XXZy_Adapter(int layoutResId, @Nullable List<JxtZyListEntity.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JxtZyListEntity.DataBeanX.DataBean item) {
        TextView leixing_text = helper.itemView.findViewById(R.id.leixing_text);
        TextView title = helper.itemView.findViewById(R.id.title);
        TextView class_tv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacher_tv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView date_tv = helper.itemView.findViewById(R.id.date_tv);
        TextView state_tv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellow_tv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView gray_tv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massage_num = helper.itemView.findViewById(R.id.massage_num);

        LinearLayout ck_lin = helper.itemView.findViewById(R.id.ck_lin);

        leixing_text.setText("线下作业");

        title.setText(item.getTitle());
        class_tv.setText(item.getClass_name());
        teacher_tv.setText(item.getTeacher_name());
        date_tv.setText(item.getDate());
        // Concatenating with "" hands setText a String, so a numeric count is shown as text
        // instead of going to the overload that reads an int as a resource id.
        yellow_tv.setText(item.getComment_num()+"");
        // Together with yellow_tv this reads as a fraction, e.g. comment_num 3 and total_num 20
        // show "3" and "/20".
        gray_tv.setText("/"+item.getTotal_num());

        // Author rows always get gray state text and no badge; is_online 0 shows "已点评", and any
        // other value shows "已提交".
        if (item.getIs_author()==1){
            state_tv.setTextColor(Color.parseColor("#8C9198"));
            massage_num.setVisibility(View.GONE);
            if(item.getIs_online() ==0){
                state_tv.setText("已点评");
            }else{
                state_tv.setText("已提交");
            }
        }else{
            // Non-author rows use orange, and the badge becomes visible only inside status 1,
            // where it always shows "1".
            state_tv.setTextColor(Color.parseColor("#FFAB13"));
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
                        state_tv.setText("已点评");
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

        // Both branches set ck_lin's visibility explicitly because rows are recycled, and a
        // visibility left over from an earlier binding would otherwise carry over to this item.
        if(Config.IDENTITY == 0 && item.getIs_author()==1){
            ck_lin.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ck_lin);

        }else{
            ck_lin.setVisibility(View.GONE);
        }
    }
}
