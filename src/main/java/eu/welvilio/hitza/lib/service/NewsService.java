/*
 * Retrofit interface that fetches one site's news list with a form-encoded POST.
 */
package eu.welvilio.hitza.lib.service;

import eu.welvilio.hitza.lib.content.NewsResult;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface NewsService {

    /**
     * Asynchronous, so the parsed list or the failure is delivered to the callback.
     */
    @POST("/informations/api_news_hitza.json")
    @FormUrlEncoded
    public void getNews(@Field("site") String site, Callback<List<NewsResult>> callback);

}
