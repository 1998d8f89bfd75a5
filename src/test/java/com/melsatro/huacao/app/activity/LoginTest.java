/*
 * Checks where login leads and how it fails, against a fresh StandInServer in each test. It covers
 * the screen each role lands on after Session.login, the role choice a dual-role user must make,
 * the first-install agreement dialog, and the messages for a wrong password, an unreachable host
 * and an account already signed in elsewhere. assertSessionOf ties the stored token to a live
 * server session. askRole types the dual-role user's credentials and returns the choice screen's
 * request. Robolectric does not pass results between activities on its own, so the tests hand them
 * over with receiveResult.
 */
package com.melsatro.huacao.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilario.clasmanage.network.ServerHost;

import com.brilario.clasmanage.Config;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.util.SharedPreferencesUtil;
import com.melsatro.huacao.app.util.UserUtil;
import com.melsatro.huacao.app.view.ServiceAgreementDialog;
import com.melsatro.huacao.app.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import standin.server.StandInServer;

/** Login from the login screen as a teacher, a parent, and a user with both roles. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The session the app stored is the one the server issued to this user. */
    private static void assertSessionOf(StandInServer server, String user) {
        // Together these require three things: the login flag is set, the server still holds a
        // live session for the stored token that belongs to this user, and Config.Token mirrors
        // that same token.
        assertTrue(UserUtil.getUserLoginFlag());
        assertEquals(user, server.state().liveSession(UserUtil.getToken()).username);
        assertEquals(UserUtil.getToken(), Config.Token);
    }

    @Test
    public void teacherStaysOnTheShellsMainScreen() {
        StandInServer server = StandIn.fresh();
        Intent next = Session.login(Session.HEAD_TEACHER);
        // Session.login returns the intent for the screen that follows login; for the head teacher
        // that is this package's MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertSessionOf(server, Session.HEAD_TEACHER);
        assertEquals(UserUtil.USE_TYPE_TEACHER, UserUtil.getUseType(RuntimeEnvironment.getApplication()));
        // Class 101 is the head teacher's class in the server data; the dual-role user's parent
        // role gets 201 instead.
        assertEquals("101", Config.ClassId);
        assertTrue(JPushInterface.getTags().contains("role_head_teacher"));

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        // No started screen means the teacher stays on this screen instead of being forwarded.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void parentGoesOnToTheModule() {
        StandInServer server = StandIn.fresh();
        Intent next = Session.login(Session.PARENT);
        assertSessionOf(server, Session.PARENT);
        assertEquals(UserUtil.USE_TYPE_PARENTS, UserUtil.getUseType(RuntimeEnvironment.getApplication()));
        assertEquals("101", Config.ClassId);
        assertEquals("李小明", Config.Student_name);

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A parent is forwarded: the screen finishes and starts the module's MainActivity, named
        // in full because it shares its simple name with this package's MainActivity.
        assertTrue(main.isFinishing());
        assertEquals(com.brilario.clasmanage.ui.MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A teacher with a child must choose a role (no way back) and may go on as a parent. */
    @Test
    public void userWithBothRolesChoosesParent() {
        StandInServer server = StandIn.fresh();
        Session.firstRunDone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult choices = askRole(login);
        Activity choice = Robolectric.buildActivity(UserChoicesActivity.class, choices.intent).setup().get();
        // The choice screen hides its back button, so the user has to pick a role.
        assertEquals(View.INVISIBLE, choice.findViewById(R.id.back).getVisibility());

        choice.findViewById(R.id.type_parents).performClick();
        // The choice screen's result intent is handed to the login screen by hand, as
        // onActivityResult would receive it.
        shadowOf(login).receiveResult(choices.intent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertTrue(login.isFinishing());
        assertSessionOf(server, Session.TEACHER_PARENT);
        assertEquals(UserUtil.USE_TYPE_PARENTS, UserUtil.getUseType(login));
        // The class and student name come from the parent role's child, not from the teaching
        // role's class.
        assertEquals("201", Config.ClassId);
        assertEquals("刘小宇", Config.Student_name);
    }

    /** Logs in as the teacher who is also a parent, and returns the role choice it opens. */
    private static ShadowActivity.IntentForResult askRole(LoginActivity login) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(Session.TEACHER_PARENT);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(Session.password(Session.TEACHER_PARENT));
        login.findViewById(R.id.but_login).performClick();
        // The login request answers asynchronously; peek leaves the intent queued so the get below
        // still returns it.
        StandIn.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        return shadowOf(login).getNextStartedActivityForResult();
    }

    /** The login screen is recreated while the role choice is open; the choice still goes on. */
    @Test
    public void roleChosenAfterTheLoginScreenWasRecreated() {
        StandInServer server = StandIn.fresh();
        Session.firstRunDone();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowActivity.IntentForResult choices = askRole(controller.get());
        Activity choice = Robolectric.buildActivity(UserChoicesActivity.class, choices.intent).setup().get();
        choice.findViewById(R.id.type_parents).performClick();

        // recreate builds a new LoginActivity instance; the result goes to that one, which must
        // still complete the login and finish.
        LoginActivity again = controller.recreate().get();
        shadowOf(again).receiveResult(choices.intent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // The new instance is waited for rather than checked at once.
        StandIn.await(again::isFinishing);
        assertSessionOf(server, Session.TEACHER_PARENT);
        assertEquals(UserUtil.USE_TYPE_PARENTS, UserUtil.getUseType(again));
        assertEquals("201", Config.ClassId);
    }

    /** First install: the agreement dialog links to both pages; agreeing is remembered. */
    @Test
    public void firstInstallShowsTheAgreement() {
        StandInServer server = StandIn.fresh();
        Session.firstRunDone();
        // Setting the flag before the screen is built makes the new login screen show the
        // agreement dialog.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "first_install", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServiceAgreementDialog && dialog.isShowing());

        TextView text = dialog.findViewById(R.id.content1);
        Spanned spanned = (Spanned) text.getText();
        // Each row holds the link text in the dialog, the title expected on the web screen and the
        // path appended to the server URL, so the second link must lead to server.url() +
        // "/tender/open/privacy".
        String[][] pages = {{"《用户协议》", "用户协议", "/tender/open/protocol"}, {"《隐私政策》", "隐私政策", "/tender/open/privacy"}};
        for (String[] page : pages) {
            // The span is looked up over the first character of the link text, which the
            // ClickableSpan for that link covers.
            int at = spanned.toString().indexOf(page[0]);
            spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
            Intent intent = shadowOf(login).getNextStartedActivity();
            // The web screen receives the full page URL in the "key" extra and is then built from
            // that same intent to check its title and loaded URL.
            assertEquals(server.url() + page[2], intent.getStringExtra("key"));
            Activity web = Robolectric.buildActivity(AgreementWebViewActivity.class, intent).setup().get();
            assertEquals(page[1], ((TextView) web.findViewById(R.id.title)).getText().toString());
            assertEquals(server.url() + page[2], ((X5WebView) web.findViewById(R.id.web)).getUrl());
        }

        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        // The default passed is true, so reading false proves that agreeing wrote the flag.
        assertEquals(false, SharedPreferencesUtil.getData(login, "first_install", true));
    }

    /** Login is enabled only with both fields; a wrong password and an unreachable server say so. */
    @Test
    public void loginFailuresAreShownOnTheLoginScreen() {
        StandInServer server = StandIn.fresh();
        Session.firstRunDone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.but_login);
        EditText password = login.findViewById(R.id.et_login_password);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(Session.PARENT);
        password.setText("");
        // With the phone set and the password empty the button stays disabled; any non-empty
        // password enables it.
        assertFalse(button.isEnabled());
        password.setText("wrong1");
        assertTrue(button.isEnabled());

        button.performClick();
        // A wrong password leaves the screen open, the button enabled for another try and no login
        // flag set.
        StandIn.await(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(button.isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(UserUtil.getUserLoginFlag());

        // Points the app at a loopback port where the connection is expected to fail, so the
        // connect-failure message appears instead of a server answer.
        ServerHost.set("http://127.0.0.1:1");
        try {
            button.performClick();
            StandIn.await(() -> login.getString(R.string.connect_server_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            // ServerHost is shared state, so the finally block restores the server's URL even if
            // the wait fails, keeping later requests on the StandInServer.
            ServerHost.set(server.url());
        }
        assertTrue(button.isEnabled());
        assertFalse(login.isFinishing());
    }

    /** An account that allows one device, logged in elsewhere: the server's message in a dialog. */
    @Test
    public void loggedInElsewhereShowsADialog() {
        StandInServer server = StandIn.fresh();
        Session.firstRunDone();
        // Opening a session for this user first means the new login finds the account already
        // signed in on another device.
        server.state().openSession("13900000003");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13900000003");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("parent123");
        login.findViewById(R.id.but_login).performClick();
        // The server's message arrives in an AlertDialog rather than a toast; the wait polls the
        // latest dialog's message until it contains the server's phrase.
        StandIn.await(() -> String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())
                .contains("已在其他设备登录"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(UserUtil.getUserLoginFlag());
    }
}
