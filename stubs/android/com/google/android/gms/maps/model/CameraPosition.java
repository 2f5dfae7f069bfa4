// Stand-in for Google Maps' CameraPosition: camera target and zoom; the stand-in map does not
// move its camera, so nothing is kept.
package com.google.android.gms.maps.model;

/**
 * A camera target and zoom (stand-in).
 */
public final class CameraPosition {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a camera position.
     */
    public static final class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        /**
         * Google Maps requires a target; this builds without one.
         */
        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
