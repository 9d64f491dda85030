package eu.welvilio.hitza.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.preference.ListPreference;
import android.widget.ListView;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.menu.DrawerMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

/**
 * What the tests share: the news-server stand-in (started once, on the port that the JVM's
 * http.proxyPort names), a device id, and waiting for work on other threads.
 */
public final class TestSupport {

    /** This test's device id: each test is a new device to the server. */
    public static String udid;

    private static NewsServer server;
    private static int devices;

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

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server and gives this device its id; region is the stored site key, or null. */
    public static void setUpDevice(String region) {
        server();
        udid = "device-" + ++devices;
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, udid);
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

    /** The section that the activity shows. */
    public static Fragment section(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Picks a section in the drawer's list. */
    public static void pick(MainActivity activity, DrawerMenu item) {
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.performItemClick(null, item.ordinal(), item.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a list preference's dialog does when an entry is picked. */
    public static void choose(ListPreference list, String entry) {
        String value = list.getEntryValues()[Arrays.asList(list.getEntries()).indexOf(entry)].toString();
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
    }

    /** Waits until no AsyncTask is running or waiting. */
    public static void awaitBackgroundTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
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
