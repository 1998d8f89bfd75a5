/*
 * Walks a fresh install from the launcher intent to the login screen, checking at each step which
 * screen the app asks to start next. Each screen is built by hand with Robolectric rather than
 * launched from the intent, and MainActivity is paused and resumed so that it checks the first-run
 * state again after the start page, the guide and the permission grant have changed it.
 */
package com.melsatro.huacao.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.melsatro.huacao.app.activity.GuideLaunchActivity;
import com.melsatro.huacao.app.activity.LoginActivity;
import com.melsatro.huacao.app.activity.MainActivity;
import com.melsatro.huacao.app.activity.PermissionsActivity;
import com.melsatro.huacao.app.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** The first run from the launcher: start page, guide, permission screen, then login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reads the next screen asked for, first from the activity itself and, if that started none,
     * from the application after running pending main-looper work, because a start posted for
     * later or made through the application context shows up only there; null when neither started
     * one.
     */
    private static String next(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunGoesFromStartPageThroughGuideAndPermissionsToLogin() {
        // Reloads the server state so that the first run talks to a known server before any screen
        // starts.
        StandIn.fresh();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // A launcher intent on a fresh install must send MainActivity to the start page first.
        assertEquals(StartPageActivity.class.getName(), next(main.get()));

        ActivityController<StartPageActivity> start = Robolectric.buildActivity(StartPageActivity.class).setup();
        assertEquals(GuideLaunchActivity.class.getName(), next(start.get()));
        // Two seconds of looper time let the start page's timed work run, after which it must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.get().isFinishing());

        ActivityController<GuideLaunchActivity> guide = Robolectric.buildActivity(GuideLaunchActivity.class).setup();
        guide.get().findViewById(R.id.start).performClick();
        assertTrue(guide.get().isFinishing());

        // Pausing and resuming makes MainActivity decide again; with the start page and guide now
        // done, it must ask for the permission screen.
        main.pause().resume();
        assertEquals(PermissionsActivity.class.getName(), next(main.get()));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Grants exactly the three permissions that the permission screen waits for, so the next
        // resume can pass it.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main.pause().resume();
        // With every step done, MainActivity hands over to login and closes itself.
        assertEquals(LoginActivity.class.getName(), next(main.get()));
        assertTrue(main.get().isFinishing());
    }
}
