/*
 * Builds Retrofit clients for the four service interfaces, all aimed at the same endpoint and
 * using one shared log level. Each getter builds a new RestAdapter on every call, so no client is
 * cached here and callers that reuse one must keep the returned proxy.
 */
package eu.welvilio.hitza.lib.service;

import retrofit.RestAdapter;

public class ServiceFactory {

    /**
     * Read by every getter, and NONE turns off Retrofit's request and response logging.
     */
    private static RestAdapter.LogLevel mLogLevel = RestAdapter.LogLevel.NONE;

    public static NewsService getNewsService() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(mLogLevel)
                .setEndpoint("http://app.newsportal.example")
                .build();
        // create returns a proxy that turns each annotated interface method into an HTTP request
        // to the endpoint.
        return adapter.create(NewsService.class);
    }

    public static AgendaService getAgendaService() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(mLogLevel)
                .setEndpoint("http://app.newsportal.example")
                .build();
        return adapter.create(AgendaService.class);
    }


    public static GcmService getGcmService() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(mLogLevel)
                .setEndpoint("http://app.newsportal.example")
                .build();
        return adapter.create(GcmService.class);
    }

    public static NotificacionsService getNotificationsService() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(mLogLevel)
                .setEndpoint("http://app.newsportal.example")
                .build();
        return adapter.create(NotificacionsService.class);
    }

}
