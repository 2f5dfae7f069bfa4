// Stand-in for Google Maps' GoogleMapOptions: the stand-in map draws the same way whatever is set.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Options of a map (stand-in).
 */
public final class GoogleMapOptions {

    /**
     * Options are dropped here, unlike GoogleMapOptions.
     */
    public GoogleMapOptions liteMode(boolean enabled) {
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        return this;
    }
}
