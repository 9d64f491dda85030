/*
 * Robolectric tests of the notifications and settings sections that the drawer opens.
 * openNotifications sets up a device for a region, launches the main activity, picks the
 * notifications drawer item and returns the section. The tests check the list for bizkaia, the
 * empty text when the server answers 404 for araba, and that changing region and notify in
 * settings reaches the server's record for the device's udid, or is undone when the server
 * refuses.
 */
package eu.welvilio.hitza.lib.fragment;

import static eu.welvilio.hitza.lib.TestSupport.choose;
import static eu.welvilio.hitza.lib.TestSupport.context;
import static eu.welvilio.hitza.lib.TestSupport.launch;
import static eu.welvilio.hitza.lib.TestSupport.pick;
import static eu.welvilio.hitza.lib.TestSupport.section;
import static eu.welvilio.hitza.lib.TestSupport.server;
import static eu.welvilio.hitza.lib.TestSupport.setUpDevice;
import static eu.welvilio.hitza.lib.TestSupport.udid;
import static eu.welvilio.hitza.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.widget.TextView;

import eu.welvilio.hitza.lib.MainActivity;
import eu.welvilio.hitza.lib.content.Notificacion;
import eu.welvilio.hitza.lib.content.Region;
import eu.welvilio.hitza.lib.menu.DrawerMenu;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsAndSettingsTest {

    private NotificacionesFragment openNotifications(String region) {
        setUpDevice(region);
        MainActivity activity = launch(null).get();
        pick(activity, DrawerMenu.JAKINARAZPENAK);
        return (NotificacionesFragment) section(activity);
    }

    @Test
    public void notificationsOfTheStoredLanguageAndRegion() throws Exception {
        NotificacionesFragment notifications = openNotifications("bizkaia");
        // Bizkaia in the stored language has exactly one notification.
        waitFor(() -> notifications.getListAdapter().getCount() == 1);
        assertEquals("Errepidea itxita dago", ((Notificacion) notifications.getListAdapter().getItem(0)).title);
    }

    @Test
    public void notificationsShowTheEmptyTextWhenTheServerFails() throws Exception {
        // The server has no notifications for araba: it answers 404.
        NotificacionesFragment notifications = openNotifications("araba");
        // The empty view is taken before loading ends; waiting on isShown means the failed request
        // left the list empty.
        TextView empty = (TextView) notifications.getListView().getEmptyView();
        waitFor(empty::isShown);
        assertEquals("Ez dago ezer", empty.getText().toString());
    }

    @Test
    public void settingsRegionAndNotifyReachTheServer() throws Exception {
        setUpDevice("bizkaia");
        MainActivity activity = launch(null).get();
        pick(activity, DrawerMenu.EZARPENAK);
        SettingsFragment settings = (SettingsFragment) section(activity);

        // "region" and "notify" must be the preferences' keys; findPreference gives null for an
        // unknown key.
        ListPreference region = (ListPreference) settings.findPreference("region");
        assertEquals("Bizkaia", region.getSummary().toString());
        choose(region, "Araba");
        assertEquals("Araba", region.getSummary().toString());
        assertEquals(Region.ARABA, MagicAppPreferenceManager.getRegion(context()));
        // The record is null until the first request for this udid arrives, so it is checked
        // before get is called.
        waitFor(() -> server().device(udid) != null && "araba".equals(server().device(udid).get("site")));

        CheckBoxPreference notify = (CheckBoxPreference) settings.findPreference("notify");
        // Does what a click on the checkbox does: the change listener may refuse the new value,
        // and only then does the checked state stay as it was.
        if (notify.callChangeListener(false)) {
            notify.setChecked(false);
        }
        assertFalse(MagicAppPreferenceManager.isNotificationEnabled(context()));
        waitFor(() -> "0".equals(server().device(udid).get("notify_other")));
        // Turning notify off sets both server flags: notify_other is awaited, then notify_news
        // must already be "0" as well.
        assertEquals("0", server().device(udid).get("notify_news"));

        // Without a udid the server refuses the update: the checkbox goes back.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        if (notify.callChangeListener(true)) {
            notify.setChecked(true);
        }
        // The refused update makes the code uncheck the box again, so the test waits for that
        // rather than checking at once.
        waitFor(() -> !notify.isChecked());
        assertFalse(MagicAppPreferenceManager.isNotificationEnabled(context()));
        // The record under the earlier udid keeps "0", because the refused request changed
        // nothing.
        assertEquals("0", server().device(udid).get("notify_other"));
    }
}
