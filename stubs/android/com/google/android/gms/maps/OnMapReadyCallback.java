// Stand-in for Google Maps' OnMapReadyCallback: receives the map once its view exists.
package com.google.android.gms.maps;

/**
 * Receives the map once it is ready (stand-in).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
