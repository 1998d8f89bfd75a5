/*
 * Binds each UserRole to a row inflated from item_role_choices, writing its role name into the
 * text view; BaseQuickAdapter calls convert for every row it binds, passing that row's item.
 */
package com.melsatro.huacao.app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.UserRole;

public class RoleChoicesListAdapter extends BaseQuickAdapter<UserRole, BaseViewHolder> {


    public RoleChoicesListAdapter(Context context) {
        super(R.layout.item_role_choices, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, UserRole userRole) {
        viewHolder.setText(R.id.textView, userRole.getRoleName());
    }
}
