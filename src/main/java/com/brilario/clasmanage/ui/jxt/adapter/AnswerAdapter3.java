/*
 * Image version of AnswerAdapter2. It binds one option whose value Glide loads as an image source,
 * and uses the same vote display rule and check icon. AnswerAdapter places it in a two-column
 * grid.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.entity.WjxqEntity;

import java.util.List;

public class AnswerAdapter3 extends BaseQuickAdapter<WjxqEntity.DataBean.QuestionBean.ItemBean, BaseViewHolder> {
    private Context mContext;
    private int is_anonymous;

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public AnswerAdapter3(Context context, int layoutResId, @Nullable List<WjxqEntity.DataBean.QuestionBean.ItemBean> data) {
        super(layoutResId, data);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, WjxqEntity.DataBean.QuestionBean.ItemBean item) {
        SquareImageView iv_img = helper.itemView.findViewById(R.id.iv_img);
        TextView tv_bili = helper.itemView.findViewById(R.id.tv_bili);
        ImageView iv_check = helper.itemView.findViewById(R.id.iv_check);

        // The option value is the image source. The context comes from the constructor.
        Glide.with(mContext).load(item.getValue()).into(iv_img);
        // Counts appear only when is_anonymous is exactly 1. When hidden, the text is also
        // cleared.
        if (is_anonymous == 1) {
            tv_bili.setText("(" + item.getCount() + "票 " + item.getRate() + "%)");
            tv_bili.setVisibility(View.VISIBLE);
        } else {
            tv_bili.setText("");
            tv_bili.setVisibility(View.GONE);
        }


        // The check icon mirrors the bean flag that AnswerAdapter's grid listener toggles.
        if (item.isCheck()) {
            iv_check.setImageResource(R.mipmap.duoxuan_s_icon);
        } else {
            iv_check.setImageResource(R.mipmap.duoxuan_n_icon_x);
        }


    }
}
