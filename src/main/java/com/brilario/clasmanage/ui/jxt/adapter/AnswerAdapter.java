/*
 * Shows the answered questions of a questionnaire, one row per question. Each row shows its
 * 1-based position over a total, the question name and a radio or checkbox label. It then binds
 * two child adapters over the same option list: AnswerAdapter2 in a vertical list for text options
 * and AnswerAdapter3 in a two-column grid for image options, with only one of them visible. The
 * is_anonymous flag is passed to both children. When isEdit is true, taps toggle the check flags
 * on the option beans. setsize, setShow and setisEdit are read at bind time, so they only affect
 * rows bound after the call.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.WjxqEntity;

import java.util.List;

public class AnswerAdapter extends BaseQuickAdapter<WjxqEntity.DataBean.QuestionBean, BaseViewHolder> {
    private Context mContext;
    private boolean isEdit = true;
    private int is_anonymous;

    public AnswerAdapter(Context context, int layoutResId, @Nullable List<WjxqEntity.DataBean.QuestionBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    /**
     * Total shown after the slash. convert only ever raises it to the data size and never lowers
     * it.
     */
    int size;

    public void setsize(int size) {
        this.size = size;
    }

    public void setShow(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public void setisEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, WjxqEntity.DataBean.QuestionBean item) {
        TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
        TextView tv_name2 = helper.itemView.findViewById(R.id.tv_name2);
        RecyclerView rl_list = helper.itemView.findViewById(R.id.rl_list);
        RecyclerView rl_list2 = helper.itemView.findViewById(R.id.rl_list2);
        // Example: setsize(3) with five questions shows "1/5", while setsize(10) with five
        // questions keeps "1/10".
        if (getData().size() > size) {
            size = getData().size();
        }
        // getAdapterPosition is zero-based, so the first row reads 1.
        tv_name.setText((helper.getAdapterPosition() + 1) + "/" + size + "  " + item.getName());
        if (item.getType().equals("radio")) {
            tv_name2.setText("（单选）");
        } else if (item.getType().equals("checkbox")) {
            tv_name2.setText("（多选）");
        }
        // A new pair of child adapters is made on every bind. Both wrap the question's own option
        // list, so check flags set by taps live on the beans and survive rebinding.
        rl_list.setLayoutManager(new LinearLayoutManager(mContext));
        AnswerAdapter2 textAdapter = new AnswerAdapter2(mContext, R.layout.item_answer1, item.getItem());
        textAdapter.setIs_anonymous(is_anonymous);
        rl_list.setAdapter(textAdapter);

        rl_list2.setLayoutManager(new GridLayoutManager(mContext, 2));
        AnswerAdapter3 picAdapter = new AnswerAdapter3(mContext, R.layout.item_answer2, item.getItem());
        picAdapter.setIs_anonymous(is_anonymous);
        rl_list2.setAdapter(picAdapter);

        // Only the first option decides the layout. A value starting with "http" or ending in
        // "png" shows the image grid, and anything else shows the text list.
        if (item.getItem().get(0).getValue().startsWith("http") || item.getItem().get(0).getValue().endsWith("png")) {
            rl_list.setVisibility(View.GONE);
            rl_list2.setVisibility(View.VISIBLE);
        } else {
            rl_list.setVisibility(View.VISIBLE);
            rl_list2.setVisibility(View.GONE);
        }

        if (isEdit) {
            textAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // For radio, every option is cleared first, so tapping option 2 while option 1
                    // is checked leaves only option 2 checked. A tapped radio option that is
                    // already checked is cleared and then rechecked. For checkbox, only the tapped
                    // option flips.
                    if (item.getType().equals("radio")) {
                        for (WjxqEntity.DataBean.QuestionBean.ItemBean beanItem : item.getItem()) {
                            beanItem.setCheck(false);
                        }
                    }
                    item.getItem().get(position).setCheck(!item.getItem().get(position).isCheck());
                    // The whole child list is refreshed because a radio tap can change the icons
                    // of other options.
                    adapter.notifyDataSetChanged();
                }
            });

            // Same selection rules as the text list, applied to the image grid.
            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (item.getType().equals("radio")) {
                        for (WjxqEntity.DataBean.QuestionBean.ItemBean beanItem : item.getItem()) {
                            beanItem.setCheck(false);
                        }
                    }
                    item.getItem().get(position).setCheck(!item.getItem().get(position).isCheck());
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }


}
