/*
 * Stand-in for Google Play services' analytics tracker: it keeps the current screen name and
 * logs each hit that it sends, under the tag "Tracker", instead of handing it to Play services.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(hit);
        sent.put("screen", screenName);
        Log.i("Tracker", trackingId + " " + sent);
    }
}
