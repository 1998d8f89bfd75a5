/*
 * Editable list of named amounts. Each row's label is the name followed by the unit. The EditText
 * is filled from the bean's num, and typed text is written back into both num and shuru. The
 * watcher is kept in the view's tag so a recycled row can detach it before the text is reset.
 */
package com.brilario.clasmanage.ui.jxt.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StudentTaskInfoEntity;

import java.util.List;

public class OutSideHomeWork_Adapter extends BaseQuickAdapter<StudentTaskInfoEntity.DataBean.OutSideBean, BaseViewHolder> {
    public OutSideHomeWork_Adapter(int layoutResId, List<StudentTaskInfoEntity.DataBean.OutSideBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentTaskInfoEntity.DataBean.OutSideBean item) {
        TextView tv_key = helper.itemView.findViewById(R.id.tv_key);
        EditText et_value = helper.itemView.findViewById(R.id.et_value);

        tv_key.setText(item.getName() + item.getUnit());

        // Without this removal, setText below would fire the previous item's watcher and copy this
        // item's value into that other bean.
        Object oldWatcher = et_value.getTag(R.id.et_value);
        if (oldWatcher instanceof TextWatcher) {
            et_value.removeTextChangedListener((TextWatcher) oldWatcher);
        }

        // num is compared as a string: "0" shows an empty field, and "5" shows "5".
        if (!item.getNum().equals("0")) {
            et_value.setText(String.valueOf(item.getNum()));
        } else {
            et_value.setText("");
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is not written back. So deleting "12" one key at a time leaves num at
                // "1".
                if (editable.toString().length() > 0) {
                    item.setNum(editable.toString());
                    item.setShuru(editable.toString());
                }
            }
        };
        // Attached after setText so that filling the field does not write into the bean.
        et_value.addTextChangedListener(watcher);
        et_value.setTag(R.id.et_value, watcher);
    }
}
