/*
 * Retrofit interface that fetches one site's agenda items with a form-encoded POST.
 */
package eu.welvilio.hitza.lib.service;

import eu.welvilio.hitza.lib.content.AgendaResult;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface AgendaService {

    /**
     * Returns at once, and the parsed list or the error arrives through the callback.
     */
    @POST("/agenda.json")
    @FormUrlEncoded
    public void getAgenda(@Field("site") String site, Callback<List<AgendaResult>> callback);

}
