/*
 * Implements each ViewPager page-change callback with an empty body, so a subclass overrides only
 * the ones it needs.
 */
package com.brilario.clasmanage.base;

import androidx.viewpager.widget.ViewPager;

public class BaseScroll implements ViewPager.OnPageChangeListener {



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
