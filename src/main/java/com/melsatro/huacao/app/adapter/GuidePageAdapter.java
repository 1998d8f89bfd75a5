/*
 * Pages through a fixed list of views. instantiateItem adds the page's view to the container and
 * returns that same view as the page key, so isViewFromObject can compare by identity and
 * destroyItem removes the same view. A null list gives zero pages.
 */
package com.melsatro.huacao.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {

    private ArrayList<View> viewList;

    public GuidePageAdapter(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));

        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
