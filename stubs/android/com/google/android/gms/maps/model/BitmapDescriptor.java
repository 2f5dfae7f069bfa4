// Stand-in for Google Maps' BitmapDescriptor: a marker icon.
package com.google.android.gms.maps.model;

/**
 * A marker icon (stand-in).
 */
public final class BitmapDescriptor {
}
