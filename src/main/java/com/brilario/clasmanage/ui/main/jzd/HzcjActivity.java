/*
 * Screen with three tabs of score pages, shown in a ViewPager. The tab order matches the order of
 * the fragments: subject scores, score analysis, student scores. Tapping a tab moves the pager,
 * and a page change, whether from a swipe or a tap, calls select with that tab's index in line. So
 * the tab views and the pages stay in step both ways.
 */
package com.brilario.clasmanage.ui.main.jzd;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.BaseScroll;
import com.brilario.clasmanage.ui.main.jzdFragment.CjfxFragment;
import com.brilario.clasmanage.ui.main.jzdFragment.KmcjFragment;
import com.brilario.clasmanage.ui.main.jzdFragment.QmcjFragment;
import com.brilario.clasmanage.widget.OptimizeViewpager;

import java.util.ArrayList;
import java.util.List;

public class HzcjActivity extends BaseActivity2 {
    private List<Fragment> lists = new ArrayList<>();
    /**
     * Holds text and underline views in pairs, so each tab's text view sits at an even index: 0, 2
     * and 4 for tabs 0, 1 and 2.
     */
    private List<View> line = new ArrayList<>();
    OptimizeViewpager hzcjPager;

    LinearLayout hzcjDc, hzcjKmcj, hzglCjfx, hzglQmcj;
    TextView txt1, txt2, txt3;
    View line1, line2, line3, line4;
    ImageView includeBack;

    @Override
    protected int getContentView() {
        return R.layout.activity_hzcj;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        hzcjDc = findViewById(R.id.hzcj_dc);
        txt1 = findViewById(R.id.txt1);
        line1 = findViewById(R.id.line1);
        hzcjKmcj = findViewById(R.id.hzcj_kmcj);
        txt2 = findViewById(R.id.txt2);
        line2 = findViewById(R.id.line2);
        hzglCjfx = findViewById(R.id.hzgl_cjfx);
        txt3 = findViewById(R.id.txt3);
        line3 = findViewById(R.id.line3);
        hzglQmcj = findViewById(R.id.hzgl_qmcj);
        line4 = findViewById(R.id.line4);
        hzcjPager = findViewById(R.id.hzcj_pager);
        // The activity is the click listener for these views. onClick sorts clicks by view id, and
        // hzcjDc is given no listener.
        includeBack.setOnClickListener(this);
        hzcjKmcj.setOnClickListener(this);
        hzglCjfx.setOnClickListener(this);
        hzglQmcj.setOnClickListener(this);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_back) {
            finish();
        } else if (id == R.id.hzcj_kmcj) {
            //科目成绩
            hzcjPager.setCurrentItem(0);
        } else if (id == R.id.hzgl_cjfx) {
            //成绩分析
            hzcjPager.setCurrentItem(1);
        } else if (id == R.id.hzgl_qmcj) {
            //学生成绩
            hzcjPager.setCurrentItem(2);
        }
    }

    @Override
    protected void initData() {
        line.add(txt1);
        line.add(line1);
        line.add(txt2);
        line.add(line2);
        line.add(txt3);
        line.add(line3);
        // line must be fully filled before checkData and select run, since select takes an index
        // into it.
        checkData(line);
        // Shows the first tab as chosen before the pages are attached, to match page 0, which the
        // pager opens on.
        select(0);

        // A page's index is its position in lists, in the order of the tabs.
        lists.add(new KmcjFragment());
        lists.add(new CjfxFragment());
        lists.add(new QmcjFragment());

        pageInject(lists, hzcjPager);

        hzcjPager.addOnPageChangeListener(new BaseScroll() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page p maps to line index 2p, the tab's text view. For example, page 1 gives
                // select(2). Positions outside 0 to 2 are ignored.
                switch (position) {
                    case 0:
                        select(0);
                        break;
                    case 1:
                        select(2);
                        break;
                    case 2:
                        select(4);
                        break;
                }
            }
        });
    }
}
