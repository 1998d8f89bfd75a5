package com.brilario.clasmanage.ui.jxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.fragment.ParenthomeFragment;
import com.brilario.clasmanage.widget.wheelview.WheelView;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ClassAffairsData;
import standin.server.SchoolState;
import standin.server.StandInServer;

/** Steps the tests of activities, solitaires, surveys, leave, class files and families share. */
final class ClassAffairsSteps {

    private ClassAffairsSteps() {
    }

    private static final String SHELL_HOME = "com.melsatro.huacao.app.activity.MainActivity";

    private static StandInServer server;

    /** What the stand-in holds for these jobs now. */
    static ClassAffairsData data() {
        return ClassAffairsData.of(server.state());
    }

    static SchoolState state() {
        return server.state();
    }

    /** Logs in (a fresh school) and opens the module's main screen, as a login or the class tile does. */
    static MainActivity module(String user, boolean asTeacher) {
        login(user, asTeacher);
        return main();
    }

    /** Logs in (a fresh school); {@link #main()} then opens the module. */
    static void login(String user, boolean asTeacher) {
        server = StandIn.fresh();
        Session.login(user, asTeacher);
    }

    /** Another user logs in; what the server holds stays. */
    static MainActivity switchTo(String user, boolean asTeacher) {
        Session.signIn(user, asTeacher);
        return main();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** The parent's home tab. */
    static ParenthomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ParenthomeFragment && f.getView() != null) {
                return (ParenthomeFragment) f;
            }
        }
        throw new AssertionError("no parent home");
    }

    /** The latest popup window's view. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row at a position once the list shows it. */
    static View row(RecyclerView list, int position) {
        StandIn.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen an activity started (for a result or not), created and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        StandIn.await(() -> {
            Intent queued = shadowOf(from).peekNextStartedActivity();
            // The shell's home a login started is no step of these jobs.
            if (queued != null && SHELL_HOME.equals(queued.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return queued != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName() + " " + intent.getExtras(), intent.getComponent().getClassName() + " " + intent.getExtras());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog shown last, once it shows. */
    static Dialog dialog() {
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until no dialog shows (the wait dialog of a load is gone). */
    static void settled() {
        StandIn.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks the view showing this text under root (a dialog's or popup's buttons have no ids). */
    static void click(View root, String text) {
        View v = byText(root, text);
        assertNotNull("no \"" + text + "\" on screen", v);
        v.performClick();
    }

    static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the date picker of a row and confirms the same moment a year on. */
    static void pickNextYear(Activity screen, int row) {
        screen.findViewById(row).performClick();
        Dialog picker = dialog();
        WheelView year = wheel(picker.getWindow().getDecorView());
        year.setCurrentItem(year.getCurrentItem() + 1);
        click(picker.getWindow().getDecorView(), "确定");
    }

    private static WheelView wheel(View v) {
        if (v instanceof WheelView) {
            return (WheelView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WheelView w = wheel(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
