package eu.welvilio.hitza.lib.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import eu.welvilio.hitza.R;
import eu.welvilio.hitza.lib.MainActivity;
import eu.welvilio.hitza.lib.preferences.MagicAppConstants;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;

/**
 * 
 * Service para manejar las notificaciones de tipo GCM
 * 
 */
public class GcmIntentService extends IntentService {

    /**
     * This single id is shared by every message notification.
     */
    public static final int NOTIFICATION_ID = 1;
    /** Identificador de la aplicacion que aparece en logcat **/
    private static final String TAG = "GCMIntentService";
    NotificationCompat.Builder builder;

    /** Manager para lanzar las notificaciones **/
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GCMIntentService");
    }

    /**
     * Runs on the service's worker thread. Every path below ends at completeWakefulIntent, so the
     * wake lock taken by the receiver is released even when the message is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        // Only intents carrying extras are examined. An empty bundle skips straight to releasing
        // the wake lock.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filtrado básico de mensajes. Si el mensaje es de tipo conocido,
             * mostrar la notificación.
             **/

            /**
             * Filter messages based on message type. Since it is likely that
             * GCM will be extended in the future with new message types, just
             * ignore any message types you're not interested in, or that you
             * don't recognize.
             **/
            if (!GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)
                    && !GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                            .equals(messageType)
                    && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                            .equals(messageType)) {
                // The preference defaults to true, so messages are shown until the user turns
                // notifications off.
                if (MagicAppPreferenceManager
                        .isNotificationEnabled(getApplicationContext())) {
                    // The "body" extra is used as both the collapsed text and the expanded big
                    // text. If it is absent, getString returns null and the notification shows
                    // only the title.
                    sendNewMessageNotification(
                            getString(R.string.notification_title),
                            extras.getString("body"));
                }
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Método que genera la notificación de tipo estatus.
     * 
     * @param title
     * @param body
     */
    private void sendNewMessageNotification(String title, String body) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // FIXME: Mirar si podemos generar la notificación con los parámetros
        // adecuados.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MagicAppConstants.EXTRA_SHOW_NOTIFICATIONS_SCREEN, true);
        // Request code 0 is fixed, so FLAG_CANCEL_CURRENT cancels any earlier pending intent and
        // only the newest one, with the extra set, stays valid.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The lights are white, 500 ms on and 1000 ms off. Of the defaults, only vibration is
        // requested.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setStyle(
                        new NotificationCompat.BigTextStyle().bigText(body))
                .setLights(Color.WHITE, 500, 1000).setContentText(body)
                .setDefaults(Notification.DEFAULT_VIBRATE);

        mBuilder.setContentIntent(contentIntent);
        // Every message uses the same NOTIFICATION_ID, so a new message replaces the previous
        // notification instead of stacking.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

}
