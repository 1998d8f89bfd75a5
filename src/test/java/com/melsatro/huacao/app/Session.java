package com.melsatro.huacao.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsatro.huacao.app.activity.LoginActivity;
import com.melsatro.huacao.app.activity.UserChoicesActivity;
import com.melsatro.huacao.app.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Brings a test to where a returning user starts: the first run done (start page seen this process,
 * guide seen, agreement accepted, permissions granted) and, for login, a session that the app's own
 * login screen wrote.
 */
public final class Session {

    public static final String PRINCIPAL = "13800000001";
    public static final String HEAD_TEACHER = "13800000002";
    /** A maths teacher who is also a parent. */
    public static final String TEACHER_PARENT = "13800000003";
    public static final String SECURITY = "13800000004";
    public static final String PARENT = "13900000001";
    /** A parent with two children. */
    public static final String PARENT_TWO_CHILDREN = "13900000002";

    private Session() {
    }

    public static void firstRunDone() {
        Context ctx = RuntimeEnvironment.getApplication();
        App.getInstance().setHasShowStartPage(true);
        SharedPreferencesUtil.saveData(ctx, "guide_launch_20200426", true);
        SharedPreferencesUtil.saveData(ctx, "first_install", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
    }

    /** The seeded password of a user of school.json. */
    public static String password(String user) {
        return user.startsWith("139") ? "parent123" : PRINCIPAL.equals(user) ? "admin123" : "teach123";
    }

    /**
     * Logs in on the login screen with the seeded password; a user with both roles picks the teacher
     * role. Returns the screen the login opened (the shell's or the module's MainActivity intent).
     */
    public static Intent login(String user) {
        return login(user, true);
    }

    public static Intent login(String user, boolean asTeacher) {
        StandIn.fresh();
        return signIn(user, asTeacher);
    }

    /**
     * Logs in as {@link #login(String, boolean)} does, keeping the server's state: another user
     * takes over after one has published something.
     */
    public static Intent signIn(String user, boolean asTeacher) {
        firstRunDone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Screens started before (for a result or not) belong to the last user's steps, not to this
        // login: the wait below must see the login's own.
        shadowOf(login).clearNextStartedActivities();
        ((android.widget.EditText) login.findViewById(R.id.et_login_phone)).setText(user);
        ((android.widget.EditText) login.findViewById(R.id.et_login_password)).setText(password(user));
        login.findViewById(R.id.but_login).performClick();
        StandIn.await(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivityForResult() != null);
        if (!login.isFinishing()) {
            Intent choices = shadowOf(login).getNextStartedActivityForResult().intent;
            assertNotNull(choices);
            Activity choice = Robolectric.buildActivity(UserChoicesActivity.class, choices).setup().get();
            choice.findViewById(asTeacher ? R.id.type_teacher : R.id.type_parents).performClick();
            shadowOf(login).receiveResult(choices, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("the login opened no screen", next);
        return next;
    }
}
