package de.minetor.kompakt.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Swallows clicks on the map card's static map, so they do not open the maps app.
 */
final class MapClickListener implements GoogleMap.OnMapClickListener {
	final MapTextCardFragment fragment;

	MapClickListener(MapTextCardFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * There is nothing to do here; setting the listener is what takes the tap.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
	}
}
