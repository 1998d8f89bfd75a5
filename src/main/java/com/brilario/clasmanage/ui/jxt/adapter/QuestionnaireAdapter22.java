/*
 * ListView-style adapter over option beans, binding each one like QuestionnaireAdapter2. Each
 * option gets a text field or an image picker, chosen by itemType and filled from value. getView
 * inflates a new row on every call and ignores convertView, so each watcher is attached to a fresh
 * view and no old one has to be detached. Image and delete taps only log the view id. setmList
 * swaps the list and redraws.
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

import com.bumptech.glide.Glide;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.bean.QuestionnaireBean;
import com.brilario.clasmanage.view.DebugLog;

import java.util.List;

public class QuestionnaireAdapter22 extends BaseAdapter {
    private Context mContext;
    private List<QuestionnaireBean.QuestionnaireBeanItem> mList;

    /**
     * Read by getView, so a change applies only to rows drawn afterwards.
     */
    private boolean isEdit = true;

    public QuestionnaireAdapter22(Context context, List<QuestionnaireBean.QuestionnaireBeanItem> list) {
        mList = list;
        mContext = context;
    }

    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * The list is kept as given, so edits made through the watchers land in the caller's beans.
     */
    public void setmList(List<QuestionnaireBean.QuestionnaireBeanItem> list) {
        mList = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when options are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call pays for a full inflate.
        View vd = LayoutInflater.from(mContext).inflate(R.layout.item_question_text, null);
        EditText et_xuanxiang = vd.findViewById(R.id.et_xuanxiang);
        ImageView iv_image = vd.findViewById(R.id.iv_image);
        ImageView iv_delete = vd.findViewById(R.id.iv_delete);
        // These listeners only log. No option is removed and no image is picked from here.
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.e("ssssss===" + view.getId());

            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DebugLog.e("iv_deletessssss===" + view.getId());
            }
        });


        QuestionnaireBean.QuestionnaireBeanItem bean = mList.get(position);
        // A null or empty value loads the ic_add_pic placeholder and clears the text.
        if (bean.getValue() != null && bean.getValue().length() > 0) {
            Glide.with(mContext).load(bean.getValue()).into(iv_image);
            et_xuanxiang.setText(bean.getValue());
        } else {
            Glide.with(mContext).load(R.mipmap.ic_add_pic).into(iv_image);
            et_xuanxiang.setText("");
        }
        // itemType 1 shows the text field. Any other value shows only the image.
        if (bean.getItemType() == 1) {
            et_xuanxiang.setVisibility(View.VISIBLE);
            iv_image.setVisibility(View.GONE);
        } else {
            et_xuanxiang.setVisibility(View.GONE);
            iv_image.setVisibility(View.VISIBLE);

        }


        if (isEdit) {
            // The watcher writes into the bean captured for this position. An emptied field stores
            // "" rather than null.
            et_xuanxiang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {


                }

                @Override
                public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().length() > 0) {
                        bean.setValue(editable.toString());
                    } else {
                        bean.setValue("");
                    }
                }
            });

        } else {
            // Read-only mode only disables the field. The text set above still shows.
            et_xuanxiang.setEnabled(false);
        }
        et_xuanxiang.requestFocus();
        return vd;
    }
}
