/*
 * Two-tab schedule screen: a pager holds two fragments, and the tab headers above it follow the
 * pager. Clicking a header only sets the pager's current item. The page-change listener then calls
 * select with the matching index, so swipes and clicks both update the headers through one path.
 * initData fills the line list and the fragment list before handing the fragments to pageInject.
 */
package com.brilario.clasmanage.ui.main.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.R2;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.BaseScroll;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.ui.main.fragment.BjkbFragment;
import com.brilario.clasmanage.ui.main.fragment.WdkbFragment;
import com.brilario.clasmanage.widget.OptimizeViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的教课界面
 */
@Layout(R2.layout.activity_wdjk)
@TopNavigationBar(setBarBiack = 0, color = 0)
public class WdjkActivity extends BaseActivity {

    @BindView(R2.id.include_back)
    ImageView includeBack;
    @BindView(R2.id.include_name)
    TextView name;
    @BindView(R2.id.txt1)
    TextView tab1Text;
    @BindView(R2.id.line1)
    View tab1Line;
    @BindView(R2.id.wdjk_djk)
    LinearLayout wdjkDjk;
    @BindView(R2.id.txt2)
    TextView tab2Text;
    @BindView(R2.id.line2)
    View tab2Line;
    @BindView(R2.id.wdjk_yjk)
    LinearLayout wdjkYjk;
    @BindView(R2.id.pager)
    OptimizeViewpager pager;

    private List<Fragment> lists = new ArrayList<>();
    private List<View> line = new ArrayList<>();

    @Override
    protected void initData() {
        // The order fixes the indices: 0 and 1 are the first tab's text and line, and 2 and 3 are
        // the second tab's. This is why page 1 maps to select(2) below.
        line.add(tab1Text);
        line.add(tab1Line);
        line.add(tab2Text);
        line.add(tab2Line);
        checkData(line);
        // The first tab is highlighted before any page event, matching the pager's starting page
        // 0.
        select(0);
        name.setText("课程表");
        lists.add(new WdkbFragment());
        lists.add(new BjkbFragment());
        pageInject(lists, pager);
        pager.addOnPageChangeListener(new BaseScroll() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    select(0);
                } else if (position == 1) {
                    select(2);
                }
            }
        });
    }

    @OnClick({R2.id.include_back, R2.id.wdjk_djk, R2.id.wdjk_yjk})
    @SuppressLint("InvalidR2Usage")
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.include_back) {
            finish();
        } else if (id == R.id.wdjk_djk) {
            // Switching pages triggers onPageSelected, which updates the headers. Clicking the
            // header of the page already shown changes nothing.
            pager.setCurrentItem(0);
        } else if (id == R.id.wdjk_yjk) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    protected void setEvent(){

    }
}
