// Stand-in for Google Maps' LatLngBounds: the area holding the included positions; the stand-in
// map does not move its camera, so nothing is kept.
package com.google.android.gms.maps.model;

/**
 * An area on the map (stand-in).
 */
public final class LatLngBounds {

    /**
     * Grows the area to include each given position.
     */
    public static final class Builder {

        public Builder include(LatLng point) {
            return this;
        }

        /**
         * Google Maps throws when no point was included; this never does.
         */
        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
