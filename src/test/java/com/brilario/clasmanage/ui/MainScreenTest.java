/*
 * Robolectric tests start the module's MainActivity through ModuleScreens as a parent or a head
 * teacher. They check the pager's page count and fragment types for each role, and the home-school
 * unread badge. Server data is changed while holding the SchoolState monitor, then the activity is
 * paused and resumed so it fetches again, and StandIn.await polls until the view matches. The last
 * test calls UserRoleConfig directly and reads the stored ClassId.
 */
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
import standin.server.NoticeHomeworkData;
import standin.server.ClassAffairsData;
import standin.server.ModMainState;
import standin.server.SchoolState;

/** The module's main screen: the tabs of each role, the unread badge, the push registration id. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Gives "" unless the badge is VISIBLE, so an await on a count keeps waiting while the badge
     * is hidden.
     */
    private static String badge(MainActivity main) {
        TextView num = main.findViewById(R.id.main_jxt_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /** Teacher T02 publishes a notice to the families of class 101 (P01, P02). */
    private static void noticeToClass101() {
        NoticeHomeworkData.Notice notice = ModuleScreens.notice(5000, "T02", "家长会通知", "周五下午三点开家长会。", "101");
        notice.groups.get(0).parents.add("P01");
        notice.groups.get(0).parents.add("P02");
        // The list is not locked here; callers wrap this call in synchronized (state).
        ModuleScreens.server.state().school().noticeHomework.notices.add(notice);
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
        // The seeded homework of class 101, not read yet for the child.
        StandIn.await(() -> "1".equals(badge(main)));

        ModMainState own = ModMainState.of(ModuleScreens.server.state());
        // The id the push library reports on the device must end up stored for the parent on the
        // server, which happens asynchronously, hence the await.
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        StandIn.await(() -> id.equals(own.registrationIds.get(Session.PARENT)));
    }

    @Test
    public void aNoticeToTheClassRaisesTheBadgeOnResumeAndReadingAllHidesIt() {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        StandIn.await(() -> "1".equals(badge(main)));
        SchoolState state = ModuleScreens.server.state();
        synchronized (state) {
            noticeToClass101();
        }
        // The resume refetches: the unread homework plus the new notice raises the badge from 1 to
        // 2.
        ModuleScreens.controller.pause().resume();
        StandIn.await(() -> "2".equals(badge(main)));
        synchronized (state) {
            // The parent reads the notice and the child's homework.
            NoticeHomeworkData noticeHomework = state.school().noticeHomework;
            // The newest notice is the one just added; a read time for P01 together with the
            // homework detail set to read leaves nothing unread.
            noticeHomework.notices.get(noticeHomework.notices.size() - 1).reads.put("P01", System.currentTimeMillis());
            noticeHomework.homework.get(0).details.get(0).read = true;
        }
        ModuleScreens.controller.pause().resume();
        // Tested against GONE directly, since badge() would also give "" for INVISIBLE.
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
        // A submission of T02's homework to evaluate and a leave request of class 101 to read.
        SchoolState state = ModuleScreens.server.state();
        synchronized (state) {
            // Status 2 on the first homework detail gives a submission to evaluate; with the new
            // leave request the badge reaches 2.
            state.school().noticeHomework.homework.get(0).details.get(0).status = 2;
            ClassAffairsData.Leave leave = new ClassAffairsData.Leave();
            // The id comes from ClassAffairsData so it cannot clash with seeded leaves.
            leave.id = ClassAffairsData.of(state).newId();
            leave.studentId = 3001;
            leave.parentId = "P01";
            leave.content = "发烧请假一天";
            leave.createdAt = System.currentTimeMillis();
            ClassAffairsData.of(state).leaves.add(leave);
        }
        ModuleScreens.controller.pause().resume();
        StandIn.await(() -> "2".equals(badge(main)));

        // Each radio selects its page: the fourth selects item 3 and the third selects item 2.
        main.mainRad4.performClick();
        assertEquals(3, main.pager.getCurrentItem());
        main.mainRad3.performClick();
        assertEquals(2, main.pager.getCurrentItem());
        // The head teacher's class, 101, is stored under "ClassId" in the shared settings.
        assertEquals("101", SharedPreferenceUtil.get(main, "ClassId", ""));
    }

    /** A teacher whose user names no class takes the class of the first role, and keeps it. */
    @Test
    public void teacherClassFromTheFirstRoleIsStored() {
        Session.firstRunDone();
        // A teacher of type "2" with one role for class 102 and no students.
        LoginEntity login = new Gson().fromJson("{\"data\":{\"token\":\"t\",\"user\":{\"id\":\"T9\",\"type\":\"2\","
                + "\"roles\":[{\"classId\":\"102\"}],\"studentInfoList\":[]}}}", LoginEntity.class);
        // Index 0 is passed, and the stored ClassId must come from that first role.
        UserRoleConfig.setUserRole(Robolectric.buildActivity(android.app.Activity.class).get(), login, 0);
        assertEquals("102", SharedPreferenceUtil.get(RuntimeEnvironment.getApplication(), "ClassId", ""));
    }
}
