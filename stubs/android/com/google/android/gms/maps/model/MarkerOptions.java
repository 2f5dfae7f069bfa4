// Stand-in for Google Maps' MarkerOptions: position and icon of a marker to add.
package com.google.android.gms.maps.model;

/**
 * Describes a marker (stand-in).
 */
public final class MarkerOptions {

    /**
     * Ignored here; Google Maps keeps it.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
