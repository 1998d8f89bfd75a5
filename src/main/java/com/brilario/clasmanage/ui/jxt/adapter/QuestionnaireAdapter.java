/*
 * Question editor for building a questionnaire. Each row binds a title EditText, two type
 * indicators and a nested QuestionnaireAdapter2 over the question's own option list. Taps on the
 * delete, type and add views go to the owner's item child click listener. Option taps are handled
 * here: delete removes the option, and image calls Dcwj_Activity.addImage with the question and
 * option positions. Title edits are written back to the bean through a watcher kept in the view's
 * tag.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.activity.Dcwj_Activity;
import com.brilario.clasmanage.ui.jxt.bean.QuestionnaireBean;
import com.brilario.clasmanage.view.DebugLog;

import java.util.List;

public class QuestionnaireAdapter extends BaseQuickAdapter<QuestionnaireBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Defaults to true. When false, rows get no listeners, the title is disabled, and each new
     * option adapter is told the same.
     */
    private boolean isEdit = true;

    public QuestionnaireAdapter(Context context, int layoutResId, @Nullable List<QuestionnaireBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireBean item) {
        EditText et_timu = helper.itemView.findViewById(R.id.et_timu);
        LinearLayout layout_deleteA = helper.itemView.findViewById(R.id.layout_deleteA);
        RecyclerView rv_list = helper.itemView.findViewById(R.id.rv_list);
        ImageView single_A = helper.itemView.findViewById(R.id.single_A);
        ImageView dpdr_A = helper.itemView.findViewById(R.id.dpdr_A);
        LinearLayout ll_add = helper.itemView.findViewById(R.id.ll_add);

        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        // The option adapter wraps the bean's own list, so removing an option here changes the
        // question's data.
        QuestionnaireAdapter2 questionnaireAdapter2 = new QuestionnaireAdapter2(R.layout.item_question_text, item.getItem());
        rv_list.setAdapter(questionnaireAdapter2);
        questionnaireAdapter2.isEdit(isEdit);

        DebugLog.e("kkk--===" + item.getName());
        // Detach the watcher left by the row's previous question before the title is replaced.
        Object oldWatcher = et_timu.getTag(R.id.et_timu);
        if (oldWatcher instanceof TextWatcher) {
            et_timu.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // A null or empty name clears the field.
        if (item.getName() != null && item.getName().length() > 0) {
            et_timu.setText(item.getName());
        } else {
            et_timu.setText("");
        }
        // The indicators follow the type. "radio" selects single_A, "checkbox" selects dpdr_A, and
        // null or any other value leaves both unselected.
        if (item.getType() == null) {
            single_A.setImageResource(R.mipmap.duoxuan_n_icon_x);
            dpdr_A.setImageResource(R.mipmap.duoxuan_n_icon_x);
        } else if (item.getType().equals("radio")) {
            single_A.setImageResource(R.mipmap.duoxuan_s_icon);
            dpdr_A.setImageResource(R.mipmap.duoxuan_n_icon_x);
        } else if (item.getType().equals("checkbox")) {
            single_A.setImageResource(R.mipmap.duoxuan_n_icon_x);
            dpdr_A.setImageResource(R.mipmap.duoxuan_s_icon);
        } else {
            single_A.setImageResource(R.mipmap.duoxuan_n_icon_x);
            dpdr_A.setImageResource(R.mipmap.duoxuan_n_icon_x);
        }


        if (isEdit) {
            questionnaireAdapter2.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Option child ids arrive here because QuestionnaireAdapter2 registers
                    // iv_delete and iv_image as clickable children.
                    switch (view.getId()) {
                        case R.id.iv_delete:
                            // Removes the option from the shared list. The full refresh then
                            // renumbers the labels of the remaining options.
                            adapter.remove(position);
                            adapter.notifyDataSetChanged();
                            break;
                        // mContext must be a Dcwj_Activity for the cast.
                        // helper.getAdapterPosition() is read at tap time, so it gives the
                        // question's current row.
                        case R.id.iv_image:
                            ((Dcwj_Activity) mContext).addImage(helper.getAdapterPosition(), position);
                            break;
                    }
                }
            });
            // These ids are passed, with the question's position, to whatever
            // OnItemChildClickListener the owner sets.
            helper.addOnClickListener(R.id.layout_deleteA);
            helper.addOnClickListener(R.id.single_A);
            helper.addOnClickListener(R.id.dpdr_A);
            helper.addOnClickListener(R.id.ll_add);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {


                }

                @Override
                public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied field stores "" rather than null, which the bind code above also
                    // treats as having no name.
                    if (editable.toString().length() > 0) {
                        item.setName(editable.toString());
                    } else {
                        item.setName("");
                    }
                }
            };
            // Added after setText so filling the field does not trigger a write. It is tagged so
            // the next bind can remove it.
            et_timu.addTextChangedListener(watcher);
            et_timu.setTag(R.id.et_timu, watcher);

        } else {
            et_timu.setEnabled(false);
        }

    }


}
