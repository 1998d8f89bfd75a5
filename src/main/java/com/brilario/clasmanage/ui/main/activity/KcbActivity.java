/*
 * Shows two schedule pages in a pager, with a WdkbFragment at position 0 and a BjkbFragment at
 * position 1, under a header with a back button and two tab areas. Tapping a tab area moves the
 * pager, and each page selection calls the inherited select with an index into the line list, so
 * the tab highlight follows both taps and swipes. initData must run after the views are bound,
 * because it puts the bound views into line and attaches the page listener to pager.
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
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.BaseScroll;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.ui.main.fragment.BjkbFragment;
import com.brilario.clasmanage.ui.main.fragment.WdkbFragment;
import com.brilario.clasmanage.widget.OptimizeViewpager;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_kcb)
public class KcbActivity  extends BaseActivity {


    /**
     * Position in this list is the pager position: 0 is WdkbFragment and 1 is BjkbFragment, and
     * both onViewClicked and the page listener rely on that order.
     */
    private List<Fragment> listfrag=new ArrayList<>();
    /**
     * Holds a, b, c, d in that order, so index 0 is the first tab's text a and index 2 is the
     * second tab's text c, which are the values later passed to select.
     */
    private List<View>line=new ArrayList<>();
    @BindView(R.id.include_back)
    ImageView includeBack;
    @BindView(R.id.include_name)
    TextView name;
    @BindView(R.id.kcb_a)
    TextView a;
    @BindView(R.id.kcb_b)
    View b;
    @BindView(R.id.kcb_wdkb)
    LinearLayout kcbWdkb;
    @BindView(R.id.kcb_bjkb)
    LinearLayout kcbBjkb;
    @BindView(R.id.kcb_c)
    TextView c;
    @BindView(R.id.kcb_d)
    View d;
    @BindView(R.id.kcb_pager)
    OptimizeViewpager pager;

    @Override
    protected void initData() {
        // The adding order fixes the indices used by select(0) and select(2), so a reorder here
        // would highlight the wrong views.
        line.add(a);line.add(b);line.add(c);line.add(d);
        checkData(line);
        select(0);
        name.setText("课程表");


        listfrag.add(new WdkbFragment());
        listfrag.add(new BjkbFragment());
        pageInject(listfrag,pager);

        pager.addOnPageChangeListener(new BaseScroll() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions other than 0 and 1 fall through the switch and leave the highlight
                // unchanged.
                switch (position){
                    case 0:
                        select(0);
                        break;
                    case 1:
                        select(2);
                        break;
                }
            }
        });

    }

    @Override
    protected void setEvent() {

    }

    @SuppressLint({"NonConstantResourceId", "InvalidR2Usage"})
    @OnClick({R.id.include_back,  R.id.kcb_wdkb,R.id.kcb_bjkb})
    public void onViewClicked(View view) {
        // Back ends the activity, and the two tab areas only set the pager position.
        switch (view.getId()) {
            case R.id.include_back:
                finish();

                break;
            case R.id.kcb_wdkb:
                pager.setCurrentItem(0);
                break;
            case R.id.kcb_bjkb:
                pager.setCurrentItem(1);
                break;
        }
    }
}
