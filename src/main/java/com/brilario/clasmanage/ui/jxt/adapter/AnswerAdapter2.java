/*
 * Binds one text option of an answered question. It shows the option's value and a checked or
 * unchecked icon taken from the bean's check flag. Only when is_anonymous is 1 does it also show
 * the vote count and rate.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.WjxqEntity;

import java.util.List;

public class AnswerAdapter2 extends BaseQuickAdapter<WjxqEntity.DataBean.QuestionBean.ItemBean, BaseViewHolder> {
    private Context mContext;

    private int is_anonymous;

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public AnswerAdapter2(Context context, int layoutResId, @Nullable List<WjxqEntity.DataBean.QuestionBean.ItemBean> data) {
        super(layoutResId, data);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, WjxqEntity.DataBean.QuestionBean.ItemBean item) {
        TextView tv_xuanxiang = helper.itemView.findViewById(R.id.tv_xuanxiang);
        TextView tv_bili = helper.itemView.findViewById(R.id.tv_bili);
        ImageView iv_check = helper.itemView.findViewById(R.id.iv_check);

        // Any value other than 1 hides and clears the count. Example: count 3 and rate 25 show
        // "(3票 25%)".
        if (is_anonymous == 1) {
            tv_bili.setText("(" + item.getCount() + "票 " + item.getRate() + "%)");
            tv_bili.setVisibility(View.VISIBLE);
        } else {
            tv_bili.setText("");
            tv_bili.setVisibility(View.GONE);
        }

        tv_xuanxiang.setText(item.getValue());
        // The flag read here is the one AnswerAdapter's tap listener toggles before it refreshes
        // this adapter.
        if (item.isCheck()) {
            iv_check.setImageResource(R.mipmap.duoxuan_s_icon);
        } else {
            iv_check.setImageResource(R.mipmap.duoxuan_n_icon_x);
        }


    }
}
