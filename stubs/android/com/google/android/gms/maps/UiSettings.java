/*
 * Stand-in for Google Play services' map UI settings.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
