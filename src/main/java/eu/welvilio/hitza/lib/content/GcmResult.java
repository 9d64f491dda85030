package eu.welvilio.hitza.lib.content;

/**
 * Respuesta del servidor a las llamadas de GCM y de region
 */
public class GcmResult {
    /** "ok" cuando el servidor acepta la llamada **/
    public String result;
}
