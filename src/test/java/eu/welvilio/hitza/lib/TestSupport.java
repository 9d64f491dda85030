package eu.welvilio.hitza.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

/**
 * What the tests share: the news-server stand-in (started once, on the port that the JVM's
 * http.proxyPort names), a device id, and waiting for work on other threads.
 */
public final class TestSupport {

    public static final String UDID = "test-device";

    private static NewsServer server;

    public static synchronized NewsServer server() {
        if (server == null) {
            try {
                server = NewsServer.start(Integer.getInteger("http.proxyPort"), "stubs/server/news-data.properties");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server and gives this device its id; region is the stored site key, or null. */
    public static void setUpDevice(String region) {
        server();
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, UDID);
        if (region != null) {
            PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("region", region).commit();
        }
    }

    /** Launches the app as its users do: the manifest's launcher intent. */
    public static ActivityController<MainActivity> launch(Intent extras) {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
