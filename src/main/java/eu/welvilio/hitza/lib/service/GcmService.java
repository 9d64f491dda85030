/*
 * Retrofit interface for push notification setup: registering and unregistering a device, updating
 * its notification flags and changing its region. Every call is a form-encoded POST that
 * identifies the device by its udid.
 */
package eu.welvilio.hitza.lib.service;

import eu.welvilio.hitza.lib.content.GcmResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface GcmService {

    /**
     * Synchronous, unlike the other three methods: it blocks the calling thread until the response
     * is parsed into a GcmResult.
     */
    @POST("/gcm/register.json")
    @FormUrlEncoded
    public GcmResult register(@Field("regid") String regid, @Field("udid") String udid);

    @POST("/gcm/unregister.json")
    @FormUrlEncoded
    public void unregister(@Field("regid") String regid, @Field("udid") String udid, Callback<GcmResult> cb);

    @POST("/movnotifications/change_region.json")
    @FormUrlEncoded
    public void setRegion(@Field("udid") String udid, @Field("site") String site, Callback<GcmResult> cb);

    /**
     * Both flags are sent as plain int form values.
     */
    @POST("/gcm/update.json")
    @FormUrlEncoded
    public void update(@Field("regid") String regid, @Field("udid") String udid, @Field("notify_news") int notify_news, @Field("notify_other") int notify_other, Callback<GcmResult> cb);
}
