package eu.welvilio.hitza.lib.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.provider.Settings.Secure;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import eu.welvilio.hitza.lib.content.GcmResult;
import eu.welvilio.hitza.lib.preferences.MagicAppPreferenceManager;
import eu.welvilio.hitza.lib.service.GcmService;
import eu.welvilio.hitza.lib.service.ServiceFactory;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Gestor para el registro de cliente con GCM
 */
public class GcmManager {

	/***** DATOS CONFIGURABLES *****/
	/** Identificador del registro en GCM del proyecto Hitza **/
	private final static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/***** /DATOS CONFIGURABLES ****/

	/** Identificador de la aplicacion que aparece en logcat **/
	private final static String TAG = "GcmManager";

	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	// Objeto con la instancia de GCM (sistema de notificaciones)
	private GoogleCloudMessaging mGcm;
	// Contexto de la aplicacion
	private Context mContext;
	// Id del cliente de Hitza en gcm.
	private String mRegId;
	// Servicio para registar el id de usuario en el servicio.
	private GcmService mGcmService;
    SharedPreferences mSharedPreferences;

	public GcmManager(Context context) {
		mContext = context;
		mGcmService = ServiceFactory.getGcmService();
	}

	/**
	 * Comprueba si el dispositivo tiene registrado un identificador para recibir
	 * mensajes.
	 * 
	 * En caso de no reunirlo hará una llamada async.
	 * 
	 * @return true
	 */
	public boolean register() {
        mGcm = GoogleCloudMessaging.getInstance(mContext);
        mRegId = getRegistrationId(mContext);

        // A task starts only when no id is stored for the installed version. The method returns
        // true whether or not a task was started.
        if (mRegId == null) {
            new RegisterTask().execute();
        }
        
        return true;
	}

    /**
     * Actualiza el estado actual del id
     * @return true
     */
    public boolean update() {
        mGcm = GoogleCloudMessaging.getInstance(mContext);
        mRegId = getRegistrationId(mContext);
        // Unlike register(), this always requests a new id and sends it to the back-end, even when
        // a stored one is valid.
        new RegisterTask().execute();
        return true;
    }

	/**
	 * Desregistra el dispositivo para recibir notificaciones
	 * 
	 * @return true
	 */
	public boolean unregister() {
		// The device is identified by ANDROID_ID. The registration id argument is sent as an empty
		// string.
		mGcmService.unregister("", Secure.getString(
			    mContext.getContentResolver(), Secure.ANDROID_ID),
		    new Callback<GcmResult>() {
	    	
    			@Override
    			public void success(GcmResult gcmResult, Response response) {
    				if(gcmResult.result.equals("ok")) {
    				}
    			}
	    	
    			@Override
    			public void failure(RetrofitError error) {
    			}
		    });

		return true;
	}

	private String getRegistrationId(Context context) {
        String registrationId = null;
        // A stored version of 0 means nothing was saved. Any mismatch, for example stored 3 and
        // installed 4, makes this return null, which forces a new registration after an upgrade.
        int registeredVersion = MagicAppPreferenceManager.getAppVersion(mContext);
        int currentVersion = getAppVersion(context);
        
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
        } else {
            registrationId = MagicAppPreferenceManager.getRegistrationId(mContext);
        }
        return registrationId;
    }
	
	/**
	 * A NameNotFoundException for the app's own package is rethrown unchecked.
	 */
	private static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (NameNotFoundException e) {
	        // shouldn't happen
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
    private void storeRegistrationId() {
        // The id is saved together with the current versionCode so that getRegistrationId can
        // discard it after an upgrade.
        if (!MagicAppPreferenceManager.setRegistrationId(mContext, mRegId, getAppVersion(mContext))) {
            Log.e(TAG, "No se pudo guardar registrationId");
        }
    }
	
	/**
	 * Clase interna para intentar el registro de un usuario en GCM mediante
	 * un AsyncTask.
	 */
	class RegisterTask extends AsyncTask<Void, Void, String> {
		/**
		 * Método en background que registra el usuario de GCM y guarda el id
		 * si el back-end lo acepta.
		 * 
		 * @param params
		 * @return mensaje con el resultado del registro
		 */
		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			try {
				// This covers a task run before register() or update() has set mGcm.
				if (mGcm == null) {
					mGcm = GoogleCloudMessaging.getInstance(mContext);
				}
				// This is a blocking network call, which is why it runs inside an AsyncTask and
				// not on the caller's thread.
				mRegId = mGcm.register(SENDER_ID);
				msg = "Device registered, registration ID=" + mRegId;

				Log.i(TAG, msg);

				// Registrar el registration ID en el back-end
				GcmResult result = mGcmService.register(mRegId, Secure.getString(
					    mContext.getContentResolver(), Secure.ANDROID_ID));
				
				// The id is persisted only when the back-end answers "ok". Otherwise nothing is
				// stored, so the next register() tries again.
				if (result != null && result.result.equals("ok")) {
				    // Persist the regID - no need to register again.
				    storeRegistrationId();
				}
				
			} catch (IOException ex) {
				// On IOException the id is not stored, so a later register() will retry.
				msg = "Error :" + ex.getMessage();
			}

			return msg;
		}
	}
}
