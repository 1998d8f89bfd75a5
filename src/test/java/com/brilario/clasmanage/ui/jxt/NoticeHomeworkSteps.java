package com.brilario.clasmanage.ui.jxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.NoticeHomeworkData;
import standin.server.SchoolState;
import standin.server.StandInServer;

/** Steps the home-school tests share: the module's main screen per user, its pages, rows and screens. */
final class NoticeHomeworkSteps {

    private NoticeHomeworkSteps() {
    }

    /** The stand-in's home-school records (the state stays; only the reference is taken). */
    static NoticeHomeworkData data() {
        return server().state().school().noticeHomework;
    }

    static SchoolState state() {
        return server().state();
    }

    /** URLs of the files uploaded so far. */
    static List<String> uploads() {
        List<String> urls = new ArrayList<>();
        for (SchoolState.StoredFile f : state().files()) {
            urls.add(server().url() + f.path());
        }
        return urls;
    }

    /** Waits until the stand-in holds this many uploads and the screen has its answer. */
    static void uploaded(int count) {
        StandIn.await(() -> state().files().size() >= count && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static StandInServer server;

    private static StandInServer server() {
        if (server == null) {
            server = StandIn.fresh();
        }
        return server;
    }

    /**
     * Logs in on the login screen (a fresh school) and opens the module's main screen, as the
     * parent's login and the teacher's class_manage tile do.
     */
    static MainActivity module(String user) {
        login(user);
        return open();
    }

    /** Logs in on the login screen, in a fresh school. */
    static void login(String user) {
        server();
        Session.login(user);
    }

    /** The module's main screen for whoever logged in last. */
    static MainActivity open() {
        shown = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        return shown.get();
    }

    private static ActivityController<MainActivity> shown;

    /** Waits until a screen has what a request of its own fills in (a field no view shows). */
    static void loaded(Object screen, String field) {
        StandIn.await(() -> {
            try {
                java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
                f.setAccessible(true);
                return f.get(screen) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Another user logs in (the last main screen closes); what was published so far stays. */
    static MainActivity switchTo(String user) {
        shown.pause().stop();
        NoticeHomeworkData kept = data();
        server();
        Session.login(user);
        server().state().school().noticeHomework = kept;
        return open();
    }

    static JxtFragment jxt(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JxtFragment) {
                return (JxtFragment) f;
            }
        }
        throw new AssertionError("no home-school tab");
    }

    /** Shows the home-school tab and one of its pages, and returns the page's fragment. */
    static <T extends Fragment> T page(MainActivity main, int index, Class<T> type) {
        main.findViewById(R.id.main_rad3).performClick();
        JxtFragment jxt = jxt(main);
        ((ViewPager) jxt.getView().findViewById(R.id.viewPager)).setCurrentItem(index);
        StandIn.await(() -> find(jxt, type) != null && find(jxt, type).getView() != null);
        return find(jxt, type);
    }

    private static <T extends Fragment> T find(JxtFragment jxt, Class<T> type) {
        for (Fragment f : jxt.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The row at a position once the list shows it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StandIn.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * What the first row of each page of a screen's pager shows in one view, in the order the pager
     * added the pages (the list of the i-th is lists[i]).
     */
    static List<String> firstRows(FragmentActivity screen, int text, int... lists) {
        List<String> shown = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) {
                shown.add(((TextView) row(list(f.getView(), lists[shown.size()]), 0).findViewById(text)).getText().toString());
            }
        }
        return shown;
    }

    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Shows the home-school tab, taps its "+" and one button of its menu. */
    static void publishMenu(MainActivity main, int button) {
        main.findViewById(R.id.main_rad3).performClick();
        jxt(main).getView().findViewById(R.id.jia_imgButton).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(button).performClick();
    }

    /** The screen an activity started (for a result or not), created and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands a finished screen's result to the screen that started it for that result. */
    static void result(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** One student's copy of a homework. */
    static NoticeHomeworkData.Detail copy(NoticeHomeworkData.Homework homework, int student) {
        for (NoticeHomeworkData.Detail d : homework.details) {
            if (d.studentId == student) {
                return d;
            }
        }
        throw new AssertionError("no copy for " + student);
    }
}
