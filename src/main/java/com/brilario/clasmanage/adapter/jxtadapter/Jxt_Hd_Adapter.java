/*
 * Binds one activity card, filling in the title, content, class, teacher, date and viewed/total
 * counts, and sets a status badge from the item's status. What else appears depends on whether the
 * current user wrote the activity. Authors see the click-count strip and a fixed sign-up label.
 * Everyone else sees an unread badge and a sign-up label worked out from the sign-up and online
 * flags. Taps on the count strip go to this adapter's item-child-click listener.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.HdLBBean;

import java.util.List;

public class Jxt_Hd_Adapter extends BaseQuickAdapter<HdLBBean.DataBeanX.DataBean, BaseViewHolder> {
    public Jxt_Hd_Adapter(int layoutResId, @Nullable List<HdLBBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HdLBBean.DataBeanX.DataBean item) {
        TextView leixing_text = helper.itemView.findViewById(R.id.leixing_text);//邀请函的类型
        TextView state_text = helper.itemView.findViewById(R.id.state_text);//进行中的
        TextView title = helper.itemView.findViewById(R.id.title);//邀请函的标题
        TextView content_tv = helper.itemView.findViewById(R.id.content_tv);//邀请函的内容
        TextView class_tv = helper.itemView.findViewById(R.id.class_tv);// 参加班级
        TextView teacher_tv = helper.itemView.findViewById(R.id.teacher_tv);//归属老师
        TextView date_tv = helper.itemView.findViewById(R.id.date_tv);//活动时间
        TextView state_tv = helper.itemView.findViewById(R.id.state_tv);//是否报名
        TextView yellow_tv = helper.itemView.findViewById(R.id.yellow_tv);//黄色点击数
        TextView gray_tv = helper.itemView.findViewById(R.id.gray_tv);//灰色点击数
        TextView massage_num = helper.itemView.findViewById(R.id.massage_num);//未读消息条数
        LinearLayout ck_lin = helper.itemView.findViewById(R.id.ck_lin);//底部点击数的布局

        // The type label is always "活动" (activity), whatever the item holds.
        leixing_text.setText("活动");
        title.setText(item.getTitle());
        content_tv.setText(item.getContent());
        class_tv.setText(item.getClass_name());
        teacher_tv.setText(item.getTeacher_name());
        date_tv.setText(item.getDate());
        // Appending an empty string turns the number into text; setText with a bare int would be
        // read as a resource id.
        yellow_tv.setText(item.getView_num()+"");//已读数
        gray_tv.setText("/"+item.getTotal_num());//总共人数

        // Only status 1 counts as in progress; any other value, including 0 or an unknown code,
        // shows the ended badge.
        if (item.getStatus()==1){
            state_text.setText("进行中");
            state_text.setTextColor(Color.parseColor("#FFAB13"));//黄色
            state_text.setBackgroundResource(R.drawable.yellow_shape_text);
        }else{
            state_text.setText("已结束");
            state_text.setTextColor(Color.parseColor("#8C9198"));//灰色
            state_text.setBackgroundResource(R.drawable.gray_shape_text);
        }
        // For authors, the sign-up label is fixed to "已报名" in grey, whatever the item's sign-up
        // flag says.
        if (item.getIs_author() == 1){// 作者是我
            ck_lin.setVisibility(View.VISIBLE);//显示数据
            state_tv.setText("已报名");
            state_tv.setTextColor(Color.parseColor("#8C9198"));//灰色
            // Unread is total minus viewed. For example, total 30 and viewed 25 write "5" into the
            // badge, and equal counts skip the text.
            if ((item.getTotal_num()-item.getView_num())==0){// 未读消息的条数
                massage_num.setVisibility(View.GONE);
            }else{
                massage_num.setVisibility(View.GONE);
                massage_num.setText((item.getTotal_num()-item.getView_num())+"");// 未读消息的条数
            }
        }else{// 作者不是我的
            ck_lin.setVisibility(View.GONE);//不显示数据
            //判断是否阅读
            if (item.getIs_read() == 1){// 已经阅读
                massage_num.setVisibility(View.GONE);// 未读消息的条数隐藏
            }else{// 未阅读
                massage_num.setVisibility(View.VISIBLE);
                massage_num.setText("1");// 未读消息的条数显示为1
            }
            if (item.getIs_sign()==1){// 已经报名
                state_tv.setText("已报名");
            }else{// 未报名 （判断数据）
                // An item that is not signed up reads "未报名" only when is_online is 0; any other
                // value leaves the label empty.
                if (item.getIs_online()==0){//未报名
                    state_tv.setText("未报名");
                } else {
                    state_tv.setText("");
                }
            }
            state_tv.setTextColor(Color.parseColor("#FFAB13"));//黄色
        }
        // The strip is registered even when it is hidden, but a hidden view cannot be tapped.
        helper.addOnClickListener(R.id.ck_lin);
    }
}
