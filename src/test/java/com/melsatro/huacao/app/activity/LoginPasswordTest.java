package com.melsatro.huacao.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;
import com.melsatro.huacao.app.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The forgotten password (from the login screen) and the changed password (from the profile). */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) {
        // String.valueOf turns a missing toast into "null" instead of throwing, so the wait simply
        // keeps looping until the toast appears.
        StandIn.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** After a new password, the login screen offers it and it logs the user in. */
    private static void logsInWithStoredPassword(String user, String password) {
        // Logging out is what makes the next login screen show the stored phone and password
        // instead of going straight through.
        UserUtil.setUserLogoutFlag();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields must already hold the stored values; the test types nothing.
        assertEquals(user, ((TextView) login.findViewById(R.id.et_login_phone)).getText().toString());
        assertEquals(password, ((TextView) login.findViewById(R.id.et_login_password)).getText().toString());
        login.findViewById(R.id.but_login).performClick();
        StandIn.await(login::isFinishing);
        assertTrue(UserUtil.getUserLoginFlag());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeTheServerSent() {
        StandInServer server = StandIn.fresh();
        // A login first stores this user on the device, so the later login screen has an account
        // to fill in.
        Session.login(Session.PARENT);
        UserUtil.setUserLogoutFlag();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        TextView getCode = forget.findViewById(R.id.get_verification_code);

        // Ten digits are refused on the device; the server's code store stays empty for this user.
        type(forget, R.id.et_phone, "1390000000");
        getCode.performClick();
        awaitToast(forget.getString(R.string.phone_number_error));
        assertNull(server.state().lastCode(Session.PARENT));

        type(forget, R.id.et_phone, Session.PARENT);
        getCode.performClick();
        // A sent code disables the button while it counts down, the text ending with the seconds
        // left.
        StandIn.await(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        String code = server.state().lastCode(Session.PARENT);

        // Submitting with the code and passwords empty is stopped with the fill-in prompt.
        forget.findViewById(R.id.reset_password).performClick();
        awaitToast(forget.getString(R.string.alert_put_completed));
        // Picks a code sure to differ from the one the server sent.
        type(forget, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_password, "fresh123");
        // Matching passwords are checked before the code reaches the server.
        type(forget, R.id.et_affirm_password, "fresh124");
        forget.findViewById(R.id.reset_password).performClick();
        awaitToast(forget.getString(R.string.passwords_different));
        type(forget, R.id.et_affirm_password, "fresh123");
        forget.findViewById(R.id.reset_password).performClick();
        // The server rejects the wrong code, and the screen stays open.
        awaitToast("验证码错误或已过期");
        assertFalse(forget.isFinishing());

        type(forget, R.id.et_verification_code, code);
        forget.findViewById(R.id.reset_password).performClick();
        StandIn.await(forget::isFinishing);
        assertEquals(forget.getString(R.string.rest_password_success), ShadowToast.getTextOfLatestToast());
        // The server now stores the new password for this user.
        assertEquals("fresh123", server.state().password(Session.PARENT));
        logsInWithStoredPassword(Session.PARENT, "fresh123");
    }

    @Test
    public void passwordChangedFromTheProfileLogsInNextTime() {
        StandInServer server = StandIn.fresh();
        // The MainActivity intent that the login returned opens the profile screen that holds the
        // change-password entry.
        Activity main = Robolectric.buildActivity(MainActivity.class, Session.login(Session.HEAD_TEACHER)).setup().get();
        main.findViewById(R.id.layout_change_password).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        TextView submit = change.findViewById(R.id.btn_reset_password);
        // The submit button stays disabled until all three fields hold text.
        assertFalse(submit.isEnabled());

        type(change, R.id.et_old_password, "wrong12");
        type(change, R.id.et_new_password, "fresh123");
        assertFalse(submit.isEnabled());
        type(change, R.id.et_confirm_new_password, "fresh12");
        // With all three filled, it enables even though the confirmation differs; the match is
        // checked on submit.
        assertTrue(submit.isEnabled());
        submit.performClick();
        awaitToast(change.getString(R.string.passwords_different));
        type(change, R.id.et_confirm_new_password, "fresh123");
        submit.performClick();
        // The wrong old password reaches the server and is refused there, leaving the screen open.
        awaitToast("原密码错误");
        assertFalse(change.isFinishing());

        EditText old = change.findViewById(R.id.et_old_password);
        change.findViewById(R.id.iv_old_password_invisible).performClick();
        // The eye button toggles the old password between shown and hidden.
        assertTrue(old.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        change.findViewById(R.id.iv_old_password_invisible).performClick();
        assertTrue(old.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The seeded password, so the server accepts the change.
        old.setText(Session.password(Session.HEAD_TEACHER));
        submit.performClick();
        StandIn.await(change::isFinishing);
        assertEquals(change.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("fresh123", server.state().password(Session.HEAD_TEACHER));
        logsInWithStoredPassword(Session.HEAD_TEACHER, "fresh123");
    }
}
