/*
 * Parent-side main screen: a four-page pager kept in step with a bottom radio group. initData
 * fills fragmentList in a fixed order, and that order is the page index. It then calls
 * ApiError.refreshToken, attaches the adapter and listens for page changes. A swipe checks the
 * matching radio button, and a radio click moves the pager, so the two stay in sync both ways. The
 * adapter reads fragmentList directly, so the list must be filled before setAdapter runs.
 */
package com.brilario.clasmanage.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.BaseScroll;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.base.instant.click.ClickView;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.ui.ParentFragment.ParentJxtFragment;
import com.brilario.clasmanage.ui.ParentFragment.ParentMineFragment;
import com.brilario.clasmanage.ui.ParentFragment.ParentStuFragment;
import com.brilario.clasmanage.ui.fragment.ParenthomeFragment;
import com.brilario.clasmanage.widget.OptimizeViewpager;

import java.util.ArrayList;
import java.util.List;

@Layout(4716)
public class ParentActivity extends BaseActivity {
    @BindView(R.id.optim_pager)
    OptimizeViewpager optimPager;
    @BindView(R.id.Parent_rad1)
    RadioButton ParentRad1;
    @BindView(R.id.Parent_rad2)
    RadioButton ParentRad2;
    @BindView(R.id.Parent_rad3)
    RadioButton ParentRad3;
    @BindView(R.id.Parent_rad4)
    RadioButton ParentRad4;
    @BindView(R.id.main_group)
    RadioGroup mainGroup;
    @BindView(R.id.main_jxt_num)
    TextView mainJxtNum;

    /**
     * An entry's position here is its page position, and it must match the radio order used in
     * onPageSelected and onViewClicked: home 0, student 1, Jxt 2, mine 3.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    @Override
    protected void initData() {
        fragmentList.add(new ParenthomeFragment());
        fragmentList.add(new ParentStuFragment());
        fragmentList.add(new ParentJxtFragment());
        fragmentList.add(new ParentMineFragment());

        ApiError.refreshToken();

        ParentActivity.ParentAdapter adapter = new ParentActivity.ParentAdapter(getSupportFragmentManager());
        // With four pages, a limit of 2 keeps pages 1 and 2 alive while page 0 shows. Because
        // destroyItem does nothing, pages that leave this range are still not torn down.
        optimPager.setOffscreenPageLimit(2);
        optimPager.setAdapter(adapter);

        optimPager.addOnPageChangeListener(new BaseScroll() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // RadioGroup.check only changes the checked state and does not perform a click, so
                // this never calls back into onViewClicked and cannot loop. Positions outside 0 to
                // 3 change nothing.
                switch (position) {
                    case 0:
                        mainGroup.check(R.id.Parent_rad1);
                        break;
                    case 1:
                        mainGroup.check(R.id.Parent_rad2);
                        break;
                    case 2:
                        mainGroup.check(R.id.Parent_rad3);
                        break;
                    case 3:
                        mainGroup.check(R.id.Parent_rad4);
                        break;
                }
            }
        });
    }

    @Override
    protected void setEvent() {

    }

    @ClickView({R.id.Parent_rad1, R.id.Parent_rad2, R.id.Parent_rad3, R.id.Parent_rad4})
    @SuppressLint("InvalidR2Usage")
    public void onViewClicked(View view) {
        // Each matched button smooth-scrolls the pager to its page. The pager's onPageSelected
        // then checks that same button again, which is harmless because it is already checked.
        switch (view.getId()) {
            case 3789:
                optimPager.setCurrentItem(0, true);
                break;
            case 3790:
                optimPager.setCurrentItem(1, true);
                break;
            case 3791:
                optimPager.setCurrentItem(2, true);
                break;
            case R.id.Parent_rad4:
                optimPager.setCurrentItem(3, true);
                break;
        }
    }

    /**
     * This is an inner class, not a static one, so it can read the activity's fragmentList. It
     * serves the same fragment instances on every call and never creates new ones.
     */
    class ParentAdapter extends FragmentPagerAdapter {
        public ParentAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            // The pager only asks for positions below getCount, so this lookup stays within the
            // four entries.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }
}
