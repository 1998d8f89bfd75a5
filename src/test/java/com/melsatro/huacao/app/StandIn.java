package com.melsatro.huacao.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilario.clasmanage.network.ServerHost;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The tests' side of the server stand-in: one server per test JVM (per Robolectric sandbox), the app
 * pointed at it, its state reloaded for each test; and a wait that runs the main looper while the
 * app's IO threads talk to the server.
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    /** The running server, its state fresh from the data file. Call it before the screens start. */
    public static StandInServer fresh() {
        if (server == null) {
            // Retrofit hands enqueued calls back on the main thread only when it sees Android
            // (java.vm.name "Dalvik"), as on a device; Robolectric runs on a JVM, so Retrofit's
            // platform is chosen here, before any call, with that name.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            try {
                server = StandInServer.start();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            ServerHost.set(server.url());
            CrashReport.setServerUrl(server.url() + "/crash-report");
        }
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
