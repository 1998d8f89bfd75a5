/*
 * A screen built on BaseActivity whose layout, transparent top bar and SlideLip setting come from
 * class annotations; its data and event hooks are empty.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.graphics.Color;

import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;

@Layout(4747)
@TopNavigationBar(color = Color.TRANSPARENT,setBarBiack = 0)
@SlideLip(slidelip = false)
public class Xbff_Activity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

}
