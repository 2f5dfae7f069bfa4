package de.minetor.kompakt.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Sets up the map card's map once it is ready.
 */
final class MapReadyCallback implements OnMapReadyCallback {
	final MapTextCardFragment fragment;

	MapReadyCallback(MapTextCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// setUpMap is static, so the fragment is handed over explicitly together with the ready
		// map.
		MapTextCardFragment.setUpMap(fragment, map);
	}
}
