// Stand-in for Google Maps' LatLng: a geographic position.
package com.google.android.gms.maps.model;

/**
 * A latitude and longitude (stand-in).
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given; Google Maps clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
