/*
 * Stand-in for Google Play services' map: it draws nothing and keeps its camera, its UI
 * settings and the markers added to it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraUpdate camera;

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /** Only in this stand-in: the markers added so far. */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }
}
