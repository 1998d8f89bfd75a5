/*
 * Shows a screen whose layout comes from the @Layout annotation and gets six views bound through
 * ButterKnife annotations. Only the back image has behaviour: clicking it closes the activity. The
 * other bound views are held but not read or changed in this class.
 */
package com.brilario.clasmanage.ui.main.activity.xskq;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;

@Layout(R.layout.activity_qqxs)
public class QqxsActivity extends BaseActivity {


    @BindView(R.id.include_back)
    ImageView includeBack;


    @BindView(R.id.qqxs_dc)
    LinearLayout qqxsDc;
    @BindView(R.id.qqxs_name)
    EditText qqxsName;
    @BindView(R.id.qqxs_class)
    TextView qqxsClass;
    @BindView(R.id.add_ry_linear_lx)
    FrameLayout addRyLinearLx;
    @BindView(R.id.qqxs_time)
    TextView qqxsTime;

    @Override
    protected void initData() {


    }

    @Override
    protected void setEvent() {

    }

    /**
     * The click is routed here by the generated binding's listener. The switch on the view id
     * leaves room for more bound ids, but only include_back is registered, so only that case can
     * be reached.
     */
    @SuppressLint("InvalidR2Usage")
    @OnClick(R.id.include_back)
    public void onViewClicked(View v) {
       switch (v.getId()){
           case R.id.include_back:
               finish();
               break;
       }
    }
}
