/*
 * Starts the app under Robolectric against an in-process StandInServer, follows the screens it
 * opens, then prints the view tree of the top screen and saves a PNG of it. main runs the single
 * launch test through JUnitCore and exits with status 0 when it passed and 1 otherwise. launch
 * points ServerHost and the crash report URL at the server before any activity is built, so every
 * request the app makes at start reaches it.
 */
package com.melsatro.huacao.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilario.clasmanage.network.ServerHost;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * "Start the app" (the host's part, not a test): runs the server stand-in in-process, points the app
 * at it, launches the manifest's launcher activity under Robolectric, follows the screens it puts in
 * front of itself once, prints what the top screen shows (ids and texts) and writes a PNG (-Dshot=path,
 * default ./app.png). Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // Running through JUnitCore lets the RobolectricTestRunner set up the Android environment
        // that plain main code would lack.
        Result r = new JUnitCore().run(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.start();
        ServerHost.set(server.url());
        // Crash reports go to a path on the same server.
        CrashReport.setServerUrl(server.url() + "/crash-report");
        System.out.println("server stand-in at " + server.url());
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity activity = null;
        // Builds at most two screens: the launcher activity and the one it starts first. If a
        // screen starts nothing, the intent is null and the loop ends early.
        for (int i = 0; intent != null && i < 2; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            System.out.println("started " + cls.getName());
            // Runs the posted work of the main looper so a screen that starts another on startup
            // has done so before the next started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // The bitmap takes the decor view's laid-out size. At xhdpi (2x) the 360dp by 640dp
        // qualifiers give 720 by 1280 pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String out = System.getProperty("shot", "app.png");
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + out + " " + bmp.getWidth() + "x" + bmp.getHeight());
        server.stop();
    }

    private static void dump(View v, String indent) {
        // Names the id by its resource entry name and leaves it out for views without an id.
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Any visibility other than VISIBLE is marked hidden; INVISIBLE and GONE print alike.
        String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + shown);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children print two spaces deeper than their parent, in child order.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
