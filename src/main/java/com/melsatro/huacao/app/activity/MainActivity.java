/*
 * Main shell that shows two fragment tabs, home and mine, in a pager switched by a radio group. On
 * Android O and later it creates the "message" and "trip" notification channels. It finishes
 * itself when the launcher starts it on top of an existing task. onResume sends users in the
 * parents role to the class module's main activity. Pressing back twice within 2 seconds ends the
 * process.
 */
package com.melsatro.huacao.app.activity;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.fragment.HomeFragment;
import com.melsatro.huacao.app.fragment.MineFragment;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.util.UserUtil;
import com.melsatro.huacao.app.view.FixViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    FixViewPager mMainViewPager;
    @BindView(R.id.navigation)
    RadioGroup mNavigationRG;
    @BindView(R.id.home)
    AppCompatRadioButton mHomeRB;
    @BindView(R.id.mine)
    AppCompatRadioButton mMineRB;

    private boolean mIsFront = false;

    private StateListDrawable mDrawableHome;
    private StateListDrawable mDrawableMine;

    private HomeFragment mHomeFragment;

    /**
     * The list order fixes the page indexes, 0 for home and 1 for mine. The radio listener and
     * selectMainTabPosition both rely on them.
     */
    private List<Fragment> mTabs = new ArrayList<>();

    /**
     * Time of the last back press, compared with the next press to detect a double press.
     */
    private long mLastPressTime = 0;

    @Override
    protected int getContentView() {
        setTheme(R.style.AppTheme);
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // When the task already holds activities and the launcher starts this one again on top,
        // finishing here returns the user to the existing screen instead of a fresh copy.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        mHomeFragment = new HomeFragment();
        mTabs.add(mHomeFragment);
        MineFragment myFragment = new MineFragment();
        mTabs.add(myFragment);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment reaches
        // RESUMED; the other stays at STARTED.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };
        // A limit equal to the tab count (2) keeps both fragments alive when the user switches
        // tabs.
        mMainViewPager.setOffscreenPageLimit(mTabs.size());
        mMainViewPager.setAdapter(fragmentPagerAdapter);
        mMainViewPager.setCurrentItem(0);

        StatusBarUtil.setLightMode(this);
        // Notification channels exist only from API 26. Creating a channel with an existing id
        // does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String messageId = "message";
            String messageSourceName = getString(R.string.notification_channel_message);
            createNotificationChannel(messageId, messageSourceName, NotificationManager.IMPORTANCE_HIGH);
            String tripId = "trip";
            String tripSourceName = getString(R.string.notification_channel_test);
            createNotificationChannel(tripId, tripSourceName, NotificationManager.IMPORTANCE_HIGH);
        }
    }

    @Override
    protected boolean isCheckRole() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Users in the parents role are handed to the class module's main activity. This is how
        // goClassHome in the login screen, which opens this activity, reaches the parents' home.
        if (!mRedirected && UserUtil.USE_TYPE_PARENTS.equals(UserUtil.getUseType(this))) {
            Intent intent = new Intent(this, com.brilario.clasmanage.ui.MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mNavigationRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home:
                        StatusBarUtil.setLightMode(MainActivity.this);
                        // Passing false switches pages without the scroll animation.
                        mMainViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.mine:
                        StatusBarUtil.setLightMode(MainActivity.this);
                        mMainViewPager.setCurrentItem(1, false);
                        break;
                    default:
                        break;
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, a press at 0 ms shows the toast and a press at 1500 ms exits. A second
        // press at 2500 ms instead shows the toast again and restarts the window.
        if (currentTimeMillis - mLastPressTime > 2000) {
            ToastUtil.showLong(R.string.double_press_exit);
            mLastPressTime = currentTimeMillis;
        } else {
            System.exit(0);
        }
    }

    /**
     * Position 0 checks home, and any other value checks mine. Checking a button also fires the
     * group listener, which sets the same page.
     */
    public void selectMainTabPosition(int position) {
        (position == 0 ? mHomeRB : mMineRB).setChecked(true);
        mMainViewPager.setCurrentItem(position, false);
    }
}
