/*
 * Binds one option of a question being edited. Each row has a numbered label, then either a text
 * field or an image picker, chosen by itemType and both filled from the same value. Delete and
 * image taps are registered as child clicks for QuestionnaireAdapter's listener. In edit mode, a
 * watcher kept in the view's tag writes typed text back into value.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.bean.QuestionnaireBean;

import java.util.List;

public class QuestionnaireAdapter2 extends BaseQuickAdapter<QuestionnaireBean.QuestionnaireBeanItem, BaseViewHolder> {
    /**
     * Set by QuestionnaireAdapter. When false, the text field is disabled and no watcher is
     * attached.
     */
    private boolean isEdit = true;

    public QuestionnaireAdapter2(int layoutResId, @Nullable List<QuestionnaireBean.QuestionnaireBeanItem> data) {
        super(layoutResId, data);
    }

    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireBean.QuestionnaireBeanItem item) {
        EditText et_xuanxiang = helper.itemView.findViewById(R.id.et_xuanxiang);
        // The previous item's watcher is removed before the setText below, so filling this row
        // cannot overwrite another option's value.
        Object oldWatcher = et_xuanxiang.getTag(R.id.et_xuanxiang);
        if (oldWatcher instanceof TextWatcher) {
            et_xuanxiang.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        ImageView iv_image = helper.itemView.findViewById(R.id.iv_image);
        ImageView iv_delete = helper.itemView.findViewById(R.id.iv_delete);
        TextView tv_xuanxiang = helper.itemView.findViewById(R.id.tv_xuanxiang);
        // The label follows the row position: the first option reads "选项1" and the third reads
        // "选项3".
        tv_xuanxiang.setText("选项" + (helper.getAdapterPosition() + 1));
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_image);

        // The value is used both as an image source and as text. A null or empty value loads the
        // ic_add_pic placeholder and clears the field.
        if (item.getValue() != null && item.getValue().length() > 0) {
            Glide.with(mContext).load(item.getValue()).into(iv_image);
            et_xuanxiang.setText(item.getValue());
        } else {
            Glide.with(mContext).load(R.mipmap.ic_add_pic).into(iv_image);
            et_xuanxiang.setText("");
        }
        // itemType 1 means a text option. Every other type shows only the image.
        if (item.getItemType() == 1) {
            et_xuanxiang.setVisibility(View.VISIBLE);
            iv_image.setVisibility(View.GONE);
        } else {
            et_xuanxiang.setVisibility(View.GONE);
            iv_image.setVisibility(View.VISIBLE);

        }


        if (isEdit) {
            helper.addOnClickListener(R.id.iv_image);

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {


                }

                @Override
                public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().length() > 0) {
                        item.setValue(editable.toString());
                    } else {
                        // Clearing the field stores "" rather than null, matching the empty case
                        // checked above.
                        item.setValue("");
                    }
                }
            };
            // Stored in the tag so the next bind of this row can detach it before setting new
            // text.
            et_xuanxiang.setTag(R.id.et_xuanxiang, watcher);
            et_xuanxiang.addTextChangedListener(watcher);

        } else {
            et_xuanxiang.setEnabled(false);
        }
        et_xuanxiang.requestFocus();
    }
}
