package com.brilario.clasmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.ui.fragment.HomeFragment;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.fragment.MineFragment;
import com.brilario.clasmanage.ui.fragment.MineFragment_per;
import com.brilario.clasmanage.ui.fragment.ParenthomeFragment;
import com.brilario.clasmanage.ui.fragment.StuEvaFragment;
import com.brilario.clasmanage.ui.fragment.StuEvaFragment_per;
import com.brilario.clasmanage.ui.login.UserRoleConfig;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.server.ModMainState;

/** The module's main screen: the tabs of each role, the unread badge, the push registration id. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static String badge(MainActivity main) {
        TextView num = main.findViewById(R.id.main_jxt_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    @Test
    public void parentGetsFourTabsTheChildsBadgeAndBindsPush() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        assertEquals(4, main.pager.getAdapter().getCount());
        assertTrue(ModuleScreens.page(main, 0) instanceof ParenthomeFragment);
        assertTrue(ModuleScreens.page(main, 1) instanceof StuEvaFragment_per);
        assertTrue(ModuleScreens.page(main, 2) instanceof JxtFragment);
        assertTrue(ModuleScreens.page(main, 3) instanceof MineFragment_per);
        assertEquals("我的孩子", main.mainRad2.getText().toString());
        StandIn.await(() -> "3".equals(badge(main)));

        ModMainState own = ModMainState.of(ModuleScreens.server.state());
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        StandIn.await(() -> id.equals(own.registrationIds.get(Session.PARENT)));
    }

    @Test
    public void badgeFollowsTheServerOnResumeAndHidesAtNone() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        StandIn.await(() -> "3".equals(badge(main)));
        ModMainState own = ModMainState.of(ModuleScreens.server.state());
        synchronized (ModuleScreens.server.state()) {
            own.pending.removeIf(p -> Integer.valueOf(3001).equals(p.studentId));
        }
        ModuleScreens.controller.pause().resume();
        StandIn.await(() -> main.main_jxt_num.getVisibility() == View.GONE);
    }

    @Test
    public void teacherGetsHomeEvaluationHomeSchoolAndMineWithTheirBadge() {
        MainActivity main = ModuleScreens.asTeacher(Session.HEAD_TEACHER);
        assertEquals(4, main.pager.getAdapter().getCount());
        assertTrue(ModuleScreens.page(main, 0) instanceof HomeFragment);
        assertTrue(ModuleScreens.page(main, 1) instanceof StuEvaFragment);
        assertTrue(ModuleScreens.page(main, 2) instanceof JxtFragment);
        assertTrue(ModuleScreens.page(main, 3) instanceof MineFragment);
        assertTrue(main.mainRad1.isChecked());
        StandIn.await(() -> "2".equals(badge(main)));

        main.mainRad4.performClick();
        assertEquals(3, main.pager.getCurrentItem());
        main.mainRad3.performClick();
        assertEquals(2, main.pager.getCurrentItem());
        assertEquals("101", SharedPreferenceUtil.get(main, "ClassId", ""));
    }

    /** A teacher whose user names no class takes the class of the first role, and keeps it. */
    @Test
    public void teacherClassFromTheFirstRoleIsStored() {
        Session.firstRunDone();
        LoginEntity login = new Gson().fromJson("{\"data\":{\"token\":\"t\",\"user\":{\"id\":\"T9\",\"type\":\"2\","
                + "\"roles\":[{\"classId\":\"102\"}],\"studentInfoList\":[]}}}", LoginEntity.class);
        UserRoleConfig.setUserRole(Robolectric.buildActivity(android.app.Activity.class).get(), login, 0);
        assertEquals("102", SharedPreferenceUtil.get(RuntimeEnvironment.getApplication(), "ClassId", ""));
    }
}
