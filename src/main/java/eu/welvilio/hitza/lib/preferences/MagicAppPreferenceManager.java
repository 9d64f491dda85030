package eu.welvilio.hitza.lib.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;

import eu.welvilio.hitza.lib.content.GcmResult;
import eu.welvilio.hitza.lib.content.Region;
import eu.welvilio.hitza.lib.service.GcmService;
import eu.welvilio.hitza.lib.service.ServiceFactory;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Gestor para el tratamiento de las preferencias.
 */
public class MagicAppPreferenceManager
{
    /** Lenguaje por defecto **/
    private static final Language DEFAULT_LANGUAGE = Language.EUSKARA;
    /** Clave de las preferencias para el lenguaje */
    private static final String PREFERENCE_LANGUAGE = "language";
    /** Clave de las preferencias para la notificación */
    private static final String PREFERENCE_NOTIFY = "notify";
    /** Clave de las preferencias para la region */
    private static final String PREFERENCE_REGION = "region";
    /** GCM */

    private static final String REGISTRATION_ID = "registration_id";
    /**
     * These are the keys actually written and read for the GCM id and version. They differ from
     * the PROPERTY_ constants in GcmManager.
     */
    private static final String APP_VERSION = "app_version";


    // ### Métodos para preferencias que se guardan en Shared Preferences y que se pueden modificar desde un fragment de PreferenceScreen.
    
    /**
     * Determina si ya se ha guardado el lenguaje
     * 
     * @param context Contexto
     * @return true si ya se ha guardado el lenguaje. Si no, false.
     */
    public static boolean hasLanguage(Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty stored string counts the same as no value.
        return !settings.getString(PREFERENCE_LANGUAGE, "").equals("");
    }

    /**
     * Obtiene el lenguaje seleccionado.
     * 
     * @param context Contexto
     * @return Lenguaje
     */
    public static Language getLanguage(Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // When unset, this falls back to "eu". A stored key that matches no Language throws
        // IllegalArgumentException.
        return Language.makeFromIsoKey(settings.getString(PREFERENCE_LANGUAGE, DEFAULT_LANGUAGE.getIsoKey()));
    }

    /**
     * ¿El usuario ha habilitado las notificaciones?
     * 
     * @param context Contexto
     * @return true si el usuario ha habilitado las notificaciones. De lo contrario, false
     */
    public static boolean isNotificationEnabled(Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the user has never changed the setting.
        return settings.getBoolean(PREFERENCE_NOTIFY, true);
    }
    
    /**
     * Determina si ya se ha guardado la region
     * 
     * @param context Contexto
     * @return true si ya se ha guardado la region. Si no, false.
     */
    public static boolean hasRegion(Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return !settings.getString(PREFERENCE_REGION, "").equals("");
    }

    /**
     * Obtiene la region seleccionada.
     * 
     * @param context Contexto
     * @return Region
     */
    public static Region getRegion(Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // When unset, an empty key is passed to Region.makeFromKey. hasRegion tells whether a
        // region was ever chosen.
        return Region.makeFromKey(settings.getString(PREFERENCE_REGION, ""));
    }
    
    /**
     * Guarda la region en las preferencias y la envía al servidor
     * 
     * @param context Contexto
     * @param region 
     * @return true si se ha guardado la region. Si no, false.
     */
    public static boolean setRegion(Context context, Region region)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFERENCE_REGION, region.getKey());
        
        GcmService mGcmService = ServiceFactory.getGcmService();
        // The request is asynchronous and fires before the local commit. Its outcome does not
        // affect the return value, which reflects only the local save.
        mGcmService.setRegion(Secure.getString(
            context.getContentResolver(), Secure.ANDROID_ID), region.getKey(),
            new Callback<GcmResult>() {
                
                @Override
                public void success(GcmResult gcmResult, Response response) {
                }
            
                @Override
                public void failure(RetrofitError error) {
                }
            });
    
        // commit writes synchronously and returns false if the write failed.
        return editor.commit();
    }

    // ### Métodos temporales que tienen sentido mediante código.
    
    /**
     * Inicia el idioma
     * 
     * @param context Contexto
     */
    public static void initLocale(Context context)
    {
        // Applies the stored language, or Euskara when none is stored.
        setLocale(context, getLanguage(context));
    }

    /**
     * Guarda el lenguaje modificado por el usuario
     * 
     * @param context Contexto
     * @param language Lenguaje
     * @return true en caso de haber guardado en las preferencias. De lo contrario, false.
     */
    public static boolean setLanguage(Context context, Language language)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The locale is applied before persisting, so the change takes effect even if commit
        // fails.
        setLocale(context, language);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFERENCE_LANGUAGE, language.getIsoKey());
        return editor.commit();
    }

    /**
     * Actualiza el idioma con el especificado
     * 
     * @param context Contexto
     * @param language Idioma
     */
    private static void setLocale(Context context, Language language)
    {
        // Cambiar el idioma
        Locale locale = new Locale(language.getIsoKey());
        // Cambiar el lenguaje del framework
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Locale.setDefault changes the whole process. updateConfiguration reloads this context's
        // resources in the new language.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    // ### Métodos sobre la sesión del usuario.

    /**
     * Determina si el usuario está logueado en la aplicación. En la versión básica está desactivado.
     * 
     * @param context Contexto
     * @return true si el usuario está logueado. De lo contrario, false.
     */
    public static boolean isLogged(Context context) {
        // Always false.
        return false;
    }

    /**
     * Guarda en las preferencias el id de registro y la versión de la aplicación
     * 
     * @param context Contexto
     * @param registrationId Id de registro de la aplicacion
     * @param appVersion Versión de la aplicación
     */
    public static boolean setRegistrationId(Context context, String registrationId, int appVersion) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        // The id and its version are written in one commit, so they are saved or lost together.
        editor.putString(REGISTRATION_ID, registrationId);
        editor.putInt(APP_VERSION, appVersion);
        return editor.commit();
    }

    /**
     * Obtiene de las preferencias el id de registro de la aplicacion
     * 
     * @param context Contexto
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when nothing is stored. GcmManager treats null as needing registration.
        return settings.getString(REGISTRATION_ID, null);
    }


    /**
     * Obtiene de las preferencias la versión de la aplicación con la que se guardó el id de registro
     * 
     * @param context Contexto
     */
    public static int getAppVersion(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when nothing is stored, which differs from any positive versionCode, so the
        // first run always registers.
        return settings.getInt(APP_VERSION, 0);
    }

}
