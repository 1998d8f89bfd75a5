package com.brilario.clasmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brilario.clasmanage.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.entity.IconApplication;
import com.melsatro.huacao.app.util.IconUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.NoticeHomeworkData;
import standin.server.StandInServer;

/**
 * The module's tests start at its main screen the way a user gets there: a parent is handed on
 * by the shell's MainActivity after login, a teacher taps the class-management tile.
 */
public final class ModuleScreens {

    /** The server, as the last login left it (read it after the login). */
    public static StandInServer server;
    /** The controller of the screen {@link #next} built last. */
    public static ActivityController<? extends Activity> controller;

    private ModuleScreens() {
    }

    /** Logs in as a parent (a teacher-parent picks the parent role) and follows the shell to the module. */
    public static MainActivity asParent(String user) {
        server = StandIn.fresh();
        Intent shell = Session.login(user, false);
        com.melsatro.huacao.app.activity.MainActivity home =
                Robolectric.buildActivity(com.melsatro.huacao.app.activity.MainActivity.class, shell).setup().get();
        return next(home, MainActivity.class);
    }

    /** Logs in as a teacher and taps the class-management tile on the shell's home. */
    public static MainActivity asTeacher(String user) {
        server = StandIn.fresh();
        Intent shell = Session.login(user, true);
        com.melsatro.huacao.app.activity.MainActivity home =
                Robolectric.buildActivity(com.melsatro.huacao.app.activity.MainActivity.class, shell).setup().get();
        IconApplication tile = new IconApplication();
        tile.setAppIdentity(IconUtil.APP_CLASS_MANAGE);
        IconUtil.route(home, tile);
        return next(home, MainActivity.class);
    }

    /** The screen the activity started last, of this class, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextIntent(from);
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> built = Robolectric.buildActivity(screen, intent).setup();
        controller = built;
        return built.get();
    }

    /** The intent of the next screen started (by the activity or by the application). */
    public static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The fragment on a page of the main screen's pager (added if the pager had not yet). */
    public static Fragment page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.optim_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return page;
    }

    /** A notice the author sends now to one group of a class; the caller adds the group's people. */
    public static NoticeHomeworkData.Notice notice(int id, String authorId, String title, String content, String classId) {
        NoticeHomeworkData.Notice notice = new NoticeHomeworkData.Notice();
        notice.id = id;
        notice.authorId = authorId;
        notice.title = title;
        notice.content = content;
        notice.createdAt = System.currentTimeMillis();
        NoticeHomeworkData.Recipients group = new NoticeHomeworkData.Recipients();
        group.classId = classId;
        notice.groups.add(group);
        return notice;
    }
}
