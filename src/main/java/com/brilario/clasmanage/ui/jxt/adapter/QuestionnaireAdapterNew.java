/*
 * Builds one editable questionnaire row per QuestionnaireBean in a ListView-style BaseAdapter.
 * Each row holds a title field, radio/checkbox type toggles and a nested RecyclerView of answers
 * driven by QuestionnaireAdapter2. Edits write straight into the shared list entries. Type changes
 * call notifyDataSetChanged, so getView redraws the icons from the stored type. Deleting a
 * question and adding an answer image are handed to the hosting Dcwj_Activity along with the row
 * position. Soft keyboard callbacks record whether the keyboard is open.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.activity.Dcwj_Activity;
import com.brilario.clasmanage.ui.jxt.bean.QuestionnaireBean;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.MyEditText;
import com.brilario.clasmanage.view.SoftKeyboardStateHelper;

import java.util.List;

public class QuestionnaireAdapterNew extends BaseAdapter implements SoftKeyboardStateHelper.SoftKeyboardStateListener{

    private List<QuestionnaireBean> list;
    private Context mContext;
    /**
     * Read in getView, so isEdit(...) only takes effect for rows built after it is called, or
     * after a following notifyDataSetChanged; defaults to true.
     */
    private boolean isEdit = true;

    public QuestionnaireAdapterNew(Context context, int layoutResId, @Nullable List<QuestionnaireBean> data) {
        this.mContext = context;
        this.list = data;
    }

    /**
     * Switches rows between editable and read-only; getView also passes the flag on to each row's
     * answer adapter.
     */
    public void isEdit(boolean isEdit){
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the index rather than the question when
        // questions are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so listeners and the answer adapter are rebuilt from
        // the current list contents every time the list refreshes.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question, null);
        QuestionnaireBean item = list.get(position);
        MyEditText et_timu = convertView.findViewById(R.id.et_timu);
        LinearLayout ll_deleteA = convertView.findViewById(R.id.layout_deleteA);
        LinearLayout ll = convertView.findViewById(R.id.ll);
        RecyclerView rv_list = convertView.findViewById(R.id.rv_list);

        ImageView single_A = convertView.findViewById(R.id.single_A);
        ImageView dpdr_A = convertView.findViewById(R.id.dpdr_A);
        LinearLayout ll_add = convertView.findViewById(R.id.ll_add);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        // The answer adapter is given this question's own answer list, so answers appended by the
        // add-answer listener show up after adapter.notifyDataSetChanged().
        QuestionnaireAdapter2 adapter = new QuestionnaireAdapter2(R.layout.item_question_text, item.getItem());
        rv_list.setAdapter(adapter);
        adapter.isEdit(isEdit);
        DebugLog.e("kkk--==="+item.getName());
        // A null or empty name leaves the title field untouched. The text is set before the
        // TextWatcher is attached, so filling it does not write back into the bean.
        if (item.getName() != null && item.getName().length() > 0) {
            et_timu.setText(item.getName());
        }
        // Only the exact strings "radio" and "checkbox" select an icon; null or any other type
        // shows both toggles unselected.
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
            //删除答案、添加图片
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter1, View view, int i) {
                    switch (view.getId()) {
                        case R.id.iv_delete:
                            // Removes answer i from the inner adapter's data and redraws the
                            // answer list.
                            adapter1.remove(i);
                            adapter1.notifyDataSetChanged();
                            break;
                        case R.id.iv_image:
                            ((Dcwj_Activity) mContext).addImage(position, i);
                            break;
                    }
                }
            });
            // Question deletion goes through the activity's notice dialog, keyed by this row's
            // position.
            ll_deleteA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Dcwj_Activity) mContext).showNoticeDialog(position);
                }
            });

            //单选、多选
            single_A.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the type in the bean and refreshes, so getView re-runs and the icons
                    // switch. For example, tapping single_A on a "checkbox" question makes it
                    // "radio" and shows single_A selected.
                    list.get(position).setType("radio");
                    notifyDataSetChanged();
                }
            });
            dpdr_A.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.get(position).setType("checkbox");
                    notifyDataSetChanged();
                }
            });

            //添加答案
            ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new answer copies the question's itemType: 1 gives type "text", 2 gives
                    // "image", and any other value leaves the type unset; the value starts empty.
                    QuestionnaireBean.QuestionnaireBeanItem item = new QuestionnaireBean.QuestionnaireBeanItem();
                    item.setItemType(list.get(position).getItemType());
                    if (list.get(position).getItemType() == 1)
                        item.setType("text");
                    if (list.get(position).getItemType() == 2)
                        item.setType("image");
                    item.setValue("");
                    list.get(position).getItem().add(item);
                    adapter.notifyDataSetChanged();
                }
            });
            //编辑题目
            et_timu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit writes the full title back into the bean captured for this row,
                    // keeping the list in sync without a separate save step.
                    if(editable.toString().length()>0){
                        item.setName(editable.toString());
                    }else{
                        item.setName("");
                    }

                }
            });
        } else {
           // Read-only rows get no listeners, and their title field is disabled.
           et_timu.setEnabled(false);
        }

        return convertView;
    }

    /**
     * Keyboard state fields, updated by the callbacks below.
     */
    boolean isKeyboardOpen = false;
    EditText onFocusEdit = null;
    int currentFocusPosition = -1;
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        isKeyboardOpen = true;
    }
    @Override
    public void onSoftKeyboardClosed() {
        // Closing the keyboard resets the focus position to -1 and clears focus from the stored
        // field, if one is stored.
        isKeyboardOpen = false;
        currentFocusPosition = -1;
        if(onFocusEdit !=null){
            onFocusEdit.clearFocus();
        }
    }
}
