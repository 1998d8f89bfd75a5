/*
 * Shows three full-screen guide images in a ViewPager and closes itself when the start button is
 * tapped. The start button becomes visible only when the third page is selected. The back key is
 * disabled, so that button is the only way out. The activity returns false from the base class's
 * login-check and permission-check hooks.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.adapter.GuidePageAdapter;

import java.util.ArrayList;

public class GuideLaunchActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.start)
    AppCompatTextView mStart;

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_guide_launch;
    }

    @Override
    protected void init() {
        ArrayList<View> guideViewList = new ArrayList<>();
        // Passing mViewPager as the parent with attachToRoot false gives the view the pager's
        // layout params without adding it. The adapter attaches it when the page is shown.
        AppCompatImageView guideItem1 = (AppCompatImageView) getLayoutInflater().inflate(R.layout.item_guide, mViewPager, false);
        guideItem1.setImageResource(R.drawable.guide_1);

        AppCompatImageView guideItem2 = (AppCompatImageView) getLayoutInflater().inflate(R.layout.item_guide, mViewPager, false);
        guideItem2.setImageResource(R.drawable.guide_2);

        AppCompatImageView guideItem3 = (AppCompatImageView) getLayoutInflater().inflate(R.layout.item_guide, mViewPager, false);
        guideItem3.setImageResource(R.drawable.guide_3);

        guideViewList.add(guideItem1);
        guideViewList.add(guideItem2);
        guideViewList.add(guideItem3);
        // The list order is the page order: index 0 shows guide_1, 1 shows guide_2 and 2 shows
        // guide_3.
        mViewPager.setAdapter(new GuidePageAdapter(guideViewList));
    }

    @Override
    protected void setListener() {
        super.setListener();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages added in init. If pages are added or
                // removed, this constant must change with them, or the button will appear on the
                // wrong page.
                if (position == 2) {
                    mStart.setVisibility(View.VISIBLE);
                } else {
                    mStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Leaving this empty, without calling super, keeps the back key from finishing the guide.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @OnClick(R.id.start)
    public void onViewClicked() {
        // Closes the guide and returns to whichever screen is below it in the back stack.
        finish();
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }
}
