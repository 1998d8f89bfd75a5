/*
 * Declares an activity annotated with the activity_mb layout and bar settings; initData and
 * setEvent are both empty, so it adds no data loading or listeners of its own.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.graphics.Color;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;

//模板详情

@Layout(R.layout.activity_mb)
@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class Mbxq_Activity extends BaseActivity {

    @Override
    protected void initData() {


    }

    @Override
    protected void setEvent() {

    }
}
