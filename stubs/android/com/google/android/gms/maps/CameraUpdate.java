// Stand-in for Google Maps' CameraUpdate: a camera move, which the stand-in map ignores.
package com.google.android.gms.maps;

/**
 * A camera move (stand-in).
 */
public final class CameraUpdate {
}
