/*
 * Robolectric tests of the main screen's flows: asking for a region when none is stored, the
 * default and notification-driven first sections, swapping sections through the drawer,
 * back-button handling, and restarting in a newly chosen language. Each test registers as a new
 * device through setUpDevice and launches the app through the launcher intent. section reads
 * whichever fragment fills the container. pick taps a drawer row and runs the main looper, so the
 * fragment transaction has taken effect before anything is asserted.
 */
package eu.welvilio.hitza.lib;

import static eu.welvilio.hitza.lib.TestSupport.choose;
import static eu.welvilio.hitza.lib.TestSupport.context;
import static eu.welvilio.hitza.lib.TestSupport.launch;
import static eu.welvilio.hitza.lib.TestSupport.pick;
import static eu.welvilio.hitza.lib.TestSupport.section;
import static eu.welvilio.hitza.lib.TestSupport.server;
import static eu.welvilio.hitza.lib.TestSupport.setUpDevice;
import static eu.welvilio.hitza.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.preference.ListPreference;
import android.view.View;

import eu.welvilio.hitza.R;

import eu.welvilio.hitza.lib.content.Notificacion;
import eu.welvilio.hitza.lib.content.Region;
import eu.welvilio.hitza.lib.fragment.AgendaFragment;
import eu.welvilio.hitza.lib.fragment.NoticiasFragment;
import eu.welvilio.hitza.lib.fragment.NotificacionesFragment;
import eu.welvilio.hitza.lib.fragment.SettingsFragment;
import eu.welvilio.hitza.lib.menu.DrawerMenu;
import eu.welvilio.hitza.lib.preferences.MagicAppConstants;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutRegionAsksForOneStoresItAndRestarts() throws Exception {
        setUpDevice(null);
        MainActivity activity = launch(null).get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Row 1 is expected to store GIPUZKOA, the region with ordinal 1 in the order
        // Region.getEntries lists them (BIZKAIA 0, GIPUZKOA 1, ARABA 2).
        shadowOf(dialog).clickOnItem(1);

        assertEquals(Region.GIPUZKOA, MagicAppPreferenceManager.getRegion(context()));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The server's record of the site is not in place at once, so the test polls until the
        // entry for this udid says gipuzkoa.
        waitFor(() -> server().device(TestSupport.udid) != null
                && "gipuzkoa".equals(server().device(TestSupport.udid).get("site")));
    }

    @Test
    public void withRegionShowsTheNews() throws Exception {
        setUpDevice("bizkaia");
        MainActivity activity = launch(null).get();

        assertTrue(section(activity) instanceof NoticiasFragment);
        assertEquals("Berriak", activity.getSupportActionBar().getTitle().toString());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void drawerSwapsSectionsAndBackReturnsToNews() throws Exception {
        setUpDevice("bizkaia");
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        // Both arrays are indexed by DrawerMenu ordinal, so they must list the sections in the
        // enum's order.
        Class<?>[] sections = {NoticiasFragment.class, AgendaFragment.class, NotificacionesFragment.class, SettingsFragment.class};
        String[] titles = {"Berriak", "Agenda", "Jakinarazpenak", "Ezarpenak"};
        for (DrawerMenu item : DrawerMenu.values()) {
            pick(activity, item);
            assertEquals(sections[item.ordinal()], section(activity).getClass());
            assertEquals(titles[item.ordinal()], activity.getSupportActionBar().getTitle().toString());
        }

        // The last pick was EZARPENAK and the drawer is closed, so back is expected to reselect
        // BERRIAK rather than leave. Idling lets the fragment swap land.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(section(activity) instanceof NoticiasFragment);
        assertFalse(activity.isFinishing());

        // Once the news is showing, a second back is expected to finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Lets the drawer slide: its animation moves only while the window is drawn. */
    static void settle(MainActivity activity, BooleanSupplier condition) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The loop runs at most 200 frames of 16 ms, about 3.2 s of looper time, before the final
        // assertion fails.
        for (int frame = 0; frame < 200 && !condition.getAsBoolean(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void homeButtonOpensTheDrawerAndBackClosesIt() throws Exception {
        setUpDevice("bizkaia");
        MainActivity activity = launch(null).get();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        pick(activity, DrawerMenu.AGENDA);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(activity, drawer::isDrawerOpen);
        activity.onBackPressed();
        // Closing the open drawer must not change the section:
        // NavigationDrawerFragment.onBackPressed reselects BERRIAK only when the drawer is already
        // closed.
        settle(activity, () -> !drawer.isDrawerOpen());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(section(activity) instanceof AgendaFragment);
    }

    @Test
    public void notificationExtraOpensTheNotifications() throws Exception {
        setUpDevice("bizkaia");
        // This extra makes the drawer's setUp pick JAKINARAZPENAK instead of BERRIAK as the first
        // section.
        Intent extras = new Intent().putExtra(MagicAppConstants.EXTRA_SHOW_NOTIFICATIONS_SCREEN, true);
        MainActivity activity = launch(extras).get();

        assertTrue(section(activity) instanceof NotificacionesFragment);
        assertEquals("Jakinarazpenak", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void languageChosenInSettingsRestartsTheAppInIt() throws Exception {
        setUpDevice("bizkaia");
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        pick(activity, DrawerMenu.EZARPENAK);
        // choose maps the visible entry to its stored value, so picking Castellano is expected to
        // save es.
        choose((ListPreference) ((SettingsFragment) section(activity)).findPreference("language"), "Castellano");
        assertEquals("es", PreferenceManager.getDefaultSharedPreferences(context()).getString("language", null));

        // The language switch is expected to take effect on resume: the old activity finishes, and
        // the restarted one is built from the intent it started.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("es", Locale.getDefault().getLanguage());
        pick(restarted, DrawerMenu.JAKINARAZPENAK);
        assertEquals("Notificaciones", restarted.getSupportActionBar().getTitle().toString());
        NotificacionesFragment notifications = (NotificacionesFragment) section(restarted);
        // Once the app runs in es, the notification list is expected to hold one item with Spanish
        // text.
        waitFor(() -> notifications.getListAdapter().getCount() == 1);
        assertEquals("La carretera está cortada", ((Notificacion) notifications.getListAdapter().getItem(0)).title);
    }
}
