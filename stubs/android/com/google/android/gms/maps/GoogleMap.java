// Stand-in for Google Maps' GoogleMap: a renderer that draws each marker as a small view in the
// map's view; camera moves and clicks are ignored.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map drawn into a view group (stand-in).
 */
public final class GoogleMap {

    /**
     * Receives clicks on the map.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /**
     * Receives clicks on a marker; true consumes the click.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final ViewGroup view;
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap(ViewGroup view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    /**
     * The options are ignored. Each marker is a 16 by 16 red child view, whereas GoogleMap draws
     * markers itself.
     */
    public Marker addMarker(MarkerOptions options) {
        View marker = new View(view.getContext());
        marker.setBackgroundColor(Color.RED);
        view.addView(marker, new ViewGroup.LayoutParams(16, 16));
        return new Marker();
    }
}
