package eu.welvilio.hitza.lib.content;

/**
 * Jakinarazpena: una notificación de la lista
 */
public class Notificacion {
    public String date;
    public String title;
}
