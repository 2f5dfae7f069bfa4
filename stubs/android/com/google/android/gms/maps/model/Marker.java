// Stand-in for Google Maps' Marker: a marker placed on the map.
package com.google.android.gms.maps.model;

/**
 * A marker on the map (stand-in).
 */
public final class Marker {
}
