// Stand-in for Google Maps' BitmapDescriptorFactory: gives the default marker icon.
package com.google.android.gms.maps.model;

/**
 * Builds marker icons (stand-in).
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no map initialization, unlike Google Maps.
     */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
