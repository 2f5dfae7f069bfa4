package de.minetor.kompakt.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Consumes clicks on the map card's markers, so the static map neither moves nor opens an info
 * window.
 */
final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
	final MapTextCardFragment fragment;

	MarkerClickListener(MapTextCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click, so the map skips its default of centring on the
		// marker and opening its info window.
		return true;
	}
}
