/*
 * Retrofit interface that fetches the notification list for a given language and site.
 */
package eu.welvilio.hitza.lib.service;

import eu.welvilio.hitza.lib.content.Notificacion;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface NotificacionsService {

    /**
     * Both arguments go in the form body, and the result comes back asynchronously through the
     * callback.
     */
    @POST("/movnotifications/api_notifications.json")
    @FormUrlEncoded
    void getNotifications(@Field("language") String language, @Field("site") String site, Callback<List<Notificacion>> callback);
}
