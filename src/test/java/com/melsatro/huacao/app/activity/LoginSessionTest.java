/*
 * Ends sessions through the app's screens against a fresh StandInServer in each test: a logout
 * tapped on the main screen, a token the server expires before the main screen loads, and an
 * unparsable answer handed straight to an ErrorObserver. Each test waits with StandIn.await for
 * the asynchronous result before it checks the login flag, the token and the screen started from
 * the application.
 */
package com.melsatro.huacao.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The end of a session: logout from the profile, and a session the server no longer knows. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    /** The screen the app opened from outside an activity (App.reLogin). */
    private static String nextFromApp() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen; null means none is queued.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void logoutFromTheProfileEndsTheSession() {
        StandInServer server = StandIn.fresh();
        Activity main = Robolectric.buildActivity(MainActivity.class, Session.login(Session.HEAD_TEACHER)).setup().get();
        // Read before logout, because afterwards the stored token is empty and the server could no
        // longer be asked about this one.
        String token = UserUtil.getToken();
        main.findViewById(R.id.tv_login_out).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.layout_login_out).performClick();
        StandIn.await(main::isFinishing);

        assertFalse(sheet.isShowing());
        assertEquals(LoginActivity.class.getName(), nextFromApp());
        assertNull(server.state().liveSession(token));
        assertFalse(UserUtil.getUserLoginFlag());
        assertEquals("", UserUtil.getToken());
    }

    /** A lapsed token: the server answers 401 and the app asks for a new login. */
    @Test
    public void lapsedSessionSendsTheUserToLogin() {
        StandInServer server = StandIn.fresh();
        Intent next = Session.login(Session.HEAD_TEACHER);
        // Expiring the token after login but before the main screen is built makes that screen's
        // first request the one the server turns down.
        server.state().expire(UserUtil.getToken());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        StandIn.await(() -> !UserUtil.getUserLoginFlag());
        // Each poll pops one started intent, so this drains the queue until the login screen turns
        // up.
        StandIn.await(() -> LoginActivity.class.getName().equals(nextFromApp()));
        assertEquals("", UserUtil.getToken());
    }

    /** An answer that is not the JSON the app expects gets the parse message. */
    @Test
    public void unreadableAnswerSaysSo() {
        StandIn.fresh();
        Session.firstRunDone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new ErrorObserver<Object>(login) {
            @Override
            public void onSuccess(Object o) {
            }
        }.onError(new JsonSyntaxException("expected BEGIN_OBJECT"));
        // String.valueOf turns a missing toast into "null", so the wait keeps polling until the
        // parse message is shown.
        StandIn.await(() -> login.getString(R.string.error_json_parse).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
