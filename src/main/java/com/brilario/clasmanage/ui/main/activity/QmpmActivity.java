/*
 * Screen whose layout comes from the @Layout annotation and whose views are injected by
 * QmpmActivity_ViewBinding. Apart from the back icon closing the activity, it adds no behaviour:
 * its data and event hooks are empty.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.clasmanage.R2;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;

@Layout(R2.layout.activity_qmpm)
public class QmpmActivity extends BaseActivity {
    @BindView(R2.id.include_back)
    ImageView includeBack;
    @BindView(R2.id.include_name)
    TextView includeName;
    @BindView(R2.id.rv)
    RecyclerView rv;

    @Override
    protected void initData() {

    }

    @OnClick({R2.id.include_back
    })
    @SuppressLint("InvalidR2Usage")
    public void onViewClicked(View view) {
        int id = view.getId();
        // The back icon is the only id registered in @OnClick, so it is the only one that can
        // arrive here.
        if (id == R2.id.include_back) {
            finish();
        }
    }

    @Override
    protected void setEvent() {

    }
}
