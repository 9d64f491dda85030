/*
 * Robolectric tests of push messages and GCM registration. message builds an intent shaped like
 * one the Play services host delivers; deliver broadcasts it, runs the receiver on the main
 * looper, then runs the service the receiver started and returns the notification manager so tests
 * can count or read the notifications posted. The registration tests check that the id is stored
 * together with the app version only after the server answers ok, that a stored id for the same
 * version is kept, and that one from another version is renewed.
 */
package eu.welvilio.hitza.lib.gcm;

import static eu.welvilio.hitza.lib.TestSupport.awaitBackgroundTasks;
import static eu.welvilio.hitza.lib.TestSupport.context;
import static eu.welvilio.hitza.lib.TestSupport.launch;
import static eu.welvilio.hitza.lib.TestSupport.server;
import static eu.welvilio.hitza.lib.TestSupport.setUpDevice;
import static eu.welvilio.hitza.lib.TestSupport.udid;
import static eu.welvilio.hitza.lib.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import eu.welvilio.hitza.lib.MainActivity;
import eu.welvilio.hitza.lib.preferences.MagicAppConstants;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    /**
     * The category is the app's package name, so the app's receiver for the RECEIVE action
     * matches; with no message_type extra, the GoogleCloudMessaging stub reads the intent as a
     * plain "gcm" message.
     */
    private static Intent message(String body) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(context().getPackageName())
                .putExtra("body", body);
    }

    /** Delivers a message as the Play services host does, then runs the service it starts. */
    private static NotificationManager deliver(Intent message) {
        context().sendBroadcast(message);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver, which
        // starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds the
        // service, creates it and calls onHandleIntent itself on the test thread.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageShowsANotificationThatOpensTheNotifications() {
        Notification shown = shadowOf(deliver(message("Errepidea itxita dago")))
                .getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Errepidea itxita dago", shown.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent; its saved intent must target MainActivity with
        // the show-notifications extra true (false by default, so a missing extra fails).
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(MagicAppConstants.EXTRA_SHOW_NOTIFICATIONS_SCREEN, false));
    }

    @Test
    public void nothingShownWhenNotificationsAreOffOrForDeletedMessages() {
        // commit writes synchronously, so the service sees notify off when it runs.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("notify", false).commit();
        assertEquals(0, shadowOf(deliver(message("Kaixo"))).size());

        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("notify", true).commit();
        // Even with notify on, a deleted_messages message posts nothing.
        assertEquals(0, shadowOf(deliver(message("Kaixo").putExtra("message_type", "deleted_messages"))).size());
    }

    @Test
    public void registrationIsStoredWithTheVersionOnceTheServerAnswersOk() throws Exception {
        setUpDevice("bizkaia");
        launch(null);
        waitFor(() -> MagicAppPreferenceManager.getRegistrationId(context()) != null);
        assertEquals(1, MagicAppPreferenceManager.getAppVersion(context()));
        // The stored id equals the regid the server recorded for this udid, so storing waited for
        // the server's ok.
        assertEquals(MagicAppPreferenceManager.getRegistrationId(context()), server().device(udid).get("regid"));
    }

    @Test
    public void storedIdIsKeptForTheSameVersionAndRenewedForAnother() throws Exception {
        setUpDevice("bizkaia");
        // Version 1 matches the running app (see the test above), so launching must not register
        // again.
        MagicAppPreferenceManager.setRegistrationId(context(), "kept", 1);
        launch(null);
        awaitBackgroundTasks();
        assertEquals("kept", MagicAppPreferenceManager.getRegistrationId(context()));
        // No request reached the server, so it has no record for this udid.
        assertNull(server().device(udid));

        // Version 7 differs from the app's 1: the stub hands out packageName plus a random UUID,
        // so a new id replaces "old" and version 1 is stored.
        MagicAppPreferenceManager.setRegistrationId(context(), "old", 7);
        launch(null);
        waitFor(() -> !"old".equals(MagicAppPreferenceManager.getRegistrationId(context())));
        assertEquals(1, MagicAppPreferenceManager.getAppVersion(context()));
    }

    @Test
    public void nothingIsStoredWhenTheServerDoesNotAnswerOk() throws Exception {
        setUpDevice("bizkaia");
        // Without a device id the server answers {"result":"error"}.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        launch(null);
        awaitBackgroundTasks();
        // An error answer leaves no registration id stored.
        assertNull(MagicAppPreferenceManager.getRegistrationId(context()));
    }
}
