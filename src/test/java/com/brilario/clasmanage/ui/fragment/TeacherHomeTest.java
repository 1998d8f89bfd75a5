/*
 * Follows a head teacher from the shell into the module and through its tools. The first test logs
 * in, waits for the shell's tile list to load and routes the class-management tile. It then builds
 * the module's MainActivity from the started intent and taps each home tile, building every tool
 * from its intent so that a failure during creation shows. The second test builds the timetable
 * and three other screens directly after login and checks their page switch and back buttons.
 */
package com.brilario.clasmanage.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.main.activity.KcbActivity;
import com.brilario.clasmanage.ui.main.activity.KqglActivity;
import com.brilario.clasmanage.ui.main.activity.QmpmActivity;
import com.brilario.clasmanage.ui.main.activity.RyglActivity;
import com.brilario.clasmanage.ui.main.activity.WdjkActivity;
import com.brilario.clasmanage.ui.main.activity.XscjActivity;
import com.brilario.clasmanage.ui.main.activity.ZpglActivity;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.entity.IconApplication;
import com.melsatro.huacao.app.util.IconUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A teacher's way from the app's start to each tool: the class-management tile opens the module,
 * whose first tab is the teacher's home page, and each of its tiles opens its tool.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {

    @Test
    public void theClassManagementTileLeadsToTheHomePageWhoseTilesOpenEachTool() {
        Intent start = Session.login(Session.HEAD_TEACHER);
        Activity shell = Robolectric.buildActivity(com.melsatro.huacao.app.activity.MainActivity.class, start).setup().get();
        // The tile list fills asynchronously after setup, so it is polled before it is searched.
        StandIn.await(() -> !IconUtil.getAllList(shell).isEmpty());
        IconApplication classManage = null;
        // Keeps the tile whose identity matches; if none matches, the assert below fails.
        for (IconApplication tile : IconUtil.getAllList(shell)) {
            if (IconUtil.APP_CLASS_MANAGE.equals(tile.getAppIdentity())) {
                classManage = tile;
            }
        }
        assertNotNull(classManage);
        IconUtil.route(shell, classManage);
        Intent module = shadowOf(shell).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), module.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, module).setup().get();
        // Runs pending main-thread work, so the tab group's initial check is in place before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.main_rad1, ((android.widget.RadioGroup) main.findViewById(R.id.main_group)).getCheckedRadioButtonId());
        // Seven tiles paired by index with seven tools. getNextStartedActivity takes each intent
        // off the queue, so each click is matched only against its own screen.
        int[] tiles = {R.id.home_zpgl, R.id.home_rygl, R.id.home_xscj, R.id.home_qmpm, R.id.home_kcb, R.id.home_wdjk, R.id.home_xskq};
        Class<?>[] tools = {ZpglActivity.class, RyglActivity.class, XscjActivity.class, QmpmActivity.class, KcbActivity.class,
                WdjkActivity.class, KqglActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(tools[i].getName(), opened.getComponent().getClassName());
            // asSubclass is needed because the array holds Class<?>; setup takes each tool through
            // create and resume.
            Robolectric.buildActivity(tools[i].asSubclass(Activity.class), opened).setup();
        }
    }

    @Test
    public void theTimetableSwitchesToTheClassTimetableAndTheOtherToolScreensOpen() {
        Session.login(Session.HEAD_TEACHER);
        // Built with no intent at all, relying only on the login.
        KcbActivity timetable = Robolectric.buildActivity(KcbActivity.class).setup().get();
        assertEquals("课程表", ((android.widget.TextView) timetable.findViewById(R.id.include_name)).getText().toString());
        timetable.findViewById(R.id.kcb_bjkb).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) timetable.findViewById(R.id.kcb_pager)).getCurrentItem());
        assertEquals(android.view.View.VISIBLE, timetable.findViewById(R.id.kcb_d).getVisibility());
        for (Class<? extends Activity> screen : java.util.Arrays.asList(
                com.brilario.clasmanage.ui.main.activity.xskq.QqxsActivity.class,
                com.brilario.clasmanage.ui.main.jzd.HzryActivity.class,
                com.brilario.clasmanage.ui.main.jzd.HzzpActivity.class)) {
            // Each screen is built bare and closed with its back button; the screen's simple name
            // labels a failed assert.
            Activity opened = Robolectric.buildActivity(screen).setup().get();
            opened.findViewById(R.id.include_back).performClick();
            assertEquals(screen.getSimpleName(), true, opened.isFinishing());
        }
    }
}
