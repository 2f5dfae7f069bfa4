// Stand-in for Google Maps' UiSettings: the stand-in map has no gestures or controls to switch.
package com.google.android.gms.maps;

/**
 * Switches of the map's controls (stand-in).
 */
public final class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
