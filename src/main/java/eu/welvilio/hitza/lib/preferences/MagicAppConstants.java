package eu.welvilio.hitza.lib.preferences;

/**
 * Constatntes de la aplicación
 */
public class MagicAppConstants {

    /* SERVER */
    /** URL del servidor */
    public static final String SERVER_URL = "https://app.news-portal.example";

    /* EXTRAS */
    /** Extra para mostrar el estado de las notificaciones */
    public static final String EXTRA_SHOW_NOTIFICATIONS_SCREEN = "extra_show_notifications_screen";
}
